/*
 * Wraps one RFCOMM connection to a fixed remote address given at construction. connect must
 * succeed before write, which sends a string's bytes and throws when not connected. read polls
 * without blocking and returns "" when nothing is waiting. IsConnected is the flag all three
 * check, and close clears it.
 */
package com.controller.light.coder.lightcontroller.classes;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class TBluetooth {

    BluetoothAdapter localAdapter=null;
    BluetoothDevice remoteDevice=null;
    BluetoothSocket socket=null;
    public OutputStream outStream=null;
    public InputStream inStream=null;

    public  Boolean IsConnected=false;
    String address=null;

    public TBluetooth(String MACAddress) {
        address=MACAddress.toUpperCase();
        localAdapter=BluetoothAdapter.getDefaultAdapter();
        IsConnected=false;
    }

    /**
     * Does nothing if already connected. Any failure resets the flag, releases the socket and
     * rethrows as a bare Exception without the cause.
     */
    public void connect() throws Exception {
        if (!IsConnected) {
            try {
                remoteDevice=localAdapter.getRemoteDevice(address);

                // RFCOMM channel 1 socket via the hidden createRfcommSocket method
                Method m = remoteDevice.getClass().getMethod("createRfcommSocket", new Class[] {int.class});

                socket = (BluetoothSocket) m.invoke(remoteDevice, 1);

                // Discovery is cancelled before connecting, because an ongoing scan slows
                // connection setup.
                localAdapter.cancelDiscovery();
                socket.connect();
                outStream=socket.getOutputStream();
                inStream=socket.getInputStream();
                IsConnected = true;
            } catch (Exception e) {
                IsConnected = false;
                // Releases the socket made before the failure, so failed attempts leak none.
                close();
                throw new Exception();
            }
        }
    }



    public void write(String Msg) throws Exception {
        if (!IsConnected) {
            throw new Exception();
        } else {
            // getBytes uses the platform default charset; the commands built by the adapter are
            // plain ASCII.
            byte[] outBuffer = Msg.getBytes();
            outStream.write(outBuffer);
        }
    }

    public String read() {
        String inStr="";

        if (inStream==null || outStream==null) {
            inStr="";
        } else if (!IsConnected) {
            inStr="";
        } else {
            try {
                // Reads only when available() reports data, so the call never waits. At most 1024
                // bytes are taken per call, and any remainder is left for the next read.
                if (inStream.available()>0) {
                    byte[] inBuffer = new byte[1024];
                    int bytesRead=inStream.read(inBuffer);
                    inStr=new String(inBuffer, "ASCII");
                    // The whole buffer is decoded and then cut to bytesRead characters. ASCII maps
                    // one byte to one character, so the cut lines up.
                    inStr=inStr.substring(0, bytesRead);
                }
            } catch (Exception e) {
            }

        }

        return inStr;
    }

    public void close() {
        try	{
            // The flag is cleared before closing, so it ends up false even when socket is null and
            // close throws, which the catch absorbs.
            IsConnected=false;
            socket.close();
        } catch (Exception e)
        {
        }
    }
}

/*
 * App-wide static state: the device count used by LocalData and the single Bluetooth link.
 */
package com.controller.light.coder.lightcontroller.classes;

public class DevicesInfo {
    public static int DeviceCount = 20;
    public static Boolean IsEnabled = false;
    public static TBluetooth BTDevice = new TBluetooth("98:D3:31:70:38:68");
}

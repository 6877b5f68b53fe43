/*
 * Persists the device array as one delimited string under one preference key and rebuilds it on
 * load. Each device is written as status, ID and name, each followed by an inner separator, and an
 * outer separator closes the entry. LoadData splits on the outer separator and then on the inner
 * one. When nothing is stored, LoadData creates defaults for DevicesInfo.DeviceCount devices and
 * saves them.
 */
package com.controller.light.coder.lightcontroller.classes;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalData {

    private static String InternalsplitString = "SA5s!";
    private static String ExternalsplitString = "KN&%2";

    public static void SaveData(Context context, Device[] Devices)
    {
        SharedPreferences pref = context.getSharedPreferences("LightControllerApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        String stored = "";
        // The loop runs over DevicesInfo.DeviceCount entries, not Devices.length, so the array
        // must hold at least that many devices.
        for(int i = 0; i < DevicesInfo.DeviceCount; i++)
        {
            stored += Boolean.toString(Devices[i].Status) + InternalsplitString;
            stored += Integer.toString(Devices[i].ID) + InternalsplitString;
            // A separator typed into a name would split the entry on load, so it becomes a space.
            Devices[i].Name = Devices[i].Name.replace(InternalsplitString, " ").replace(ExternalsplitString, " ");
            stored += Devices[i].Name + InternalsplitString;
            stored += ExternalsplitString;
        }

        editor.putString("devicesStatus", stored);
        editor.commit();
    }

    public static Device[] LoadData(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences("LightControllerApp", Context.MODE_PRIVATE);
        String stored = pref.getString("devicesStatus","");

        Device[] devices = new Device[DevicesInfo.DeviceCount];
        if(stored.equals(""))
        {
            for (int i = 0; i < DevicesInfo.DeviceCount; i++)
            {
                Device device = new Device();
                device.Status = false;
                // Default IDs are 0-based, while the adapter labels rows position+1.
                device.ID = i;
                device.Name = "change name from gear icon";
                devices[i] = device;
            }
            SaveData(context,devices);
        }
        else{

            // The trailing outer separator leaves a final empty piece, which split drops. That
            // leaves one piece per device, and the loop expects at least DeviceCount of them.
            String[] entries = stored.split(ExternalsplitString);

            for (int i = 0; i < DevicesInfo.DeviceCount; i++)
            {
                Device device = new Device();
                // The -1 limit keeps empty fields. An entry for a device that is off, has ID 0 and
                // has an empty name splits into "false", "0", "" and a trailing "", so temp[2]
                // still exists.
                String[] temp = entries[i].split(InternalsplitString, -1);
                device.Status = Boolean.parseBoolean(temp[0]);
                device.ID = Integer.parseInt(temp[1]);
                device.Name = temp[2];
                devices[i] = device;
            }
        }
        return devices;
    }
}

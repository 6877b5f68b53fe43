/*
 * Fills the list of lights from LocalData, then connects the shared Bluetooth link in
 * DevicesInfo.BTDevice, and closes that link in onDestroy. The link's life follows this screen's
 * life. A failed connect only raises a dialog, so the list can still be used.
 */
package com.controller.light.coder.lightcontroller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.controller.light.coder.lightcontroller.classes.DevicesInfo;
import com.controller.light.coder.lightcontroller.classes.LocalData;

/**
 * The list of lights. It opens the Bluetooth link that every toggle writes to, and closes it
 * when destroyed.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ListView)findViewById(R.id.listView)).setAdapter(new DevicesAdapter(this, LocalData.LoadData(this)));
        try
        {
            DevicesInfo.BTDevice.connect();
        }
        catch (Exception e)
        {
            // The list still opens. Each toggle then shows its own error.
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Device out of range, Please make sure you are close enough to the device.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // The listener is empty, so the button only dismisses the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the link does not outlive the screen. A new
        // MainActivity connects again.
        DevicesInfo.BTDevice.close();
        super.onDestroy();
    }
}

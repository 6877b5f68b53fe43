/*
 * Shows one list row per Device, with a 1-based ID label, the stored name and an on/off button
 * whose image follows the device's Status. Releasing the button sends a switch command over the
 * shared Bluetooth link in DevicesInfo, flips Status and saves the whole array through LocalData.
 * The gear button opens a dialog to rename a device, which also saves and redraws. The Device
 * array is held by reference, so edits made here are exactly what LocalData writes.
 */
package com.controller.light.coder.lightcontroller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.controller.light.coder.lightcontroller.classes.Device;
import com.controller.light.coder.lightcontroller.classes.DevicesInfo;
import com.controller.light.coder.lightcontroller.classes.LocalData;

import java.util.Locale;

public class DevicesAdapter extends ArrayAdapter<String> {

    private final Context context;
    /**
     * Backing data for the rows, indexed by list position, so row i always reads and writes
     * Devices[i].
     */
    private final Device[] Devices;

    public DevicesAdapter(Context context, Device[] Devices) {
        // The superclass counts rows from this array, whose slots stay null. Row content comes
        // from Devices, so the list has exactly Devices.length rows.
        super(context, R.layout.device_raw_layut, new String[Devices.length]);

        this.context = context;
        this.Devices = Devices;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call and convertView is not reused, so images and
        // listeners are set up from scratch for every row drawn.
        final View rowView = inflater.inflate(R.layout.device_raw_layut, parent, false);

        ((TextView)rowView.findViewById(R.id.textView4)).setText("ID : " + Integer.toString(position+1));
        final TextView nametextView = rowView.findViewById(R.id.textView3);
        nametextView.setText(Devices[position].Name);
        final ImageButton Button = rowView.findViewById(R.id.imageButton6);
        // The initial button image reflects the saved Status.
        if(Devices[position].Status)
            Button.setBackgroundResource(R.drawable.on_button);
        else
            Button.setBackgroundResource(R.drawable.off_button);

        // Gives press feedback by hand: DOWN shows the pressed image, CANCEL restores the image
        // for the current Status, and UP sends the command.
        Button.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    Button.setBackgroundResource(R.drawable.pressed_on_off_button);
                }
                else if(event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    if(Devices[position].Status)
                        Button.setBackgroundResource(R.drawable.on_button);
                    else
                        Button.setBackgroundResource(R.drawable.off_button);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // The command goes out on release, not on press, so a cancelled gesture sends
                    // nothing.
                    StatusButtonClicked(position, Button, nametextView);
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after these image changes.
                return false;
            }});

        ImageButton settingsButton = rowView.findViewById(R.id.imageView3);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingIconClicked(position);

            }
        });

        return rowView;
    }

    /**
     * Opens an options list with a single "Change Label" entry. Choosing it opens a text dialog
     * prefilled with the current name and fully selected on focus, so typing replaces the name;
     * Cancel leaves everything unchanged.
     */
    public void SettingIconClicked(final int Position)
    {
        final CharSequence[] options = { "Change Label" };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // which is the index into options, so any new option needs a matching case here.
                switch(which)
                {
                    case 0:
                        final AlertDialog.Builder alertdialog= new AlertDialog.Builder(context);
                        final View enterLableTextLayout = View.inflate(context,R.layout.enter_lable_text_layout,null);
                        final EditText editetext = enterLableTextLayout.findViewById(R.id.editText);
                        editetext.setText(Devices[Position].Name);
                        editetext.setSelectAllOnFocus(true);
                        alertdialog.setTitle("Enter label Text");
                        alertdialog.setView(enterLableTextLayout);
                        alertdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertdialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The name is stored as typed, including empty text, but for the
                                // separators that LocalData blanks, and the rows are redrawn with it.
                                Devices[Position].Name = editetext.getText().toString();
                                // SaveData runs over the whole array and strips separator text
                                // from every name in place, before notifyDataSetChanged redraws
                                // the rows.
                                LocalData.SaveData(context,Devices);
                                notifyDataSetChanged();
                            }
                        });
                        alertdialog.show();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Builds the command from "a", the zero-padded 0-based position, the target state and "b". For
     * position 3 currently on, it sends "a030b" to switch off; for position 12 currently off, it
     * sends "a121b". The "Command Sent" dialog means only that write returned, not that the device
     * acted.
     */
    public void StatusButtonClicked(int Position, ImageButton Button, TextView nameView)
    {
        try
        {
            if (Devices[Position].Status)
                DevicesInfo.BTDevice.write("a" + String.format(Locale.ENGLISH, "%02d", Position) + "0b");
            else
                DevicesInfo.BTDevice.write("a" + String.format(Locale.ENGLISH, "%02d", Position) + "1b");

            new AlertDialog.Builder(context)
                    .setTitle("Command Sent")
                    .setMessage("Command Sent, please wait a second before send other.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();

            // Status flips only after write returns, so a failed write leaves it as it was.
            Devices[Position].Status = !Devices[Position].Status;

            if (Devices[Position].Status)
                Button.setBackgroundResource(R.drawable.on_button);
            else
                Button.setBackgroundResource(R.drawable.off_button);
            LocalData.SaveData(context,Devices);

        }
        catch (Exception e)
        {
            // Reached when write throws, for example when the link is not connected. The button is
            // reset from the unchanged Status, which undoes the pressed image from ACTION_DOWN,
            // and nothing is saved.
            if (Devices[Position].Status)
                Button.setBackgroundResource(R.drawable.on_button);
            else
                Button.setBackgroundResource(R.drawable.off_button);

            new AlertDialog.Builder(context)
                    .setTitle("Error")
                    .setMessage("Device out of range, Please make sure you are close enough to the device.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }
}

/*
 * Exercises the light list, its toggle and label dialogs, and the TBluetooth link against
 * Robolectric's Bluetooth shadows. Each test starts with the adapter enabled and a fresh link in
 * DevicesInfo.BTDevice, builds MainActivity, and idles the main looper before reading rows. Sent
 * commands are read back from the socket's output sink. The Device array reloaded from LocalData
 * confirms what each action stored.
 */
package com.controller.light.coder.lightcontroller.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.light.coder.lightcontroller.MainActivity;
import com.controller.light.coder.lightcontroller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;

/** The list of lights, with Robolectric's Bluetooth shadows standing in for the board. */
@RunWith(RobolectricTestRunner.class)
public class LightsTest {

    @Before
    public void bluetoothOn() {
        // The adapter is enabled first, so the connect in MainActivity.onCreate succeeds unless a
        // test turns it off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // As at the app's start: a new link on this test's adapter.
        DevicesInfo.BTDevice = new TBluetooth("98:D3:31:70:38:68");
    }

    private static ListView list(ActivityController<MainActivity> main) {
        // Runs the main thread's pending work so the list has laid out its rows before getChildAt
        // is used.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get().findViewById(R.id.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Device saved(int position) {
        // Reads back from storage rather than from the adapter, so the test sees what was
        // persisted.
        return LocalData.LoadData(RuntimeEnvironment.getApplication())[position];
    }

    private static String latestTitle() {
        return Shadow.<ShadowAlertDialog>extract(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void listShowsTwentyLightsAndOpensTheLink() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = list(main);
        assertEquals(20, list.getCount());
        // Row positions start at 0, while the ID label starts at 1.
        assertEquals("ID : 1", text(list.getChildAt(0), R.id.textView4));
        assertEquals("change name from gear icon", text(list.getChildAt(0), R.id.textView3));
        assertTrue(DevicesInfo.BTDevice.IsConnected);
        // Null means no error dialog was shown, because Robolectric clears its dialog record
        // between tests.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.destroy();
        assertFalse(DevicesInfo.BTDevice.IsConnected);
    }

    @Test
    public void listOpensWithBluetoothOffAndTellsTheUser() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ListView list = list(Robolectric.buildActivity(MainActivity.class).setup());
        // The failed connect leaves the list intact and shows exactly one error dialog.
        assertEquals(20, list.getCount());
        assertFalse(DevicesInfo.BTDevice.IsConnected);
        assertEquals("Error", latestTitle());
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    private static void press(View button) {
        // Delivers a tap as a down and an up touch event at the view's origin.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void toggleSendsTheCommandAndSavesTheStatus() throws Exception {
        View button = list(Robolectric.buildActivity(MainActivity.class).setup()).getChildAt(3).findViewById(R.id.imageButton6);
        ShadowBluetoothSocket board = Shadow.extract(DevicesInfo.BTDevice.socket);
        // Everything written to the socket arrives here, so readFully blocks until the five bytes
        // of one command have been sent.
        DataInputStream received = new DataInputStream(board.getOutputStreamSink());
        byte[] command = new byte[5];

        press(button);
        received.readFully(command);
        // The two commands differ only in the character before the final b, which follows the
        // saved status turning true and then false.
        assertEquals("a031b", new String(command, "ASCII"));
        assertEquals("Command Sent", latestTitle());
        assertTrue(saved(3).Status);

        press(button);
        received.readFully(command);
        assertEquals("a030b", new String(command, "ASCII"));
        assertFalse(saved(3).Status);

        // With the link closed the write fails, an error dialog shows, and the saved status stays
        // false.
        DevicesInfo.BTDevice.close();
        press(button);
        assertEquals("Error", latestTitle());
        assertFalse(saved(3).Status);
    }

    private static void relabel(View row, String name, int button) {
        // Opens the row's menu from the gear icon. Item 0 opens the label dialog with its edit
        // field.
        row.findViewById(R.id.imageView3).performClick();
        Shadow.<ShadowAlertDialog>extract(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog label = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) label.findViewById(R.id.editText)).setText(name);
        label.getButton(button).performClick();
        // Lets the saved label reach the list before the caller reads the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void labelIsSavedShownAndMayBeEmpty() {
        ListView list = list(Robolectric.buildActivity(MainActivity.class).setup());
        relabel(list.getChildAt(3), "Kitchen", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Kitchen", saved(3).Name);
        assertEquals("Kitchen", text(list.getChildAt(3), R.id.textView3));

        relabel(list.getChildAt(3), "Hall", DialogInterface.BUTTON_NEGATIVE);
        // The negative button discards the typed text and keeps the stored name.
        assertEquals("Kitchen", saved(3).Name);

        relabel(list.getChildAt(2), "", DialogInterface.BUTTON_POSITIVE);
        relabel(list.getChildAt(4), "AKN&%2BSA5s!C", DialogInterface.BUTTON_POSITIVE);
        // The row shows different text from what was typed, and shows the same text after the list
        // is rebuilt.
        assertEquals("A B C", text(list.getChildAt(4), R.id.textView3));
        // A new activity reloads from storage, so these checks prove the labels were saved.
        list = list(Robolectric.buildActivity(MainActivity.class).setup());
        assertEquals("", text(list.getChildAt(2), R.id.textView3));
        assertEquals("A B C", text(list.getChildAt(4), R.id.textView3));
        assertEquals("Kitchen", text(list.getChildAt(3), R.id.textView3));
    }

    @Test
    public void linkReadsWhatTheBoardSentAndRefusesWritesBeforeConnect() throws Exception {
        TBluetooth link = DevicesInfo.BTDevice;
        try {
            // Writing before connect must throw. Reaching fail means it did not.
            link.write("a001b");
            fail("write before connect");
        } catch (Exception expected) {
        }
        link.connect();
        // With nothing fed in, read returns an empty string rather than waiting.
        assertEquals("", link.read());
        // The feeder plays the board's side, and read returns exactly the bytes fed.
        Shadow.<ShadowBluetoothSocket>extract(link.socket).getInputStreamFeeder().write("ok".getBytes("ASCII"));
        assertEquals("ok", link.read());
    }
}

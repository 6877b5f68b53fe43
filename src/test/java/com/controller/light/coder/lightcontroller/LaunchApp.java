/*
 * Starts the app the way a launcher does. It asks the package manager for the launch intent and
 * builds that activity with Robolectric. Then it walks the activity's content view depth first and
 * prints one line per view, with each child indented two spaces below its parent.
 */
package com.controller.light.coder.lightcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric hosts the app. This launches it as a phone's launcher does and prints
 * the screen that opens. Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, and the next line then
        // throws a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, intent).setup().get();
        System.out.println("Screen " + start.getSimpleName() + ", title \"" + activity.getTitle() + "\":");
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Views without an id print no @name. getResourceEntryName gives only the entry name,
        // without its package or type.
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        // Buttons and edit fields are TextView subclasses, so their text prints too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

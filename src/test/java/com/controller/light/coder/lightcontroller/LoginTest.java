/*
 * Drives the login screen (splash) and the password change screen (changePass) through
 * Robolectric, and checks their toasts and the screens they start. Robolectric only records a
 * started intent, so each next screen is built by hand. The saved password and remember state
 * persist across screens within one test, and the later steps rely on that.
 */
package com.controller.light.coder.lightcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static splash openLogin() {
        return Robolectric.buildActivity(splash.class).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the button and returns the class name of the screen it started, or null. */
    private static String click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // getNextStartedActivity removes the intent from the record, so each click reads only the
        // screen it started itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loginChecksThePasswordAndRemembersIt() {
        splash login = openLogin();
        type(login, R.id.editText2, "654321");
        // A wrong password starts nothing and leaves the screen open.
        assertNull(click(login, R.id.loginButton));
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.editText2, "123456");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        // With the box checked, the next login screen is prefilled with the accepted password.
        assertEquals(MainActivity.class.getName(), click(login, R.id.loginButton));
        assertTrue(login.isFinishing());

        login = openLogin();
        assertEquals("123456", ((EditText) login.findViewById(R.id.editText2)).getText().toString());
        CheckBox remember = login.findViewById(R.id.checkBox);
        assertTrue(remember.isChecked());
        remember.setChecked(false);
        // Unchecking alone, with no login click, is enough for a fresh login screen to show an
        // empty field.
        assertEquals("", ((EditText) openLogin().findViewById(R.id.editText2)).getText().toString());
    }

    /**
     * Types the old, new and confirmation passwords, clicks change and expects the given toast.
     */
    private static void change(changePass screen, String old, String pass, String confirm, String message) {
        type(screen, R.id.editText3, old);
        type(screen, R.id.editText4, pass);
        type(screen, R.id.editText5, confirm);
        screen.findViewById(R.id.changePassButton).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordRefusesBadInputAndStoresAGoodOne() {
        assertEquals(changePass.class.getName(), click(openLogin(), R.id.changePassButton));
        // The click above only recorded the intent, so the change screen is built separately.
        changePass screen = Robolectric.buildActivity(changePass.class).setup().get();
        change(screen, "111111", "777", "777", "Old password is not correct.");
        change(screen, "123456", "", "", "You can't leave new password empty.");
        change(screen, "123456", "777", "778", "Password and password confirmation are mismatched.");
        assertFalse(screen.isFinishing());
        // Each refusal kept 123456, so it is still the old password here.
        change(screen, "123456", "777", "777", "Password changed successfully.");
        // On success the change screen returns to the login screen and finishes itself.
        assertEquals(splash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        splash login = openLogin();
        type(login, R.id.editText2, "123456");
        // The new password replaced the old one, so the old one is now refused.
        assertNull(click(login, R.id.loginButton));
        type(login, R.id.editText2, "777");
        assertEquals(MainActivity.class.getName(), click(login, R.id.loginButton));
    }
}

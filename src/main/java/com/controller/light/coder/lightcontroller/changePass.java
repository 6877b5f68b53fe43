/*
 * Lets the user replace the stored login password in the same preferences file that splash reads.
 * The old password is checked first, then the new one must be non-empty and match its
 * confirmation; only the first failing check is reported. On success the new value is committed
 * and a new splash screen is opened.
 */
package com.controller.light.coder.lightcontroller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class changePass extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
    }

    public void changePass(View view)
    {
        EditText pass = findViewById(R.id.editText4);
        EditText conPass = findViewById(R.id.editText5);
        EditText oldPass = findViewById(R.id.editText3);
        SharedPreferences pref = getSharedPreferences("LightControllerApp", MODE_PRIVATE);
        // If no password has ever been saved, the built-in default that splash also uses is
        // expected as the old password.
        String passString = pref.getString("pass","123456");
        if(!oldPass.getText().toString().equals(passString))
        {
            Toast.makeText(this,"Old password is not correct.",Toast.LENGTH_LONG).show();
        }
        else if(pass.getText().toString().length() == 0) {
            Toast.makeText(this, "You can't leave new password empty.", Toast.LENGTH_LONG).show();
        }
        else if(!pass.getText().toString().equals(conPass.getText().toString()))
        {
            Toast.makeText(this,"Password and password confirmation are mismatched.",Toast.LENGTH_LONG).show();
        }
        else{
            SharedPreferences.Editor edi = pref.edit();
            edi.putString("pass", pass.getText().toString());
            // commit writes synchronously, so the next screen reads the new value.
            edi.commit();
            Toast.makeText(this,"Password changed successfully.",Toast.LENGTH_LONG).show();
            Intent i = new Intent(this,splash.class);
            startActivity(i);
            // finish removes this screen, so it is not returned to with Back.
            finish();
        }
    }
}

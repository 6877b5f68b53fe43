/*
 * Password login screen. A stored "rem" flag prefills the field with the saved password and ticks
 * the box. A correct password saves the box state as the new flag and opens MainActivity. With no
 * saved password, the same built-in default as in changePass applies.
 */
package com.controller.light.coder.lightcontroller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

public class splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final SharedPreferences pref = getSharedPreferences("LightControllerApp", MODE_PRIVATE);
        Boolean rem = pref.getBoolean("rem",false);
        EditText pas = findViewById(R.id.editText2);
        CheckBox remBox = findViewById(R.id.checkBox);
        if(rem)
        {
            pas.setText(pref.getString("pass","123456"));
            remBox.setChecked(true);
        }
        // Unticking clears the flag at once; ticking is saved only by a successful login.
        remBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                {
                    pref.edit().putBoolean("rem",false).commit();
                }
            }
        });
    }

    public void loginButton(View view)
    {
        SharedPreferences pref = getSharedPreferences("LightControllerApp", MODE_PRIVATE);
        String pass = pref.getString("pass","123456");
        Boolean rem = ((CheckBox)findViewById(R.id.checkBox)).isChecked();
        // The typed text must equal the stored password exactly. On a mismatch, the stored rem
        // flag is left unchanged.
        if(((EditText)findViewById(R.id.editText2)).getText().toString().equals(pass))
        {
            SharedPreferences.Editor ed = pref.edit();
            ed.putBoolean("rem", rem);
            ed.commit();
            Intent i = new Intent(this,MainActivity.class);
            startActivity(i);
            // finish removes the login screen, so Back does not return to it.
            finish();
        }
        else
        {
            Toast.makeText(this,"Wrong password.",Toast.LENGTH_SHORT).show();
        }

    }

    public void changePass(View view) {
        Intent i = new Intent(this,changePass.class);
        // This screen stays open underneath, and changePass opens a fresh splash on success.
        startActivity(i);
    }
}

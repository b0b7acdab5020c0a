/*
 * Asks for the PIN and reports the outcome to the launching activity through MainActivity's result
 * codes. RESULT_OK is sent when the typed text equals Utils.getPIN, RESULT_CANCEL comes from the
 * exit menu item or button, and RESULT_BACKPRESS from the back key. Every path sets the result
 * before finish so the caller receives it.
 */
package com.example.tolov.mymoney;

import Utils.Utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class LoginActivity extends AppCompatActivity {

    private EditText txtPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txtPin = findViewById(R.id.txt_pass);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.exit:
                setResult(MainActivity.RESULT_CANCEL);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back gets its own code instead of RESULT_CANCEL, so the caller can tell the two exits
        // apart.
        setResult(MainActivity.RESULT_BACKPRESS);
        finish();
    }


    public void btnExitOnClick(View v) {
        setResult(MainActivity.RESULT_CANCEL);
        finish();
    }

    public void btnOkOnClick(View v) {
        Utils util = new Utils();

        String enteredPIN = txtPin.getText().toString();

        // An empty field is rejected before the stored PIN is read, so the user sees insert_pin
        // rather than incorrect_pin.
        if(!enteredPIN.equals("")) {
            String pin = util.getPIN(this);
            // Exact string equality; on a mismatch the screen stays open for another try.
            if(pin.equals(enteredPIN)) {
                setResult(MainActivity.RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, R.string.incorrect_pin, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.insert_pin, Toast.LENGTH_SHORT).show();
        }
    }
}

package com.example.tolov.mymoney;

import Utils.DBHelper;
import Utils.Utils;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * Settings screen: PIN on/off and change, budget, fixed expenses and statistics.
 */
public class OptionsActivity extends AppCompatActivity {

    private Button btnViewBudget;
    private Button btnViewGastoF;
    private Button btnViewAlarm;
    private Button btnChangePIN;
    private CheckBox chkPin;
    /**
     * Read again in onResume so the checkbox reflects a PIN saved in PINActivity or removed here.
     */
    private boolean usaPIN;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        // INI OBJETOS VISTA
        btnChangePIN = findViewById(R.id.btn_change);
        chkPin = findViewById(R.id.chk_pin);
        btnViewBudget = findViewById(R.id.btn_presup);
        btnViewGastoF = findViewById(R.id.btn_gastoFijo);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Utils u = new Utils();
        usaPIN = u.usaPin(this);

        // setChecked does not fire pinOnClick, so this sync does not open PINActivity or the
        // delete dialog.
        chkPin.setChecked(usaPIN);
        btnChangePIN.setEnabled(usaPIN);
    }

    /**
     * ---------------------------------- ONCLICK METHODS BELOW
     * @param v
     */
    public void pinOnClick(View v) {
        // The checkbox has already toggled when the click arrives, so checked means the user just
        // turned the PIN on.
        if(chkPin.isChecked()) // -----> TRUE
        {
            Intent pinActivity = new Intent(OptionsActivity.this, PINActivity.class);
            // true makes PINActivity hide the current-PIN field and skip that check.
            pinActivity.putExtra("nuevo",true); // NUEVO PIN (NO VA A PEDIR LECTURA PIN ACTUAL -> CampoActual)
            startActivity(pinActivity);
        }
        else // -----> FALSE
        {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_PIN_question)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            // Removing the PIN also disables the change button, matching onResume
                            // for a disabled PIN.
                            eliminaPin();
                            btnChangePIN.setEnabled(false);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            // Declining leaves the stored PIN untouched, checked and still changeable.
                            chkPin.setChecked(true);
                            btnChangePIN.setEnabled(true);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog also keeps the PIN, so the box is checked again.
                            chkPin.setChecked(true);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

    }

    public void changeOnClick(View v) {
        Intent pinActivity = new Intent(OptionsActivity.this, PINActivity.class);
        // false makes PINActivity require the current PIN before saving.
        pinActivity.putExtra("nuevo",false); // CAMBIO PIN (SI QUE VA A PEDIR LECTURA PIN ACTUAL)
        startActivity(pinActivity);
    }

    public void budgetOnClick(View v) {
        Intent budgetActivity = new Intent(OptionsActivity.this, BudgetActivity.class);
        startActivity(budgetActivity);
    }


    public void fixedOnClick(View v) {
        Intent fixedActivity = new Intent(OptionsActivity.this, GastoFijoShowActivity.class);
        startActivity(fixedActivity);
    }

    public void statsOnClick(View v) {
        Intent stc = new Intent(OptionsActivity.this, StatsActivity.class);
        startActivity(stc);
    }



    /**
     * TOOL METHODS
     */
    private void eliminaPin() {
        // CONFECCION/ENLACE CONEXION BASE DE DATOS
        DBHelper sql = new DBHelper(this);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        // OBJETO QUE FACILITA INSERCION VALORES EN BDATOS
        ContentValues values = new ContentValues();

        //PREPARAMOS LOS DATOS QUE INTRODUCIREMOS EN LAS RESPECTIVAS COLUMNAS
        values.put("cfg_PIN_activo", 0); // 0 = FALSE / NO SE UTILIZA
        // Turning the PIN off also overwrites the stored value with 0. Config lives in the single
        // row with cfg_id 1.
        values.put("cfg_PIN", 0);

        //EJECUTA SENTENCIA
        dbcon.update("tbl_config", values, "cfg_id=?", new String[] { "1" });
        dbcon.close();
    }
}

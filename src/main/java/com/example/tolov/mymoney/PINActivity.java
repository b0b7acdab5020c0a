package com.example.tolov.mymoney;

import Utils.DBHelper;
import Utils.Utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Creates or changes the PIN. The mode comes from the "nuevo" extra.
 */
public class PINActivity extends AppCompatActivity {

    private EditText txNewPIN;
    private EditText txVerifyPIN;
    private EditText txActualPIN;

    private TextView lblActual;

    private boolean nuevo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        // OBJETOS VISTA
        txNewPIN = findViewById(R.id.txt_newPIN);
        txVerifyPIN = findViewById(R.id.txt_verifPIN);
        txActualPIN = findViewById(R.id.txt_actPIN);
        lblActual = findViewById(R.id.lbl_actualpin);

        // COMPROBACION NUEVO PIN O CAMBIO PIN
        nuevo = this.getIntent().getBooleanExtra("nuevo", false);
        if(nuevo) {
            // INVISIBLE hides the field but keeps its space in the layout.
            txActualPIN.setVisibility(View.INVISIBLE);
            lblActual.setVisibility(View.INVISIBLE);
        } else {
            txActualPIN.setVisibility(View.VISIBLE);
            lblActual.setVisibility(View.VISIBLE);
        }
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

    /**
     * ---------------------------------- ONCLICK METHODS BELOW
     * @param v
     */
    public void savePINonClick(View v) {
        Utils u = new Utils();

        // INICIAMOS/ENSAMBLAMOS CONEXION CON LA BASE DE DATOS
        DBHelper sql = new DBHelper(this);
        SQLiteDatabase dbcon = sql.getWritableDatabase();

        boolean ok = false;
        // SE COMPRUEBAN QUE LOS 2 CAMPOS NUEVOS PIN SEAN IGUALES
        if (txNewPIN.getText().toString().equals(txVerifyPIN.getText().toString())) {
            // SI NO SE VA A CREAR UN PIN POR PRIMERA VEZ
            if(!nuevo) {
                // SE COMPRUEBA QUE EL PIN ACTUAL INTRODUCIDO COINCIDA CON EL GUARDADO EN DB
                if(txActualPIN.getText().toString().equals(u.getPIN(this))) {
                    ok = true;
                } else {
                    Toast.makeText(this, R.string.incorrect_pin, Toast.LENGTH_SHORT).show();
                }
            } else {
                ok = true;
            }
        } else {
            Toast.makeText(this, R.string.error_verifyPIN, Toast.LENGTH_SHORT).show();
        }

        // INSERCION PIN NUEVO
        if(ok) {
            // OBJETO QUE FACILITA INSERCION VALORES EN BDATOS
            ContentValues values = new ContentValues();

            //PREPARAMOS LOS DATOS QUE INTRODUCIREMOS EN LAS RESPECTIVAS COLUMNAS
            values.put("cfg_PIN_activo", 1); // 1 = TRUE / SE USA
            // Saved as the text entered. LoginActivity compares against this same string.
            values.put("cfg_PIN", txNewPIN.getText().toString());

            //EJECUTA SENTENCIA
            dbcon.update("tbl_config", values, "cfg_id=?", new String[]{"1"});
            finish();
        }
        dbcon.close();
    }
}

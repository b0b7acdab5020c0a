/*
 * Manages fixed monthly expenses on one screen: a form for name, amount and type above a list of
 * every stored one. Tapping a row loads it into the form and records its id in idGF. Save then
 * updates that row, or inserts a new one while idGF is 0. After every save or delete, limpiar
 * empties the form, sets idGF back to 0 and rebuilds both the list and listaID from the table, so
 * list positions and ids always match.
 */
package com.example.tolov.mymoney;

import Utils.DBHelper;
import Utils.GastoFijoTool;
import Utils.Utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Fixed monthly expenses: a form to add, edit or delete one, over the list of all of them.
 * MainActivity.testGastoFijo posts them once a month.
 */
public class GastoFijoShowActivity extends AppCompatActivity {

    /**
     * Row ids kept parallel to the rows of lstGastoF by position.
     */
    int[] listaID;
    /**
     * Id of the row loaded into the form, 0 while none is chosen.
     */
    private int idGF;

    private EditText txtNombre;
    private EditText txtImporte;
    private Spinner cmbTipo;
    private ListView lstGastoF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gasto_fijo_show);

        // OBJETOS VISTA
        txtNombre = findViewById(R.id.txt_nombre);
        txtImporte = findViewById(R.id.txt_importe);
        cmbTipo = findViewById(R.id.cmb_tipo);
        lstGastoF = findViewById(R.id.lst_gastoFijo);

        Utils u = new Utils();
        ArrayAdapter<String> tipoAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, u.fillTiposGasto(this));
        tipoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbTipo.setAdapter(tipoAdapter);

        // Position indexes listaID, which limpiar rebuilds together with the adapter, so the id
        // matches the row tapped.
        lstGastoF.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SE CARGA EL GASTO FIJO ELEGIDO EN EL FORMULARIO
                idGF = listaID[position];
                GastoFijoTool gf = new GastoFijoTool(GastoFijoShowActivity.this);
                gf.loadGastoFijo(idGF);
                txtNombre.setText(gf.getNombre());
                txtImporte.setText(String.valueOf(gf.getImporte()));
                // The stored type is a list position, so it selects the same spinner entry.
                cmbTipo.setSelection(gf.getTipo());
            }
        });

        // Fills the list on creation and leaves the form empty, so the first save inserts.
        limpiar();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    public void guardarOnClick(View v) {
        String nombre = txtNombre.getText().toString();
        String importe = txtImporte.getText().toString();

        if(!nombre.equals("") && !importe.equals("")) {
            GastoFijoTool gf = new GastoFijoTool(this);
            // The type is stored as the list position, as in GastoActivity.
            if(idGF != 0) {
                // An edit rewrites name, amount and type of the loaded row. The amount is stored
                // as typed, with no sign applied.
                gf.updateGastoFijo(idGF, Double.parseDouble(importe), cmbTipo.getSelectedItemPosition(), nombre);
            } else {
                // The argument order differs from updateGastoFijo: the name comes before the type
                // here.
                gf.insertGastoFijo(Double.parseDouble(importe), nombre, cmbTipo.getSelectedItemPosition());
            }
            // Resets idGF, so the next save inserts again unless a row is tapped.
            limpiar();
        } else {
            Toast.makeText(this, R.string.error_empty, Toast.LENGTH_SHORT).show();
        }
    }

    public void borrarOnClick(View v) {
        // With no row chosen, id 0 matches no row and nothing is deleted.
        new GastoFijoTool(this).deleteGF(idGF);
        // Clears the form and rebuilds the list so the deleted row disappears.
        limpiar();
    }


    /**
     * TOOL METHODS
     */
    private void limpiar() {
        // FORMULARIO VACIO Y LISTA RECARGADA
        idGF = 0;
        txtNombre.setText("");
        txtImporte.setText("");
        cmbTipo.setSelection(0);

        DBHelper sql = new DBHelper(this);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        Utils f = new Utils();

        String[] columns = {"gfj_id", "gfj_nombre", "gfj_importe"};
        // Ordered by id, so rows appear in the order they were added.
        Cursor c = dbcon.query("tbl_gasto_fijo", columns, null, null, null, null, "gfj_id");
        String[] lista = new String[c.getCount()];
        listaID = new int[c.getCount()];
        // A fresh cursor sits before the first row, so moveToNext fills position 0 first, and ii
        // stays equal to the cursor position.
        for(int ii = 0; c.moveToNext(); ii++) {
            listaID[ii] = c.getInt(0);
            lista[ii] = f.formatoGastoF(c.getString(1), c.getDouble(2));
        }
        c.close();
        dbcon.close();

        // A new adapter replaces the old one, so the list always shows the current table.
        lstGastoF.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lista));
    }
}

/*
 * Lists every stored movement, newest date first, as fixed-width rows from Utils.formatoGasto.
 * listaID keeps each row's database id at the same position. A tap starts GastoActivity with that
 * id, and onResume rebuilds the list, so an edit shows when the user comes back.
 */
package com.example.tolov.mymoney;

import Utils.DBHelper;
import Utils.Utils;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Every movement, newest first. A tap opens it in GastoActivity.
 */
public class GastoShowActivity extends AppCompatActivity {

    /**
     * Row ids kept parallel to the rows of lstGastos by position.
     */
    int[] listaID;

    private ListView lstGastos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gasto_show);

        lstGastos = findViewById(R.id.lst_gastos);
        // Set once in onCreate, while the adapter and listaID are replaced on each resume.
        lstGastos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent actGasto = new Intent(GastoShowActivity.this, GastoActivity.class);
                // The "id" extra switches GastoActivity into edit mode for that row.
                actGasto.putExtra("id", listaID[position]);
                startActivity(actGasto);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so an edit shows on return.
        fillGastosList();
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


    private void fillGastosList() {
        DBHelper sql = new DBHelper(this);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        Utils f = new Utils();

        String[] columns = {"gas_id", "gas_fecha", "gas_descripcion", "gas_importe"};
        // Stored dates are yyyy-mm-dd hh:mm:ss, so descending text order is also
        // newest-date-first.
        Cursor c = dbcon.query("tbl_gastos", columns, null, null, null, null, "gas_fecha DESC");
        String[] lista = new String[c.getCount()];
        listaID = new int[c.getCount()];
        // Fills listaID and lista in step, so position i of the list always has the id at
        // listaID[i].
        for(int ii = 0; c.moveToNext(); ii++) {
            listaID[ii] = c.getInt(0);
            lista[ii] = f.formatoGasto(c.getString(1), c.getString(2), c.getDouble(3));
        }
        c.close();
        dbcon.close();

        lstGastos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lista));
    }
}

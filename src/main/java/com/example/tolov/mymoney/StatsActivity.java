/*
 * Shows the income and expense statistics for one month. The two spinners store the chosen month
 * and year as strings in selectMes and selectAnyo, and each selection re-runs fillStatistics.
 * fillStatistics sums gas_importe per gas_id_tipo within that month, lists one line per type, and
 * splits the per-type sums into an income total and an expense total. An empty selection falls
 * back to the current month and year, and onResume refreshes the view as well.
 */
package com.example.tolov.mymoney;

import Utils.DBHelper;
import Utils.Utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

public class StatsActivity extends AppCompatActivity {

    private TextView txtTotal;
    private TextView txtGastos;
    private TextView txtIngresos;
    private Spinner cmbAnyo;
    private Spinner cmbMes;
    private ListView lstStats;

    /**
     * The month is held as an unpadded number string ("1" to "12") and the year as text; an empty
     * string means nothing is picked.
     */
    private String selectMes;
    private String selectAnyo;

    /**
     * The years from 2015 to the current one, filled in onCreate, so setSelection(year - 2015)
     * selects the current year, for example 2017 gives index 2.
     */
    private String[] anyo;
    /**
     * Index 0 is Enero, matching the zero-based Calendar.MONTH, so setSelection(month) with month
     * 4 selects Mayo.
     */
    private String[] meses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        // INI OBJETOS VISTA
        txtTotal = findViewById(R.id.txt_total);
        txtGastos = findViewById(R.id.txt_gas);
        txtIngresos = findViewById(R.id.txt_ing);

        cmbAnyo = findViewById(R.id.cmb_anyo);
        cmbMes = findViewById(R.id.cmb_mes);
        lstStats = findViewById(R.id.lst_stats);


        // COMPROBACIONES
        this.selectMes = "";
        this.selectAnyo = "";

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        // In 2020 this gives six entries, "2015" to "2020", with the current year last.
        anyo = new String[year - 2014];
        for(int i = 0; i < anyo.length; i++) anyo[i] = String.valueOf(2015 + i);


        ArrayAdapter<String> mesAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, meses);
        mesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbMes.setAdapter(mesAdapter);
        cmbMes.setSelection(month);

        cmbMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // An ArrayAdapter's item id equals its position, so Marzo at position 2 stores
                // "3".
                selectMes = "" + (parent.getSelectedItemId()+1);
                fillStatistics();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing the month makes the next fillStatistics fall back to the current month.
                selectMes = "";
            }
        });


        ArrayAdapter<String> anyoAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, anyo);
        anyoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbAnyo.setAdapter(anyoAdapter);
        cmbAnyo.setSelection(year - 2015);

        cmbAnyo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The spinner item is the year text itself, for example "2016".
                selectAnyo = "" + parent.getSelectedItem();
                fillStatistics();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectAnyo = "";
            }
        });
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
        // Refreshing on every return picks up records added while the screen was hidden.
        fillStatistics();
    }


    private void fillStatistics() {
        // INICIAMOS/ENSAMBLAMOS CONEXION CON LA BASE DE DATOS
        DBHelper sql = new DBHelper(this);
        SQLiteDatabase dbcon = sql.getWritableDatabase();

        // COMPROBACION SI NO HAY OPCIONES SELECCIONADAS
        Calendar cal = Calendar.getInstance();
        if(selectMes.equals("")) selectMes = String.valueOf((cal.get(Calendar.MONTH)+1)); // SE LE SUMA UNO PORQUE ENERO:0 HASTA DICIEMBRE:11
        if(selectAnyo.equals("")) selectAnyo = String.valueOf(cal.get(Calendar.YEAR));

        int ii = 0;
        double total = 0, totalGas = 0, totalIng = 0;

        Utils u = new Utils();
        String select = "SELECT gas_id_tipo, SUM(gas_importe) FROM tbl_gastos ";
        // Every month uses the same bounds, day 01 at 00:00:00 up to day 31 at 23:59:59, built
        // from the padded month string.
        String where = "WHERE gas_fecha BETWEEN Datetime('" + selectAnyo + "-" + u.monthFormat(selectMes) + "-01 00:00:00') "
                     + "AND Datetime('" + selectAnyo + "-" + u.monthFormat(selectMes) + "-31 23:59:59') ";
        String groupBy = "GROUP BY gas_id_tipo";


        // The query returns one row per expense type, and that row count sizes the list array.
        Cursor cur = dbcon.rawQuery(select + where + groupBy, null);
        String[] listaStats = new String[cur.getCount()];

        // calcula los campos para lstStats y txtTotal
        if(cur.moveToNext()){
            do {
                listaStats[ii] = u.formatoStat(u.getTipoGasto(this, cur.getInt(0)), cur.getDouble(1));
                total += cur.getDouble(1);

                // The split is by each type's net sum: a type with +100 and -40 sums to 60 and
                // counts entirely as income.
                if(cur.getDouble(1) > 0) totalIng += cur.getDouble(1);
                else totalGas += cur.getDouble(1);
                ii++;
            } while(cur.moveToNext());
        }

        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, listaStats);

        lstStats.setAdapter(mAdapter);

        // calcula los campos para txtGastos y txtIngresos
        txtIngresos.setTextColor(ContextCompat.getColor(this, android.R.color.holo_green_light));
        // The plus sign is added by hand; the expense total already carries its own minus sign.
        txtIngresos.setText("+" + String.valueOf(totalIng));

        txtGastos.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_light));
        txtGastos.setText(String.valueOf(totalGas));

        // A total of exactly 0 takes the red branch and is shown without a plus sign.
        if(total > 0) {
            txtTotal.setTextColor(ContextCompat.getColor(this, android.R.color.holo_green_light));
            txtTotal.setText("+" + String.valueOf(total));
        } else {
            txtTotal.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_light));
            txtTotal.setText(String.valueOf(total));
        }


        dbcon.close();
        cur.close();
    }
}

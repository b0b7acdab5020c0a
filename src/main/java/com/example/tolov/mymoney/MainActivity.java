package com.example.tolov.mymoney;

import Utils.BudgetTool;
import Utils.DBHelper;
import Utils.GastoFijoTool;
import Utils.GastoTool;
import Utils.Utils;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Home screen. It shows the balance and the last three movements, and runs the login gate, the
 * budget check and the fixed expense posting.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Row ids kept parallel to the rows of lstGastos by position. They are rebuilt on every resume
     * by fill3GastosList.
     */
    int[] listaID;

    /**
     * These hide the inherited Activity constants. Here RESULT_OK is 1, while the platform's
     * RESULT_OK is -1, the same number as RESULT_CANCEL here.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCEL = -1;
    public static final int RESULT_BACKPRESS = -2;
    private static final int LOGIN = 5;

    private TextView txtMoney;
    private ListView lstGastos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ESTABLECER ELEMENTOS VISTA
        txtMoney = findViewById(R.id.txt_money);
        lstGastos = findViewById(R.id.lst_gasto);

        // COMPROBAR PIN
        Utils u = new Utils();
        // Login is started for a result, so onCreate carries on and sets up the rest of the screen
        // before the PIN has been checked.
        if(u.usaPin(this)) {
            // SI SE UTILIZA PIN ARRANCO ACTIVIDAD DE LOGIN
            Intent actLogin = new Intent(this, LoginActivity.class);
            startActivityForResult(actLogin, LOGIN);
        }


        // LISTA GASTOS
        lstGastos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent actGasto = new Intent(MainActivity.this, GastoActivity.class);

                // position indexes listaID, which is filled in the same order as the adapter rows.
                actGasto.putExtra("id", listaID[position]);
                startActivity(actGasto);
            }
        });


        // Runs once per creation of this activity, not on each resume.
        testGastoFijo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so the budget warning can appear every time the screen
        // becomes visible again.
        testBudget();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // RECUPERAR DATOS DE SALDO
        Utils u = new Utils();
        // The balance is read again on every resume so changes made in other screens show on
        // return.
        double saldoActual = u.getSaldo(this);
        txtMoney.setText(String.valueOf(saldoActual));

        // ESTABLECER SEGUN VALOR EL COLOR DE FUENTE DEL SALDO
        if (saldoActual >= 0)
            txtMoney.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        else
            txtMoney.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_light));


        // RECUPERAR DATOS DE LOS ULTIMOS GASTOS REALIZADOS
        fill3GastosList();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.exit:
                finish();
                // System.exit after finish ends the whole process, not only this activity.
                System.exit(0);
                return true;

            case R.id.action_settings:
                Intent opt = new Intent(this, OptionsActivity.class);
                startActivity(opt);
                return true;

            case R.id.search:
                Intent gastos = new Intent(this, GastoShowActivity.class);
                startActivity(gastos);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LOGIN:
                // Only RESULT_CANCEL and RESULT_BACKPRESS close the app. Any other code, including
                // the platform's 0, leaves the main screen open.
                if(resultCode == RESULT_OK) {
                    // PIN CORRECTO, SE CONTINUA
                } else if(resultCode == RESULT_CANCEL) {
                    finish();
                    System.exit(0);
                } else if(resultCode == RESULT_BACKPRESS) {
                    finish();
                    System.exit(0);
                }
                break;
        }
    }


    public void btnGastoOnClick(View v) {
        Intent actGasto = new Intent(MainActivity.this, GastoActivity.class);
        // "signo" -1 opens GastoActivity for an expense and btnIngresoOnClick passes 1 for income.
        // Neither sends an "id" extra, unlike a list click.
        actGasto.putExtra("signo", -1);
        startActivity(actGasto);
    }

    public void btnIngresoOnClick(View v) {
        Intent actGasto = new Intent(MainActivity.this, GastoActivity.class);
        actGasto.putExtra("signo", 1);
        startActivity(actGasto);
    }


    /**
     *  FUNCIONES DE TESTEO
     */
    private void testBudget() {
        // INICIAMOS/ENSAMBLAMOS CONEXION CON LA BASE DE DATOS
        DBHelper sql = new DBHelper(this);
        SQLiteDatabase dbcon = sql.getWritableDatabase();

        // SACAREMOS LOS DATOS DEL PRESUPUESTO PARA LUEGO HACER LAS COMPROBACIONES
        BudgetTool budget = new BudgetTool(this);
        budget.loadBudget();
        if(budget.getActivo()) {
            // DECLARACION DE VARIABLES Y OBJETOS
            double aux, total = 0;
            Utils u = new Utils();
            Calendar cal = Calendar.getInstance();

            // COMPROBAR MES QUE SE VA GASTANDO
            int year = cal.get(Calendar.YEAR);
            String monthStr = u.monthFormat(cal.get(Calendar.MONTH)+1);
            // Calendar.MONTH is 0-based, so 1 is added before formatting. March is index 2 and is
            // passed as 3.
            String where = "gas_fecha BETWEEN date('" + year + "-" + monthStr + "-01')" + " AND Datetime('" + year + "-" + monthStr + "-31 23:59:59')";

            // RECUPERAR GASTOS DEL MES ACTUAL
            String select = "SELECT gas_importe FROM tbl_gastos WHERE " + where;
            Cursor cur = dbcon.rawQuery(select, null);
            if(cur.moveToFirst()) {
                do {
                    aux = cur.getDouble(0);
                    // Expenses are stored negative. Only they are summed, flipped to positive, so
                    // income never offsets spending. For example, -30, -20 and +100 give a total
                    // of 50.
                    if(aux < 0) total += aux *(-1);
                } while(cur.moveToNext());
            }
            cur.close();

            // TEST OVERSPENDSTUFF
            if(total > budget.getImporte()) {
                Toast.makeText(this, R.string.error_overbudget, Toast.LENGTH_LONG).show();
            } else if(budget.getAviso() && total > budget.getLimite()) {
                Toast.makeText(this, R.string.error_overbudgetlimit, Toast.LENGTH_LONG).show();
            }
        }
        dbcon.close();
    }


    private void testGastoFijo() {
        // INICIAMOS/ENSAMBLAMOS CONEXION CON LA BASE DE DATOS
        DBHelper sql = new DBHelper(this);
        SQLiteDatabase dbcon = sql.getWritableDatabase();

        // DECLARACION DE VARIABLES Y OBJETOS
        Calendar cal = Calendar.getInstance();
        Utils u = new Utils();

        // QUERY PARA RECUPERAR LOS ID DE LOS GASTOS FIJOS
        Cursor curGF = dbcon.rawQuery("SELECT gfj_id FROM tbl_gasto_fijo", null);
        if(curGF.moveToFirst()) {

            // DESDE JANUARY(0) TO DECEMBER(11)
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            String monthStr = u.monthFormat(month+1);

            GastoFijoTool gf = new GastoFijoTool(this);
            GastoTool g = new GastoTool(this);

            do {
                // The duplicate check uses this fixed expense's amount, description and type.
                gf.loadGastoFijo(curGF.getInt(0));

                // WHERE importante para evitar REPETIDOS
                String   where = "(gas_fecha BETWEEN Datetime('" + year + "-" + monthStr + "-01 00:00:00') "
                               + "AND Datetime('" + year + "-" + monthStr + "-31 23:59:59')) "

                               + "AND (gas_importe=" + (gf.getImporte()*(-1))
                               + " AND gas_descripcion=?"
                               + " AND gas_id_tipo=" + gf.getTipo() + ")";

                // QUERY COMPROBACION EXISTENCIA GASTO EN ESE MES
                String select = "SELECT gas_id FROM tbl_gastos WHERE " + where;
                Cursor curGasto = dbcon.rawQuery(select, new String[]{String.valueOf(gf.getNombre())});
                // No match this month means this fixed expense is inserted.
                if(curGasto.getCount() == 0) {
                    // CASO DE QUE NO SE ENCUENTRE EL REPETIDO SE EJECUTA INSERT
                    try {
                        // INSERTAR NUEVO GASTO FIJO EN TABLA GASTOS
                        g.insertGasto(gf.getImporte()*(-1), u.dayFormat(1) + "-" + u.monthFormat(month+1) + "-" + (year), gf.getTipo(), gf.getNombre(), null);
                        // ACTUALIZAR SALDO
                        u.setSaldo(this, gf.getImporte()*(-1));
                    } catch (Exception e) {
                        // A failure on one fixed expense is printed and the loop goes on to the
                        // next.
                        System.out.println(e);
                    }
                }
                curGasto.close();
            } while (curGF.moveToNext());
        }
        curGF.close();
        dbcon.close();
    }


    private void fill3GastosList() {
        // INICIAMOS/ENSAMBLAMOS CONEXION CON LA BASE DE DATOS
        DBHelper sql = new DBHelper(this);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        Utils f = new Utils();

        // DECLARACION DE ARRAYS QUE SE USARAN EN EL ADAPTADOR
        int ii = 0;
        String[] columns = {"gas_id", "gas_fecha", "gas_descripcion", "gas_importe"};

        // EJECUTAR QUERY QUE NOS DEVUELVA LOS 3 ULTIMOS GASTOS-INGRESOS REALIZADOS
        Cursor c = dbcon.query("tbl_gastos", columns, null, null, null, null, "gas_fecha DESC ", "3");
        String[] lista = new String[c.getCount()];
        listaID = new int[c.getCount()];
        if(c.moveToFirst()) {
            do {
                listaID[ii] = c.getInt(0);
                lista[ii] = f.formatoGasto(c.getString(1), c.getString(2), c.getDouble(3));
                ii++;
            } while(c.moveToNext());
        }

        // ESTABLECER ADAPTADOR
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, lista);

        lstGastos.setAdapter(mAdapter);
        dbcon.close();
        c.close();
    }
}

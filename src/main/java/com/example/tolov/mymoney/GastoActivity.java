/*
 * Creates or edits one money movement. The intent decides the mode: an "id" extra loads that
 * movement, otherwise "signo" sets the sign of a new one. The user always types a positive amount
 * and the sign is applied on save. Every save writes the movement through GastoTool and then moves
 * the stored balance through Utils.setSaldo: by the whole amount for a new movement, or by the
 * change for an edit. The date is kept as dd/mm/yyyy in txtFecha, which fechaOnClick reads and
 * rewrites.
 */
package com.example.tolov.mymoney;

import Utils.GastoTool;
import Utils.Utils;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

/**
 * New expense ("signo" -1), new income ("signo" 1) or edit of a stored movement ("id").
 */
public class GastoActivity extends AppCompatActivity {

    private EditText txtImporte;
    private TextView txtFecha;
    private Spinner cmbTipo;
    private EditText txtDescripcion;

    private boolean edicion;
    private int id;
    /**
     * Either -1 or 1. It multiplies the typed amount on save, so an edit keeps the sign the
     * movement already had.
     */
    private int signo;
    /**
     * The signed amount stored before an edit. It is needed to move the balance by the difference.
     */
    private double importeAnt;
    /**
     * Carried unchanged through an edit. New movements store null.
     */
    private String foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gasto);

        // OBJETOS VISTA
        txtImporte = findViewById(R.id.txt_importe);
        txtFecha = findViewById(R.id.txt_fecha);
        cmbTipo = findViewById(R.id.cmb_tipo);
        txtDescripcion = findViewById(R.id.txt_descripcion);

        Utils u = new Utils();
        ArrayAdapter<String> tipoAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, u.fillTiposGasto(this));
        tipoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbTipo.setAdapter(tipoAdapter);

        edicion = getIntent().hasExtra("id");
        if(edicion) {
            // EDICION: SE MUESTRA EL GASTO GUARDADO, EL IMPORTE SIN SIGNO
            id = getIntent().getIntExtra("id", 0);
            GastoTool g = new GastoTool(this);
            g.loadGasto(id);
            importeAnt = g.getImporte();
            // A stored amount of 0 counts as income, so it would stay non-negative on save.
            signo = (importeAnt < 0) ? -1 : 1;
            foto = g.getFoto();
            txtImporte.setText(String.valueOf(importeAnt * signo));
            txtFecha.setText(u.formatoFechaShow(g.getFecha()));
            // The type is stored as the list position.
            cmbTipo.setSelection(g.getTipo());
            txtDescripcion.setText(g.getDescripcion());
        } else {
            // With no "signo" extra the screen defaults to an expense.
            signo = getIntent().getIntExtra("signo", -1);
            Calendar c = Calendar.getInstance();
            // Today's date in dd/mm/yyyy form. Calendar.MONTH is zero-based like the picker's
            // month, and formatoFechaShow adds the one back.
            txtFecha.setText(u.formatoFechaShow(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR)));
        }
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
    public void fechaOnClick(View v) {
        // The picker opens on the date shown, dd/mm/yyyy, with the month zero-based.
        String f = txtFecha.getText().toString();
        // The picker reports a zero-based month. formatoFechaShow adds one back, so choosing March
        // shows "03".
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                txtFecha.setText(new Utils().formatoFechaShow(day, month, year));
            }
        }, Integer.parseInt(f.substring(6, 10)), Integer.parseInt(f.substring(3, 5)) - 1,
                Integer.parseInt(f.substring(0, 2))).show();
    }

    public void guardarOnClick(View v) {
        String importe = txtImporte.getText().toString();

        if(!importe.equals("")) {
            Utils u = new Utils();
            GastoTool g = new GastoTool(this);
            // "12.5" with signo -1 gives -12.5.
            double imp = Double.parseDouble(importe) * signo;
            String fecha = txtFecha.getText().toString();
            String desc = txtDescripcion.getText().toString();
            // The spinner position is saved as the type, matching how fillTiposGasto orders its
            // rows.
            int tipo = cmbTipo.getSelectedItemPosition();

            if(edicion) {
                // Example: a stored -12.5 edited to 20 saves -20, and the balance moves by -20 -
                // (-12.5) = -7.5.
                g.updateGasto(id, imp, fecha, tipo, desc, foto);
                // EL SALDO SE MUEVE POR LA DIFERENCIA
                u.setSaldo(this, imp - importeAnt);
            } else {
                // The shown dd/mm/yyyy date is passed as it stands. The balance moves by the full
                // signed amount.
                g.insertGasto(imp, fecha, tipo, desc, null);
                u.setSaldo(this, imp);
            }
            finish();
        } else {
            Toast.makeText(this, R.string.error_empty, Toast.LENGTH_SHORT).show();
        }
    }
}

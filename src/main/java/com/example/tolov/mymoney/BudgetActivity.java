/*
 * Edits the monthly budget settings: it loads the stored amount, warning limit and warning flag
 * into a form and writes them back through BudgetTool. Each button builds its own BudgetTool,
 * writes, then closes the screen, so a later start of MainActivity reads the new values.
 */
package com.example.tolov.mymoney;

import Utils.BudgetTool;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Monthly budget, its warning limit and whether to warn. MainActivity.testBudget checks them.
 */
public class BudgetActivity extends AppCompatActivity {

    private EditText txtBudget;
    private EditText txtLimite;
    private CheckBox chkAviso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);

        // OBJETOS VISTA
        txtBudget = findViewById(R.id.txt_budget);
        txtLimite = findViewById(R.id.txt_limite);
        chkAviso = findViewById(R.id.chk_aviso);

        // DATOS GUARDADOS
        BudgetTool budget = new BudgetTool(this);
        // Must run before the getters, otherwise the form would not show the stored values.
        budget.loadBudget();
        txtBudget.setText(String.valueOf(budget.getImporte()));
        txtLimite.setText(String.valueOf(budget.getLimite()));
        chkAviso.setChecked(budget.getAviso());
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
        String pre = txtBudget.getText().toString();
        String lim = txtLimite.getText().toString();

        // Both numeric fields must be non-empty, while the checkbox always has a value. Text that
        // is not a number makes parseDouble throw.
        if(!pre.equals("") && !lim.equals("")) {
            new BudgetTool(this).updateBudget(Double.parseDouble(pre), Double.parseDouble(lim), chkAviso.isChecked());
            finish();
        } else {
            Toast.makeText(this, R.string.error_empty, Toast.LENGTH_SHORT).show();
        }
    }

    public void borrarOnClick(View v) {
        // Deletes without asking and closes, so the next visit shows whatever loadBudget gives
        // with no stored budget.
        new BudgetTool(this).deleteBudget();
        finish();
    }
}

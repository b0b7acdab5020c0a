/*
 * Runs the movement screens under Robolectric, starting from the home screen's buttons and list
 * and checking what reaches the database, the balance and the lists. Helpers from MainActivityTest
 * open each started activity from its intent and read texts and list rows. Expected rows are built
 * with Utils.formatoGasto, so the tests check the same layout the app uses. Each test builds its
 * own data before starting MainActivity, because MainActivity reads the balance and list when it
 * starts or resumes.
 */
package com.example.tolov.mymoney;

import Utils.GastoTool;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.example.tolov.mymoney.MainActivityTest.abrir;
import static com.example.tolov.mymoney.MainActivityTest.filas;
import static com.example.tolov.mymoney.MainActivityTest.hoy;
import static com.example.tolov.mymoney.MainActivityTest.movimiento;
import static com.example.tolov.mymoney.MainActivityTest.texto;
import static com.example.tolov.mymoney.MainActivityTest.u;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** New expense, new income, editing a movement and the list of all movements. */
@RunWith(RobolectricTestRunner.class)
public class GastoActivityTest {

    /**
     * Fills amount and description, then saves, leaving date and type as the screen set them.
     */
    static void guardar(GastoActivity g, String importe, String desc) {
        ((EditText) g.findViewById(R.id.txt_importe)).setText(importe);
        ((EditText) g.findViewById(R.id.txt_descripcion)).setText(desc);
        g.guardarOnClick(null);
    }

    @Test
    public void newExpenseIsStoredNegativeAndLowersTheBalance() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().btnGastoOnClick(null);
        GastoActivity g = abrir(c.get(), GastoActivity.class);
        assertEquals(hoy(), texto(g, R.id.txt_fecha));

        // A save with an empty amount must show the error and keep the screen open.
        g.guardarOnClick(null);
        assertEquals(g.getString(R.string.error_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());

        ((Spinner) g.findViewById(R.id.cmb_tipo)).setSelection(2);
        guardar(g, "12.5", "Farmacia");
        assertTrue(g.isFinishing());
        // Pause and resume make MainActivity reload the balance and its list.
        c.pause().resume();
        assertEquals("-12.5", texto(c.get(), R.id.txt_money));
        assertEquals(g.getColor(android.R.color.holo_red_light),
                ((TextView) c.get().findViewById(R.id.txt_money)).getCurrentTextColor());
        GastoTool stored = new GastoTool(g);
        stored.loadGasto(1);
        assertEquals(-12.5, stored.getImporte(), 0);
        assertEquals(2, stored.getTipo());
        // The stored date is today in stored form with the fixed time, which shows that
        // GastoActivity's dd/mm/yyyy text is converted on save.
        assertEquals(u.formatoFechaSQL(hoy(), false), stored.getFecha());
        assertEquals(u.formatoGasto(stored.getFecha(), "Farmacia", -12.5),
                filas((ListView) c.get().findViewById(R.id.lst_gasto))[0]);
    }

    @Test
    public void newIncomeIsStoredPositiveAndRaisesTheBalance() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Starts from a balance of -12.5, so adding the income of 100 must show 87.5.
        u.setSaldo(c.get(), -12.5);
        c.get().btnIngresoOnClick(null);
        guardar(abrir(c.get(), GastoActivity.class), "100", "Nomina");
        c.pause().resume();
        assertEquals("87.5", texto(c.get(), R.id.txt_money));
        assertEquals(u.formatoGasto(u.formatoFechaSQL(hoy(), false), "Nomina", 100),
                filas((ListView) c.get().findViewById(R.id.lst_gasto))[0]);
    }

    @Test
    public void editingAMovementKeepsItsSignAndMovesTheBalanceByTheDifference() {
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        movimiento(ctx, 100, "01/03/2024", "Nomina");
        movimiento(ctx, -12.5, "05/03/2024", "Farmacia");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ListView lst = c.get().findViewById(R.id.lst_gasto);
        // Row 0 is the newest movement, the 05/03 expense.
        lst.performItemClick(null, 0, 0);

        GastoActivity g = abrir(c.get(), GastoActivity.class);
        // The edit form shows the amount without its sign.
        assertEquals("12.5", texto(g, R.id.txt_importe));
        assertEquals("05/03/2024", texto(g, R.id.txt_fecha));
        assertEquals("Farmacia", texto(g, R.id.txt_descripcion));
        guardar(g, "20", "Farmacia");
        c.pause().resume();
        // The balance was 100 - 12.5 = 87.5. Changing -12.5 to -20 moves it by -7.5, giving 80.0.
        assertEquals("80.0", texto(c.get(), R.id.txt_money));
        assertArrayEquals(new String[] {
                u.formatoGasto("2024-03-05 11:12:13", "Farmacia", -20),
                u.formatoGasto("2024-03-01 11:12:13", "Nomina", 100)}, filas(lst));
    }

    @Test
    public void allMovementsAreListedNewestFirstAndOpenForEditing() {
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        // Dates are inserted out of order, so the list order can only come from sorting.
        movimiento(ctx, -1, "02/01/2024", "B");
        movimiento(ctx, -2, "04/01/2024", "D");
        movimiento(ctx, -3, "01/01/2024", "A");
        movimiento(ctx, -4, "03/01/2024", "C");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.search);
        GastoShowActivity show = abrir(main, GastoShowActivity.class);
        ListView lst = show.findViewById(R.id.lst_gastos);
        assertArrayEquals(new String[] {
                u.formatoGasto("2024-01-04 11:12:13", "D", -2),
                u.formatoGasto("2024-01-03 11:12:13", "C", -4),
                u.formatoGasto("2024-01-02 11:12:13", "B", -1),
                u.formatoGasto("2024-01-01 11:12:13", "A", -3)}, filas(lst));
        // Position 2 of the newest-first list is B, the 02/01 movement.
        lst.performItemClick(null, 2, 2);
        assertEquals("B", texto(abrir(show, GastoActivity.class), R.id.txt_descripcion));
    }
}

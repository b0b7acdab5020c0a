/*
 * Robolectric tests for the settings screen, which they reach by opening MainActivity, clicking
 * the settings menu item and passing the result to the imported abrir helper. The same helper then
 * follows OptionsActivity into the PIN, budget, fixed expense and statistics activities. Stored
 * state outlives each activity: a PIN or budget saved by one activity is read back through u, or
 * by a freshly built MainActivity or OptionsActivity. After dialog clicks and spinner changes the
 * main looper is idled, so posted callbacks run before the assertions.
 */
package com.example.tolov.mymoney;

import Utils.GastoTool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.example.tolov.mymoney.MainActivityTest.abrir;
import static com.example.tolov.mymoney.MainActivityTest.filas;
import static com.example.tolov.mymoney.MainActivityTest.hoy;
import static com.example.tolov.mymoney.MainActivityTest.movimiento;
import static com.example.tolov.mymoney.MainActivityTest.texto;
import static com.example.tolov.mymoney.MainActivityTest.u;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings: PIN on, change and off, budget, fixed expenses and statistics. */
@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    /**
     * Builds a new MainActivity on each call, so the returned OptionsActivity reflects whatever
     * PIN or budget was stored before the call.
     */
    static OptionsActivity opciones() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return abrir(main, OptionsActivity.class);
    }

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    static void escribir(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Fills the current, new and verification fields, then calls the save handler directly with a
     * null view. It returns the same activity so callers can chain isFinishing() to see whether
     * the save was accepted.
     */
    static PINActivity guardarPin(PINActivity p, String actual, String nuevo, String verif) {
        escribir(p, R.id.txt_actPIN, actual);
        escribir(p, R.id.txt_newPIN, nuevo);
        escribir(p, R.id.txt_verifPIN, verif);
        p.savePINonClick(null);
        return p;
    }

    @Test
    public void settingsShowWhetherAPinIsInUse() {
        OptionsActivity o = opciones();
        assertFalse(((CheckBox) o.findViewById(R.id.chk_pin)).isChecked());
        assertFalse(o.findViewById(R.id.btn_change).isEnabled());

        // Saves PIN "1" through a PINActivity started with extra "nuevo" set to true, bypassing
        // the options screen. A second opciones() call is then needed to see the checkbox and
        // change button switch on.
        guardarPin(Robolectric.buildActivity(PINActivity.class, new Intent().putExtra("nuevo", true)).setup().get(), "", "1", "1");
        o = opciones();
        assertTrue(((CheckBox) o.findViewById(R.id.chk_pin)).isChecked());
        assertTrue(o.findViewById(R.id.btn_change).isEnabled());
    }

    @Test
    public void pinIsTurnedOnAndChangedOnlyWithMatchingFieldsAndTheCurrentPin() {
        OptionsActivity o = opciones();
        o.findViewById(R.id.chk_pin).performClick();
        PINActivity p = abrir(o, PINActivity.class);
        // When turning the PIN on, the current PIN field is hidden. In the change flow below it is
        // visible and is checked.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.txt_actPIN).getVisibility());
        // The new and verification fields differ ("1234" against "1243"), so the error_verifyPIN
        // toast appears and nothing is stored. Only the matching retry finishes the activity.
        guardarPin(p, "", "1234", "1243");
        assertEquals(p.getString(R.string.error_verifyPIN), ShadowToast.getTextOfLatestToast());
        assertFalse(u.usaPin(p));
        assertTrue(guardarPin(p, "", "1234", "1234").isFinishing());
        assertTrue(u.usaPin(p));

        o = opciones();
        o.changeOnClick(null);
        p = abrir(o, PINActivity.class);
        assertEquals(View.VISIBLE, p.findViewById(R.id.txt_actPIN).getVisibility());
        // A wrong current PIN ("9999") shows incorrect_pin and leaves the stored PIN at "1234".
        guardarPin(p, "9999", "5678", "5678");
        assertEquals(p.getString(R.string.incorrect_pin), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", u.getPIN(p));
        assertTrue(guardarPin(p, "1234", "5678", "5678").isFinishing());
        assertEquals("5678", u.getPIN(p));
    }

    @Test
    public void pinIsTurnedOffOnlyWhenConfirmed() {
        guardarPin(Robolectric.buildActivity(PINActivity.class, new Intent().putExtra("nuevo", true)).setup().get(), "", "1234", "1234");
        OptionsActivity o = opciones();
        o.findViewById(R.id.chk_pin).performClick();
        // Declining the confirmation keeps the PIN on. The looper idle lets the dialog's click
        // handler run before the assertions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(u.usaPin(o));
        assertTrue(((CheckBox) o.findViewById(R.id.chk_pin)).isChecked());
        assertTrue(o.findViewById(R.id.btn_change).isEnabled());
        o.findViewById(R.id.chk_pin).performClick();
        // Cancelling the dialog without pressing a button also leaves the checkbox checked.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) o.findViewById(R.id.chk_pin)).isChecked());

        o = opciones();
        o.findViewById(R.id.chk_pin).performClick();
        // Only the positive button turns the PIN off. The stored PIN then reads "0" and the change
        // button is disabled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(u.usaPin(o));
        assertEquals("0", u.getPIN(o));
        assertFalse(o.findViewById(R.id.btn_change).isEnabled());
    }

    @Test
    public void budgetIsShownSavedAndDeleted() {
        OptionsActivity o = opciones();
        o.budgetOnClick(null);
        BudgetActivity b = abrir(o, BudgetActivity.class);
        // With no budget saved, both amounts show "0.0" and the warning box is unchecked.
        assertEquals("0.0", texto(b, R.id.txt_budget));
        assertEquals("0.0", texto(b, R.id.txt_limite));
        assertFalse(((CheckBox) b.findViewById(R.id.chk_aviso)).isChecked());
        // An empty budget is rejected with error_empty, and the activity stays open.
        escribir(b, R.id.txt_budget, "");
        b.guardarOnClick(null);
        assertEquals(b.getString(R.string.error_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());

        escribir(b, R.id.txt_budget, "100");
        escribir(b, R.id.txt_limite, "80");
        ((CheckBox) b.findViewById(R.id.chk_aviso)).setChecked(true);
        b.guardarOnClick(null);
        assertTrue(b.isFinishing());
        // Records spending of 90 today against the saved budget of 100, limit 80 and warning on. A
        // new MainActivity must then show the error_overbudgetlimit toast.
        movimiento(b, -90, hoy(), "Compra");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.error_overbudgetlimit), ShadowToast.getTextOfLatestToast());

        o.budgetOnClick(null);
        b = abrir(o, BudgetActivity.class);
        assertEquals("100.0", texto(b, R.id.txt_budget));
        assertEquals("80.0", texto(b, R.id.txt_limite));
        assertTrue(((CheckBox) b.findViewById(R.id.chk_aviso)).isChecked());
        b.borrarOnClick(null);
        // Clears earlier toasts so that the null check below proves no warning follows the
        // deletion of the budget.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowToast.getLatestToast());
        o.budgetOnClick(null);
        assertEquals("0.0", texto(abrir(o, BudgetActivity.class), R.id.txt_budget));
    }

    @Test
    public void fixedExpensesAreAddedEditedAndDeleted() {
        OptionsActivity o = opciones();
        o.fixedOnClick(null);
        GastoFijoShowActivity f = abrir(o, GastoFijoShowActivity.class);
        ListView lst = f.findViewById(R.id.lst_gastoFijo);
        Spinner tipo = f.findViewById(R.id.cmb_tipo);

        escribir(f, R.id.txt_nombre, "Alquiler");
        // Only the name is filled, so saving fails with error_empty before the amount is added.
        f.guardarOnClick(null);
        assertEquals(f.getString(R.string.error_empty), ShadowToast.getTextOfLatestToast());
        escribir(f, R.id.txt_importe, "500");
        tipo.setSelection(4);
        f.guardarOnClick(null);
        escribir(f, R.id.txt_nombre, "Gimnasio");
        escribir(f, R.id.txt_importe, "30");
        tipo.setSelection(4);
        f.guardarOnClick(null);
        assertArrayEquals(new String[] {u.formatoGastoF("Alquiler", 500), u.formatoGastoF("Gimnasio", 30)}, filas(lst));

        // Clicking row 1 loads Gimnasio and its type into the form. Saving with 35 then updates
        // that entry rather than adding a third one.
        lst.performItemClick(null, 1, 1);
        assertEquals("Gimnasio", texto(f, R.id.txt_nombre));
        assertEquals(4, tipo.getSelectedItemPosition());
        escribir(f, R.id.txt_importe, "35");
        f.guardarOnClick(null);
        // Selecting row 0 and deleting removes Alquiler, leaves only Gimnasio at 35 and empties
        // the name field.
        lst.performItemClick(null, 0, 0);
        f.borrarOnClick(null);
        assertArrayEquals(new String[] {u.formatoGastoF("Gimnasio", 35)}, filas(lst));
        assertEquals("", texto(f, R.id.txt_nombre));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The remaining fixed expense shows in the main balance as -35.0.
        assertEquals("-35.0", texto(main, R.id.txt_money));
    }

    @Test
    public void statisticsSumEachTypeOfTheChosenMonthAndYear() {
        // A bare Activity serves only as the context for GastoTool inserts made before the
        // settings screen opens.
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        new GastoTool(ctx).insertGasto(-30, hoy(), 0, "Pan", null);
        new GastoTool(ctx).insertGasto(-20, hoy(), 0, "Leche", null);
        new GastoTool(ctx).insertGasto(1000, hoy(), 3, "Nomina", null);
        new GastoTool(ctx).insertGasto(-15, hoy(), 4, "Cine", null);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Keeps the first six characters of hoy() and appends the previous year, so this movement
        // falls a year back. It must be absent from the current totals and appear alone after the
        // year is changed.
        new GastoTool(ctx).insertGasto(-7, hoy().substring(0, 6) + (year - 1), 5, "Tren", null);

        OptionsActivity o = opciones();
        o.statsOnClick(null);
        StatsActivity s = abrir(o, StatsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner anyo = s.findViewById(R.id.cmb_anyo);
        assertEquals(String.valueOf(year), anyo.getSelectedItem());
        assertEquals(c.get(Calendar.MONTH), ((Spinner) s.findViewById(R.id.cmb_mes)).getSelectedItemPosition());
        // Pan (-30) and Leche (-20) share type 0 and add up to one Alimentación row of -50. Nomina
        // and Cine give one row each, and last year's Tren is left out.
        assertArrayEquals(new String[] {u.formatoStat("Alimentación", -50), u.formatoStat("Nómina", 1000),
                u.formatoStat("Ocio", -15)}, filas((ListView) s.findViewById(R.id.lst_stats)));
        // Income +1000 and expenses -65 (-50 plus -15) give a total of +935.0.
        assertEquals("+1000.0", texto(s, R.id.txt_ing));
        assertEquals("-65.0", texto(s, R.id.txt_gas));
        assertEquals("+935.0", texto(s, R.id.txt_total));

        // Moving the year spinner back one position reloads the list, which then holds only Tren
        // under Viaje with a total of -7.0.
        anyo.setSelection(anyo.getSelectedItemPosition() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {u.formatoStat("Viaje", -7)}, filas((ListView) s.findViewById(R.id.lst_stats)));
        assertEquals("-7.0", texto(s, R.id.txt_total));
    }
}

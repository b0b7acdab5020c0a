/*
 * Runs MainActivity and LoginActivity under Robolectric to test the home screen, the PIN gate, the
 * budget warnings, the monthly posting of fixed expenses and the exit menu. The static helpers are
 * shared with GastoActivityTest. movimiento writes a movement and moves the balance the way a new
 * save in GastoActivity does. abrir takes the intent the previous activity started and builds that
 * activity from it. Data goes in through the Utils classes or direct SQL before MainActivity is
 * built, because MainActivity reads it during setup.
 */
package com.example.tolov.mymoney;

import Utils.BudgetTool;
import Utils.DBHelper;
import Utils.GastoFijoTool;
import Utils.GastoTool;
import Utils.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home screen, PIN gate, budget warning, monthly posting of fixed expenses and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Utils holds no state, so one shared instance serves every test.
     */
    static final Utils u = new Utils();

    static void movimiento(Activity a, double imp, String fecha, String desc) {
        // Always stores type 0 and no photo, then adds the signed amount to the balance, as
        // GastoActivity does for a new movement.
        new GastoTool(a).insertGasto(imp, fecha, 0, desc, null);
        u.setSaldo(a, imp);
    }

    /**
     * Today's date in the same form GastoActivity shows by default.
     */
    static String hoy() {
        Calendar c = Calendar.getInstance();
        return u.formatoFechaShow(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
    }

    static String[] filas(ListView l) {
        String[] s = new String[l.getAdapter().getCount()];
        for (int i = 0; i < s.length; i++) s[i] = (String) l.getAdapter().getItem(i);
        return s;
    }

    static <T extends Activity> T abrir(Activity from, Class<T> clase) {
        // Fails with a NullPointerException if nothing was started, and otherwise checks the class
        // before building the activity.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(clase.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(clase, i).setup().get();
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs r and asserts that it called System.exit, which is stopped so the test JVM lives. */
    static void assertExits(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        // checkPermission does nothing, so only System.exit is blocked, by throwing
        // SecurityException("exit").
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            r.run();
            fail("System.exit was not called");
        } catch (RuntimeException e) {
            Throwable t = e;
            while (!(t instanceof SecurityException) && t.getCause() != null) t = t.getCause();
            assertEquals("exit", t.getMessage());
        } finally {
            // Restores the previous manager, so later tests can exit normally.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void homeStartsEmptyThenShowsBalanceAndLastThreeMovementsNewestFirst() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        TextView money = main.findViewById(R.id.txt_money);
        assertEquals("0.0", money.getText().toString());
        assertEquals(0, filas((ListView) main.findViewById(R.id.lst_gasto)).length);

        movimiento(main, 100, "01/02/2024", "Sueldo");
        movimiento(main, -10, "03/02/2024", "Pan");
        movimiento(main, -5.5, "02/02/2024", "Cafe");
        movimiento(main, -20, "04/02/2024", "Cine");
        c.pause().resume();
        // 100 - 10 - 5.5 - 20 = 64.5, and a balance that is not negative is shown in black.
        assertEquals("64.5", money.getText().toString());
        assertEquals(Color.BLACK, money.getCurrentTextColor());
        // Only three rows are shown, newest first, so Sueldo, the oldest, is left out.
        assertArrayEquals(new String[] {
                u.formatoGasto("2024-02-04 11:12:13", "Cine", -20),
                u.formatoGasto("2024-02-03 11:12:13", "Pan", -10),
                u.formatoGasto("2024-02-02 11:12:13", "Cafe", -5.5)},
                filas((ListView) main.findViewById(R.id.lst_gasto)));
    }

    @Test
    public void pinGateChecksThePinAndReportsEachWayOut() {
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        // Turns the PIN gate on with PIN 1234 before MainActivity starts.
        new DBHelper(ctx).getWritableDatabase().execSQL("UPDATE tbl_config SET cfg_PIN_activo=1, cfg_PIN=1234");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent gate = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        EditText pass = login.findViewById(R.id.txt_pass);
        // An empty PIN and a wrong PIN each show their own message and keep the gate open.
        login.btnOkOnClick(null);
        assertEquals(login.getString(R.string.insert_pin), ShadowToast.getTextOfLatestToast());
        pass.setText("4321");
        login.btnOkOnClick(null);
        assertEquals(login.getString(R.string.incorrect_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        pass.setText("1234");
        login.btnOkOnClick(null);
        assertEquals(MainActivity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(gate, MainActivity.RESULT_OK, null);
        assertFalse(main.isFinishing());

        LoginActivity back = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        back.onBackPressed();
        // Back and exit report different result codes, and only RESULT_CANCEL makes MainActivity
        // exit.
        assertEquals(MainActivity.RESULT_BACKPRESS, shadowOf(back).getResultCode());

        LoginActivity exit = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        shadowOf(exit).clickMenuItem(R.id.exit);
        assertEquals(MainActivity.RESULT_CANCEL, shadowOf(exit).getResultCode());
        exit = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        exit.btnExitOnClick(null);
        assertEquals(MainActivity.RESULT_CANCEL, shadowOf(exit).getResultCode());
        assertExits(() -> shadowOf(main).receiveResult(gate, MainActivity.RESULT_CANCEL, null));
        assertTrue(main.isFinishing());
    }

    @Test
    public void budgetWarningCountsOnlyThisMonthsExpenses() {
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        // Budget 100 with warning limit 80, first with warnings turned off, so no toast may
        // appear.
        new BudgetTool(ctx).updateBudget(100, 80, false);
        // Only this month's expenses count: -90 is counted, while the income and the 2020 expense
        // are not.
        movimiento(ctx, -90, hoy(), "Compra");
        movimiento(ctx, 500, hoy(), "Nomina");
        movimiento(ctx, -300, "01/01/2020", "Viejo");

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowToast.getLatestToast());

        new BudgetTool(ctx).updateBudget(100, 80, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 90 is above the 80 limit but under 100, so the limit warning shows.
        assertEquals(main.getString(R.string.error_overbudgetlimit), ShadowToast.getTextOfLatestToast());

        movimiento(ctx, -30, hoy(), "Cena");
        Robolectric.buildActivity(MainActivity.class).setup();
        // 90 + 30 = 120 is over the budget of 100, so the over-budget warning shows.
        assertEquals(main.getString(R.string.error_overbudget), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fixedExpensesArePostedOnceAMonthOnTheFirst() {
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        u.setSaldo(ctx, 100);
        new GastoFijoTool(ctx).insertGastoFijo(30, "Gimnasio", 4);

        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity is started twice, yet 100 - 30 gives 70.0, so the fixed expense is posted
        // only once in the month.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("70.0", texto(main, R.id.txt_money));
        // The posted movement is dated the first of the current month, built by replacing the day
        // in today's date with "01".
        String primero = u.formatoFechaSQL("01" + hoy().substring(2), false);
        assertArrayEquals(new String[] {u.formatoGasto(primero, "Gimnasio", -30)},
                filas((ListView) main.findViewById(R.id.lst_gasto)));

        // A fixed expense added later in the month is still posted on the next start: 70 - 20
        // gives 50.0.
        new GastoFijoTool(ctx).insertGastoFijo(20, "Seguro", 4);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("50.0", texto(main, R.id.txt_money));
        assertEquals(2, filas((ListView) main.findViewById(R.id.lst_gasto)).length);
    }

    @Test
    public void exitMenuClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The exit menu must call System.exit and finish the activity.
        assertExits(() -> shadowOf(main).clickMenuItem(R.id.exit));
        assertTrue(main.isFinishing());
    }
}

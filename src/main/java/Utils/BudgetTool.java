/*
 * Reads and writes the budget settings kept in the one configuration row, the row whose id is 1.
 * loadBudget copies the four budget columns of that row into fields that the getters return.
 * updateBudget and deleteBudget each open a new DBHelper connection, overwrite the same row and
 * close it, and they do not change the fields. A caller must therefore call loadBudget again to
 * see what was stored. Until loadBudget finds the row, the getters return false and 0.0.
 */
package Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BudgetTool {

    private Context ctx;

    /**
     * activo and aviso mirror the 0/1 INTEGER flag columns, and limite and importe mirror the REAL
     * budget columns.
     */
    private boolean activo, aviso;
    private double limite,importe;

    public BudgetTool(Context con)
    {
        //constructor
        ctx = con;
        activo = false;
        limite = 0.0;
        importe=0.0;
        aviso = false;
    }

    public double getImporte(){
        return importe;
    }
    public double getLimite(){
        return limite;
    }
    public boolean getAviso(){
        return aviso;
    }
    public boolean getActivo(){
        return activo;
    }

    public void loadBudget(){
        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();

        String [] campos = new String[] {DBMyMoney.CFG_BUDGETACTIVO,
                DBMyMoney.CFG_AVISO_BUDGET,DBMyMoney.CFG_BUDGET,DBMyMoney.CFG_LIMITE_BUDGET};
        // The id "1" matches the only config row, which DBHelper.onCreate inserts as the first row
        // of an AUTOINCREMENT table.
        Cursor c = dbcon.query(DBMyMoney.TBL_CONFIG,campos,DBMyMoney.CFG_IDCFG+"=?",
                new String[]{"1"},null,null,null);
        // If no row is found, the fields keep their earlier values (false/0.0 on a fresh object).
        if(c.moveToFirst()){
            // getString turns the INTEGER 1 into "1", so any other stored value reads as false.
            activo = c.getString(0).equals("1");
            aviso=c.getString(1).equals("1");
            importe = c.getDouble(2);
            limite = c.getDouble(3);
        }

        c.close();
        dbcon.close();
    }

    /**
     * The aviso parameter hides the field of the same name, so only the database column is updated
     * here.
     */
    public void updateBudget(double pre, double lim, boolean aviso){
        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        ContentValues values = new ContentValues();

        int aux = 0;
        if(aviso){
            aux = 1;
        }

        //insertar
        values.put(DBMyMoney.CFG_BUDGETACTIVO, 1);
        values.put(DBMyMoney.CFG_BUDGET, pre);
        values.put(DBMyMoney.CFG_AVISO_BUDGET, aux);
        values.put(DBMyMoney.CFG_LIMITE_BUDGET, lim);
        //updatear
        dbcon.update(DBMyMoney.TBL_CONFIG,values,DBMyMoney.CFG_IDCFG+"=?",
                new String[]{"1"});

        dbcon.close();
    }

    /**
     * Instead of removing the row, this writes back the same zero/off values that onCreate seeds,
     * so loadBudget still finds a row.
     */
    public void deleteBudget(){
        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        ContentValues values = new ContentValues();

        //insertar
        values.put(DBMyMoney.CFG_BUDGETACTIVO, 0);
        values.put(DBMyMoney.CFG_BUDGET, 0.0);
        values.put(DBMyMoney.CFG_AVISO_BUDGET, 0);
        values.put(DBMyMoney.CFG_LIMITE_BUDGET, 0.0);
        //updatear
        dbcon.update(DBMyMoney.TBL_CONFIG,values,DBMyMoney.CFG_IDCFG+"=?",
                new String[]{"1"});

        dbcon.close();
    }
}

/*
 * Loads and saves rows of the fixed-expense table. loadGastoFijo fills the fields that the getters
 * return, while insert, update and delete act directly on the database and leave those fields
 * unchanged. Every method opens its own connection through DBHelper and closes it before it
 * returns.
 */
package Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GastoFijoTool {

    private Context ctx;

    private double importe;
    private int tipo;
    private String nombre;

    public GastoFijoTool(Context c)
    {
        //constructor
        ctx = c;
        importe = 0.0;
        tipo = 0;
        nombre="";
    }

    public double getImporte(){
        return importe;
    }
    public int getTipo(){
        return tipo;
    }
    public String getNombre(){
        return nombre;
    }

    public void loadGastoFijo(int id){
        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        // The literal table and column names match the DBMyMoney constants, and the indexes below
        // follow onCreate's column order: 1 nombre, 2 importe, 3 tipo.
        Cursor c = dbcon.rawQuery("SELECT * FROM tbl_gasto_fijo WHERE gfj_id=?", new String [] {String.valueOf(id)});
        // When the id does not exist, the fields keep their previous values ("", 0.0, 0 on a fresh
        // object).
        if(c.moveToFirst()){
            nombre= c.getString(1);
            importe = c.getDouble(2);
            tipo = c.getInt(3);
        }

        c.close();
        dbcon.close();
    }

    /**
     * The new id comes from AUTOINCREMENT and is not returned to the caller.
     */
    public void insertGastoFijo(double imp, String nombre, int tipo){
        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        ContentValues values = new ContentValues();

        //Metemos datos
        values.put(DBMyMoney.GFJ_IMPORTE, imp);
        values.put(DBMyMoney.GFJ_NOMBRE, nombre);
        values.put(DBMyMoney.GFJ_TIPO, tipo);
        //Insertar
        dbcon.insert(DBMyMoney.TBL_GASTOFJ,null,values);
        dbcon.close();
    }

    /**
     * An id that matches no row updates zero rows without raising an error.
     */
    public void updateGastoFijo(int id, double imp, int tipo, String nombre){
        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        ContentValues values = new ContentValues();
        //Metemos datos nuevos
        values.put(DBMyMoney.GFJ_IMPORTE, imp);
        values.put(DBMyMoney.GFJ_TIPO, tipo);
        values.put(DBMyMoney.GFJ_NOMBRE, nombre);
        //updatear
        dbcon.update(DBMyMoney.TBL_GASTOFJ,values,DBMyMoney.GFJ_IDGFJ+"=?",
                      new String[]{String.valueOf(id)});
        dbcon.close();
    }

    public void deleteGF(int idGF){

        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        // This removes at most one row because gfj_id is the primary key.
        dbcon.delete(DBMyMoney.TBL_GASTOFJ,DBMyMoney.GFJ_IDGFJ+"=?",new String[]{String.valueOf(idGF)});

        dbcon.close();
    }
}

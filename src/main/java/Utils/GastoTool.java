/*
 * Loads and saves expense rows. The date text passes through Utils.formatoFechaSQL with false
 * before it is inserted or updated, while loadGasto returns the stored string unchanged. In
 * insertGasto and updateGasto any exception is caught and printed, so the caller gets no sign of
 * failure, and the connection is still closed afterwards.
 */
package Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GastoTool {

    private Context ctx;
    /**
     * Stays 0 until loadGasto finds a row, and then takes the requested id rather than a value
     * read from the cursor.
     */
    private int idGas;

    private double importe;
    private String fecha;
    private int tipo;
    private String descripcion;
    private String foto;

    public GastoTool(Context c)
    {
        //constructor
        ctx = c;
        idGas=0;
        importe = 0.0;
        fecha = "";
        tipo = 0;
        descripcion ="";
        foto = "";
    }


    public int getIdGas(){return idGas;}
    public double getImporte(){
        return importe;
    }
    public String getFecha(){
        return fecha;
    }
    public int getTipo(){
        return tipo;
    }
    public String getDescripcion(){
        return descripcion;
    }
    public String getFoto(){
        return foto;
    }

    public void loadGasto(int id){
        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        // The indexes used below depend on DBHelper's column order: 1 importe, 2 fecha, 3 tipo, 4
        // descripcion, 5 foto.
        Cursor c = dbcon.rawQuery("SELECT * FROM tbl_gastos WHERE gas_id=?", new String [] {String.valueOf(id)});
        // If no row matches, every field, idGas included, keeps its earlier value.
        if(c.moveToFirst())
        {
            idGas = id;
            importe= c.getDouble(1);
            fecha = c.getString(2);
            tipo = c.getInt(3);
            descripcion= c.getString(4);
            foto = c.getString(5);
        }

        c.close();
        dbcon.close();
    }

    public void insertGasto(double imp, String fecha, int tipo, String desc, String foto){
        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        Utils f = new Utils();

        ContentValues values = new ContentValues();
        // An exception raised while the values are built, for example from formatoFechaSQL, skips
        // the insert completely and is only printed to standard output.
        try {
            //Metemos datos nuevos
            values.put(DBMyMoney.GAS_IMPORTE, imp);
            values.put(DBMyMoney.GAS_FECHA, f.formatoFechaSQL(fecha,false));
            values.put(DBMyMoney.GAS_TIPO, tipo);
            values.put(DBMyMoney.GAS_DESCRIPCION, desc);
            values.put(DBMyMoney.GAS_FOTO, foto);
            //insertar
            dbcon.insert(DBMyMoney.TBL_GASTOS, null, values);
        }catch(Exception ex){
            System.out.println(ex);
        }
        // Because close comes after the try/catch, it runs even when the insert path failed.
        dbcon.close();

    }

    public void updateGasto(int id, double imp, String fecha, int tipo, String desc, String foto){
        DBHelper sql = new DBHelper(ctx);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        ContentValues values = new ContentValues();
        Utils f = new Utils();
        // This has the same guard as insertGasto: a failure while building the values leaves the
        // row unchanged and is only printed, and an id that matches no row updates nothing.
        try{
            values.put(DBMyMoney.GAS_IMPORTE, imp);
            values.put(DBMyMoney.GAS_FECHA, f.formatoFechaSQL(fecha,false));
            values.put(DBMyMoney.GAS_TIPO, tipo);
            values.put(DBMyMoney.GAS_DESCRIPCION, desc);
            values.put(DBMyMoney.GAS_FOTO, foto);
            //updatear
            dbcon.update(DBMyMoney.TBL_GASTOS,values,DBMyMoney.GAS_IDGASTO+"=?",
                        new String[]{String.valueOf(id)});

        }
        catch(Exception ex){
            System.out.println(ex);
        }
        dbcon.close();
    }
}

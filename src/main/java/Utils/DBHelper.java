/*
 * Builds the SQLite schema the first time the database is opened: a configuration table, an
 * expense table, an expense-type table, a fixed-expense table and an alarm table, with all names
 * taken from DBMyMoney. It then seeds one configuration row with every setting off or zero, plus
 * six expense-type rows. The tool classes create a new DBHelper for every operation.
 * SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so these seed
 * rows are written once. onUpgrade is empty, so raising DATABASE_VERSION leaves an existing
 * database as it is.
 */
package Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper  {

    public DBHelper(Context context) {
        // The null cursor factory means queries return the platform's default cursors.
        super(context, DBMyMoney.DATABASE_NAME, null, DBMyMoney.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //Tablas configuracion
        String TABLA = "CREATE TABLE " + DBMyMoney.TBL_CONFIG + "(";
        // Column order matters: BudgetTool selects by name, but the GastoTool and GastoFijoTool
        // loaders use SELECT * and read by position, so inserting or reordering columns here
        // shifts their indexes.
        TABLA += DBMyMoney.CFG_IDCFG + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        TABLA += DBMyMoney.CFG_PINACTIVO + " INTEGER, ";
        TABLA += DBMyMoney.CFG_PIN + " INTEGER, ";
        TABLA += DBMyMoney.CFG_SALDO + " REAL, ";
        TABLA += DBMyMoney.CFG_BUDGETACTIVO + " INTEGER, ";
        TABLA += DBMyMoney.CFG_BUDGET + " REAL, ";
        TABLA += DBMyMoney.CFG_AVISO_BUDGET + " INTEGER, ";
        TABLA += DBMyMoney.CFG_LIMITE_BUDGET + " REAL)";
        db.execSQL(TABLA);

        // Tablas y datos
        TABLA = "CREATE TABLE " + DBMyMoney.TBL_GASTOS + "(";
        // Positions 0 to 5 are the id, importe, fecha, tipo, descripcion and foto, which is the
        // order GastoTool.loadGasto relies on.
        TABLA += DBMyMoney.GAS_IDGASTO + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        TABLA += DBMyMoney.GAS_IMPORTE + " REAL, ";
        TABLA += DBMyMoney.GAS_FECHA + " TEXT, ";
        TABLA += DBMyMoney.GAS_TIPO+ " INTEGER, ";
        TABLA += DBMyMoney.GAS_DESCRIPCION + " TEXT, ";
        TABLA += DBMyMoney.GAS_FOTO + " TEXT)";
        db.execSQL(TABLA);

        TABLA = "CREATE TABLE " + DBMyMoney.TBL_TIPOGASTO + "(";
        TABLA += DBMyMoney.TG_IDTIPO + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        TABLA += DBMyMoney.TG_TIPO + " TEXT)";
        db.execSQL(TABLA);

        TABLA = "CREATE TABLE " + DBMyMoney.TBL_GASTOFJ + "(";
        // Positions 1, 2 and 3 (nombre, importe, tipo) are the ones GastoFijoTool.loadGastoFijo
        // reads.
        TABLA += DBMyMoney.GFJ_IDGFJ + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        TABLA += DBMyMoney.GFJ_NOMBRE + " TEXT, ";
        TABLA += DBMyMoney.GFJ_IMPORTE + " REAL, ";
        TABLA += DBMyMoney.GFJ_TIPO+ " INTEGER)";
        db.execSQL(TABLA);

        //Tabla alarmas
        TABLA = "CREATE TABLE " + DBMyMoney.TBL_ALARMA + "(";
        TABLA += DBMyMoney.AL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        TABLA += DBMyMoney.AL_NOMBRE + " TEXT, ";
        TABLA += DBMyMoney.AL_FECHA + " TEXT)";
        db.execSQL(TABLA);

        //Valores iniciales
        ContentValues inicial = new ContentValues();
        // This first insert gets id 1, which is the id every BudgetTool query and update targets.
        inicial.put(DBMyMoney.CFG_PINACTIVO, 0);
        inicial.put(DBMyMoney.CFG_PIN, 0);
        inicial.put(DBMyMoney.CFG_SALDO, 0.0);
        inicial.put(DBMyMoney.CFG_BUDGETACTIVO, 0);
        inicial.put(DBMyMoney.CFG_BUDGET, 0.0);
        inicial.put(DBMyMoney.CFG_AVISO_BUDGET, 0);
        inicial.put(DBMyMoney.CFG_LIMITE_BUDGET, 0.0);
        db.insert(DBMyMoney.TBL_CONFIG, null, inicial);

        // The ContentValues is cleared before each type row so that the config keys are not
        // inserted into tbl_tipogasto.
        inicial.clear();
        // Expense types get ids in insert order: Alimentación 1, Combustible 2, Médico 3, Nómina
        // 4, Ocio 5, Viaje 6.
        inicial.put(DBMyMoney.TG_TIPO, DBMyMoney.TIPO_ALIMENTACION);
        db.insert(DBMyMoney.TBL_TIPOGASTO, null, inicial);

        inicial.clear();
        inicial.put(DBMyMoney.TG_TIPO, DBMyMoney.TIPO_COMBUSTIBLE);
        db.insert(DBMyMoney.TBL_TIPOGASTO, null, inicial);

        inicial.clear();
        inicial.put(DBMyMoney.TG_TIPO, DBMyMoney.TIPO_MEDICO);
        db.insert(DBMyMoney.TBL_TIPOGASTO, null, inicial);

        inicial.clear();
        inicial.put(DBMyMoney.TG_TIPO, DBMyMoney.TIPO_NOMINA);
        db.insert(DBMyMoney.TBL_TIPOGASTO, null, inicial);

        inicial.clear();
        inicial.put(DBMyMoney.TG_TIPO, DBMyMoney.TIPO_OCIO);
        db.insert(DBMyMoney.TBL_TIPOGASTO, null, inicial);

        inicial.clear();
        inicial.put(DBMyMoney.TG_TIPO, DBMyMoney.TIPO_VIAJE);
        db.insert(DBMyMoney.TBL_TIPOGASTO, null, inicial);
    }

    /**
     * With no body, a version change runs no migration and keeps the existing tables and rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
    {
    }
}

/*
 * Holds the shared constants for the database file name, schema version, table and column names,
 * and the labels of the seeded expense types. DBHelper builds the schema from these constants, and
 * BudgetTool and the update/delete paths of the other tools query by them. The SELECT queries in
 * GastoTool and GastoFijoTool spell some of the same names as string literals, so renaming a
 * constant here does not change those queries.
 */
package Utils;

public  class DBMyMoney {

    //Configuracion
    public static final String DATABASE_NAME = "mymoney.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file and calls
     * onUpgrade when they differ; that method currently does nothing.
     */
    public static final int DATABASE_VERSION = 3;

    public static final String TBL_CONFIG = "tbl_config";
    /**
     * BudgetTool always matches this key against "1", the single seeded row.
     */
    public static final String CFG_IDCFG = "cfg_id";
    public static final String CFG_PINACTIVO = "cfg_PIN_activo";
    public static final String CFG_PIN = "cfg_PIN";
    public static final String CFG_SALDO = "cfg_saldo_actual";
    public static final String CFG_BUDGETACTIVO = "cfg_budget_activo";
    public static final String CFG_BUDGET = "cfg_budget";
    public static final String CFG_AVISO_BUDGET = "cfg_aviso";
    public static final String CFG_LIMITE_BUDGET = "cfg_limite_budget";

    //Tabla de gastos
    public static final String TBL_GASTOS = "tbl_gastos";
    public static final String GAS_IDGASTO= "gas_id";
    public static final String GAS_IMPORTE = "gas_importe";
    public static final String GAS_FECHA = "gas_fecha";
    /**
     * Holds an integer type id, not the type label.
     */
    public static final String GAS_TIPO = "gas_id_tipo";
    public static final String GAS_DESCRIPCION = "gas_descripcion";
    public static final String GAS_FOTO = "gas_foto";

    //Tabla de tipos de gasto
    public static final String TBL_TIPOGASTO = "tbl_tipogasto";
    public static final String TG_IDTIPO = "tg_id";
    public static final String TG_TIPO = "tg_tipo";

    //Tabla de gastos fijos
    public static final String TBL_GASTOFJ = "tbl_gasto_fijo";
    public static final String GFJ_IDGFJ = "gfj_id";
    public static final String GFJ_NOMBRE = "gfj_nombre";
    public static final String GFJ_IMPORTE = "gfj_importe";
    public static final String GFJ_TIPO = "gfj_id_tipo";

    //Tabla de alarmas
    public static final String TBL_ALARMA = "tbl_alarma";
    public static final String AL_ID = "al_id";
    public static final String AL_NOMBRE = "al_nombre";
    public static final String AL_FECHA = "al_fecha";

    //Nombres de los tipos de gasto
    public static final String TIPO_ALIMENTACION = "Alimentación";
    public static final String TIPO_COMBUSTIBLE = "Combustible";
    public static final String TIPO_MEDICO = "Médico";
    public static final String TIPO_NOMINA = "Nómina";
    public static final String TIPO_OCIO = "Ocio";
    public static final String TIPO_VIAJE = "Viaje";
}

/*
 * Converts dates between the shown form dd/mm/yyyy, the stored form yyyy-mm-dd hh:mm:ss and
 * date-picker integers, builds fixed-width text rows for the list screens, and reads or writes
 * single values in the database. The date methods pair up: formatoFechaShow and formatoFechaSQL
 * undo each other, and the int overloads take the picker's zero-based month. The database methods
 * each open a DBHelper connection and close it before returning, so calls share no connection or
 * cursor. Config values always come from the row with id 1. Expense types are looked up by list
 * position plus one.
 */
package Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Has no fields, so any instance gives the same results and the activities create a new one
 * wherever they need it.
 */
public class Utils {

    public Utils(){
        //constructor
    }

    /**
     * Input is yyyy-mm-dd..., at least 10 characters long. Characters 8-9 give the day, 5-6 the
     * month and 0-3 the year, so the time part is dropped.
     */
    public String formatoFechaShow(String fecha){
       //convertir formato de fecha para mostrar =-> entrada = SQL=yyyy-mm-dd hh:mm:ss
            return  (fecha.substring(8,10)+"/"+fecha.substring(5,7)+"/"+fecha.substring(0,4));
    }

    /**
     * month is zero-based, so 0 becomes "01". Day and month are padded to two digits.
     */
    public String formatoFechaShow(int day, int month, int year){
        //convertir formato de fecha para mostrar=-> entrada=Calendar=dd/mm/yyyy(int)
        return  (dayFormat(day) + "/" + monthFormat(month+1)+ "/"+year);
    }

    /**
     * Inverse of formatoFechaShow: positions 0-1 hold the day, 3-4 the month, 6-9 the year.
     * ceroMin true returns just yyyy-mm-dd; false adds the fixed time used on every stored
     * expense.
     */
    public String formatoFechaSQL(String fecha, boolean ceroMin){
        //convertir fecha para sql = entrada = fecha mostrada (dd/mm/yyyy)
        String fechaHora = fecha.substring(6,10)+"-" + fecha.substring(3,5)+"-"+fecha.substring(0,2);
        // With ceroMin true, "05/03/2024" becomes "2024-03-05". With false it becomes "2024-03-05
        // 11:12:13", which is the stored form the tests read back.
        if(!ceroMin){
            fechaHora += " 11:12:13";
        }
        return fechaHora;
    }

    /**
     * month is zero-based, as in formatoFechaShow(int,int,int). The fixed time matches
     * formatoFechaSQL(String,false).
     */
    public String formatoFechaSQL(int day, int month, int year){
        //convertir fecha para sql = entrada = fecha del picker (int dd,mm,yyyy)
        String fechaHora = String.valueOf(year)+ "-"
                            +monthFormat(month+1)+ "-"
                            + dayFormat(day);
        // Day 5, month 2 and year 2024 give "2024-03-05 11:12:13", because the month is raised by
        // one before padding.
        fechaHora += " 11:12:13";
        return fechaHora;
    }

    /**
     * Pads to two digits: 3 gives "03", while 12 stays "12".
     */
    public String monthFormat(int month){
        //transformar mes(int)
        String s = "";
        // Only values below 10 get the leading zero. Anything from 10 up is returned as plain
        // digits.
        if(month<10){
            s="0"+String.valueOf(month);
        }else{
            s=String.valueOf(month);
        }
        return s;
    }

    /**
     * Pads only a one-character string, so "3" becomes "03". Longer strings such as "12" come back
     * unchanged.
     */
    public String monthFormat(String month){
        //transformar mes(string)
        if(month.length() == 1){
            month = "0" + month;
        }
        return month;
    }

    /**
     * Uses the same rule as monthFormat(int): 7 gives "07", while 25 stays "25".
     */
    public String  dayFormat(int day){
        //transformar dia
        String s = "";
        if(day<10){
            s="0"+String.valueOf(day);
        }else{
            s=String.valueOf(day);
        }
        return s;
    }

    /**
     * Parses only the character at position 1, so "05/03/2024" gives 5. A non-digit there makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int formatoFechaDia(String fecha){
        //obtener como entero el segundo caracter de la fecha
        String d = fecha.substring(1,2);
        return Integer.parseInt(d);
    }

    /**
     * Output is 10 characters of date, 25 of description and 7 of amount. The five leading spaces
     * count toward the 25, so at most 20 characters of desc are shown.
     */
    public String formatoGasto(String fecha, String desc, double importe){
        //formato agenda
        // Fecha(10 c)Descripcion(25 c)importe(7c)
        int spaceN = 25;
        int spaceD = spaceN;
        int spaceI = 7;

        // The stored form becomes 10 characters, dd/mm/yyyy, which opens the row.
        String s=formatoFechaShow(fecha);

        //Hueco 5
        desc = "     "+desc;
        // "Farmacia" plus the five spaces is 13 characters, so 12 spaces are appended to reach 25.
        // A longer text is cut at 25.
        if(desc.length()<spaceD){
            while(desc.length()<spaceD){
                desc=desc+" ";
            }
        }else{
            desc = desc.substring(0,spaceD);
        }

        // The amount is right-aligned in 7 characters, so 12.5 becomes "   12.5". Longer text is
        // cut, so 1234.5678 shows as "1234.56".
        String imp=String.valueOf(importe);
        if(imp.length()<spaceI){
            while(imp.length()<spaceI){
                imp=" "+imp;
            }
        }else{
            imp = imp.substring(0,spaceI);
        }

        // With a 10-character date the row is always 42 characters, so rows line up in a
        // monospaced list.
        s+=desc+imp;
        return s;
    }

    /**
     * Uses the same 25-character name field and 7-character amount as formatoGasto, without the
     * date, so each row is 32 characters.
     */
    public String formatoGastoF(String desc, double importe){
        // Nombre(25 c)importe(7c)
        int spaceN = 25;
        int spaceD = spaceN;
        int spaceI = 7;

        //Hueco 5
        desc = "     "+desc;
        if(desc.length()<spaceD){
            while(desc.length()<spaceD){
                desc=desc+" ";
            }
        }else{
            desc = desc.substring(0,spaceD);
        }

        // The amount comes from String.valueOf, so 30 gives "30.0", which is padded to "   30.0".
        String imp=String.valueOf(importe);
        if(imp.length()<spaceI){
            while(imp.length()<spaceI){
                imp=" "+imp;
            }
        }else{
            imp = imp.substring(0,spaceI);
        }

        String s = desc+imp;
        return s;
    }

    /**
     * tipo plus ": " is padded or cut to 30 characters. The amount follows, padded to 7 as in
     * formatoGasto.
     */
    public String formatoStat(String tipo, double importe){
        //Tipo(30)importe(7)
        int spaceT = 30;
        int spaceI = 7;
        String imp=String.valueOf(importe);

        if(imp.length()<spaceI){
            while(imp.length()<spaceI){
                imp=" "+imp;
            }
        }else{
            imp = imp.substring(0,spaceI);
        }

        // "Comida" becomes "Comida: ", 8 characters, padded with 22 spaces to reach 30.
        String s = tipo +": ";
        if (s.length()<spaceT){
            while(s.length()<spaceT){
                s+=" ";
            }
        }else{
            s =s.substring(0,spaceT);
        }

        s+=imp;
        return  s;
    }

    /**
     * Returns "" when no config row exists. The seeded PIN is 0, which reads back as "0".
     */
    public String getPIN(Context c){
        //Devuelve string con el pin de la bd
        DBHelper sql = new DBHelper(c);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        String valor = "";
        // Reads the column as a string, so a number stored there comes back as its digits.
        Cursor cur = dbcon.rawQuery("SELECT cfg_PIN FROM tbl_config WHERE cfg_id = 1",null);
        if(cur.moveToFirst()){
            valor = cur.getString(0);
        }
        cur.close();
        dbcon.close();

        return valor;
    }

    public boolean usaPin(Context c){
        //Comprueba si esta activo el uso del PIN
        DBHelper sql = new DBHelper(c);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        String data = "";
        Cursor cur = dbcon.rawQuery("SELECT cfg_PIN_activo FROM tbl_config WHERE cfg_id = 1",null);
        // Only a stored 1 enables the PIN. With no row, data stays empty and the method returns
        // false.
        if(cur.moveToFirst()){
            data = cur.getString(0);
        }
        // A stored value such as "2" or "true" also gives false, because only the exact text "1"
        // matches.
        Boolean usaPin;
        if(data.equals("1")){
            usaPin = true;
        }else{
            usaPin = false;
        }
        cur.close();
        dbcon.close();
        return usaPin;
    }

    /**
     * Adds imp to the stored balance, so a negative imp subtracts: a balance of 100.0 with imp
     * -25.5 stores 74.5. getSaldo opens and closes its own connection before the update runs.
     */
    public void setSaldo(Context c,  double imp){
        //Suma al saldo el importe +=
        DBHelper sql = new DBHelper(c);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        //incrementar saldo
        double total = getSaldo(c);
        total += imp;
        ContentValues values = new ContentValues();
        values.put(DBMyMoney.CFG_SALDO, total);
        // Only the row with id 1 is updated. If that row is missing, the update changes nothing
        // and the new total is not kept.
        dbcon.update(DBMyMoney.TBL_CONFIG,values,DBMyMoney.CFG_IDCFG+"=?",
                new String[]{"1"});

        dbcon.close();
    }

    public double getSaldo(Context c){
        //Devuelve el saldo actual salvado en la tabla
        DBHelper sql = new DBHelper(c);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        // Stays 0 when row 1 is missing, so callers cannot tell a missing row from a zero balance.
        double saldo = 0;

        String [] campos = new String[] {DBMyMoney.CFG_SALDO};
        Cursor cur = dbcon.query(DBMyMoney.TBL_CONFIG,campos,DBMyMoney.CFG_IDCFG+"=?",new String[]{"1"},null,null,null);
        if(cur.moveToFirst()){
            saldo = cur.getDouble(0);
        }
        cur.close();
        dbcon.close();
        return  saldo;
    }

    /**
     * Rows are ordered by id, so array position i holds the type with id i+1, matching the +1 in
     * getTipoGasto.
     */
    public String []  fillTiposGasto(Context c){
        //llena un vector con los tipos de gasto
        DBHelper sql = new DBHelper(c);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        int ii = 0;

        String [] campos = new String[] {DBMyMoney.TG_IDTIPO,
                DBMyMoney.TG_TIPO};
        Cursor cur = dbcon.query(DBMyMoney.TBL_TIPOGASTO,campos,null,null,null,
                null,DBMyMoney.TG_IDTIPO);
        // Sized from the row count, so every type fits, and an empty table gives an empty array.
        String [] valores = new String[cur.getCount()];
        if(cur.moveToFirst()){
            do{
                valores[ii]= cur.getString(1);
                ii++;
            }while (cur.moveToNext());
        }
        cur.close();
        dbcon.close();

        return valores;
    }

    public String getTipoGasto(Context c, int idTipo){
        //Obtenemos el tipo de gasto
        DBHelper sql = new DBHelper(c);
        SQLiteDatabase dbcon = sql.getWritableDatabase();
        String tipo = "";

        String[] col = new String[] {DBMyMoney.TG_TIPO};
        // Turns a zero-based position into the id: position 0 reads id 1, the first seeded type.
        Cursor cur = dbcon.query(DBMyMoney.TBL_TIPOGASTO,col,DBMyMoney.TG_IDTIPO+"=?",
                    new String[] {String.valueOf(idTipo+1)},null,null,null);
        // On a fresh cursor moveToNext goes to the first row. When no id matches, the result stays
        // "".
        if(cur.moveToNext()){
            tipo = cur.getString(0);
        }

        cur.close();
        dbcon.close();
        return tipo;
    }

}

/*
 * Creates and versions the local SQLite file eSRT.db with two tables: ESRT, a row per permit
 * period with every column stored as TEXT, and ESRT_MAS, a list of permit and registration number
 * pairs. onCreate drops and rebuilds ESRT and creates ESRT_MAS only if it is missing. A version
 * change in either direction goes through onUpgrade, which wipes ESRT and reruns onCreate, so ESRT
 * rows are lost on any version change while ESRT_MAS rows survive. The column name constants are
 * public so other code can build queries against these tables.
 */
package nic.hp.esrt;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DbHelper extends SQLiteOpenHelper {


    /**
     * Captured once, when the helper is constructed, and never refreshed, so strDate keeps the
     * construction time for the helper's whole life.
     */
    Date d = Calendar.getInstance().getTime();
    SimpleDateFormat date =new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
    SimpleDateFormat time =new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    String currentDate = date.format(d);
    String currentTime = time.format(d);

    /**
     * Joins the day, full English month name and four-digit year with the 12-hour clock time and
     * AM/PM marker, separated by " at ".
     */
    String strDate=currentDate+" at "+currentTime;

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and lowering
     * it calls onDowngrade; either path drops every ESRT row.
     */
    private static final int DATABASE_VERSION = 1;
    protected static final String DATABASE_NAME = "eSRT.db";
    protected static final String COLUMN_ID = "id";

    public static final String TABLE_NAME_ESRT = "ESRT";
    public static final String TABLE_NAME_ESRT_MAS = "ESRT_MAS";

    public static final String  COLUMN_NAME_REGNO ="RegNo";
    public static final String  COLUMN_NAME_YEAR ="current_year";
    public static final String  COLUMN_NAME_MONTH ="current_month";
    public static final String  COLUMN_NAME_PERMITNO ="PermitNo";
    public static final String  COLUMN_NAME_PEN_CODE ="ClosingBalance";
    public static final String  COLUMN_NAME_PPO_NO ="emp_code";
    public static final String  COLUMN_NAME_SRT_YEAR ="year";
    public static final String  COLUMN_NAME_SRT_MONTH ="month";
    public static final String  COLUMN_NAME_TOTALSRT ="TotalSrt";
    public static final String  COLUMN_NAME_GPF_CPF_NO ="gpf_cpf_no";
    public static final String  COLUMN_NAME_PENSIONER_NAME ="emp_name";
    public static final String  COLUMN_NAME_NAME ="Name";
    public static final String  COLUMN_NAME_FROMDATE ="fromdate";
    public static final String  COLUMN_NAME_TODATE ="toDate";
    public static final String  COLUMN_NAME_SEATINGCAPACITY ="seatingcapacity";
    public static final String  COLUMN_NAME_VEHICLECLASS ="VehicleClass";
    public static final String  COLUMN_NAME_PAYMENTSTATUS ="paymentstatus";
    public static final String  COLUMN_NAME_DESIGNATION ="designation";
    public static final String  COLUMN_NAME_HEADER_DESCRIPTION ="header_desc";
    public static final String  COLUMN_NAME_Amount ="amount";
    public static final String  COLUMN_NAME_LAST_UPDATED ="strDate";
    public static final String  COLUMN_NAME_LASTUPDATEDON ="lastupdatedon";

    /**
     * The leading and trailing spaces matter because this is concatenated straight after the
     * column name and before the comma.
     */
    private static final String PRIMARY_KEY_AUTO_INCREMENT = " INTEGER primary key autoincrement ";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    public static final String TABLE_OPERATION="Table_Operation";
    public static final String TAG_DELETE_CREATE_ESRT="DELETE ESRT TABLE AND CREATE DATABASE";

    /**
     * Builds the id column plus twelve TEXT columns, so numeric values such as year, month or
     * totals compare and sort as text. The final column has no trailing comma before the closing
     * bracket. There is no IF NOT EXISTS here, so it relies on the preceding DROP to avoid failing
     * on an existing table.
     */
    public static final String SQL_CREATE_TABLE_ESRT =
            "CREATE TABLE " + TABLE_NAME_ESRT+ " ("+
                    COLUMN_ID + PRIMARY_KEY_AUTO_INCREMENT + COMMA_SEP +

                    COLUMN_NAME_PERMITNO + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_SRT_MONTH + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_SRT_YEAR + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_FROMDATE + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_TODATE + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_REGNO + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_VEHICLECLASS + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_SEATINGCAPACITY + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_TOTALSRT + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_PAYMENTSTATUS + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_LASTUPDATEDON + TEXT_TYPE +
                    " )";


    /**
     * Holds only permit and registration number pairs, with its own autoincrement id. Unlike ESRT
     * it is not dropped, so an upgrade keeps the registered permits.
     */
    public static final String SQL_CREATE_TABLE_ESRT_MAS =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_ESRT_MAS+ " ("+
                    COLUMN_ID + PRIMARY_KEY_AUTO_INCREMENT + COMMA_SEP +
                    COLUMN_NAME_PERMITNO + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_REGNO + TEXT_TYPE +
                    " )";

    /**
     * IF EXISTS makes the drop a no-op on a fresh database, so onCreate can run it
     * unconditionally.
     */
    private static final String SQL_DELETE_ESRT =
            "DROP TABLE IF EXISTS "+TABLE_NAME_ESRT;


    /**
     * Passes a null cursor factory, so the default cursors are used. The file is only opened or
     * created when a readable or writable database is first requested, not here.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Runs the steps in order: log, drop ESRT, create ESRT, log, then create ESRT_MAS. Both Log.d
     * calls print the full SQL under the Table_Operation tag.
     */
    public void onCreate(SQLiteDatabase db) {
        Log.d(TABLE_OPERATION,TAG_DELETE_CREATE_ESRT+
                SQL_CREATE_TABLE_ESRT
        );
        // Dropping first lets onCreate also serve as the rebuild step for onUpgrade without the
        // plain CREATE TABLE failing.
        db.execSQL(SQL_DELETE_ESRT);
        db.execSQL(SQL_CREATE_TABLE_ESRT);
        Log.d(TABLE_OPERATION,
                SQL_CREATE_TABLE_ESRT_MAS
        );
        // Uses IF NOT EXISTS, so rerunning this through onUpgrade keeps the existing ESRT_MAS
        // table and its rows.
        db.execSQL(SQL_CREATE_TABLE_ESRT_MAS);
    }

    /**
     * Ignores both version numbers, so every upgrade has the same effect: ESRT is emptied and
     * recreated and ESRT_MAS is left as it is.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL(SQL_DELETE_ESRT);
        onCreate(db);
    }
    /**
     * Routing downgrades to onUpgrade lets an install with a higher stored version open instead of
     * failing, at the cost of the ESRT rows.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}

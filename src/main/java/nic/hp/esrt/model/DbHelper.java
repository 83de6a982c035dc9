/*
 * Builds the SQL schema for the app's local SQLite file from column-name constants joined with
 * padded type fragments, and hands it to Android's SQLiteOpenHelper, which decides when the
 * statements run. The helper runs onCreate only while the file has no schema yet. onUpgrade and
 * onDowngrade both route back to onCreate, so a version change re-runs the create statements and
 * leaves existing tables and rows untouched. Table and column constants are public, so queries
 * elsewhere can name columns through them rather than literals.
 */
package nic.hp.esrt.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for the "esrt.db" file. onCreate creates ESRT, ESRT_MAS and the directory's
 * tbl_directory, tbl_engagements, tbl_user and tbl_lastupdate; tbl_public_engagements is not
 * created.
 */
public class DbHelper extends SQLiteOpenHelper {

    protected static final String TAG_ERROR = "ERROR";
    protected static final String TAG_DB = "DB";
    protected static final String TAG_ALERT = "ALTER";

    public static final String TABLE_OPERATION = "Table Operation";
    protected static final String TAG_DEBUG = "DEBUG";
    // If you change the database schema, you must increment the database version.
    protected static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "esrt.db";
    /**
     * The spaces around each type keep a column name apart from its type and the next comma:
     * PermitNo + TEXT_TYPE + COMMA_SEP gives "PermitNo TEXT ,", while an unpadded "TEXT" would
     * give the single token "PermitNoTEXT".
     */
    protected static final String TEXT_TYPE = " TEXT ";
    protected static final String INT_TYPE = " INT ";
    /**
     * When an insert leaves such a column out, it gets the current UTC date as YYYY-MM-DD text; an
     * explicit value, NULL included, overrides the default.
     */
    protected static final String DATE_TYPE = " DATE DEFAULT CURRENT_DATE ";
    protected static final String PRIMARY_KEY_AUTO_INCREMENT = " INTEGER PRIMARY KEY AUTOINCREMENT ";
    protected static final String COMMA_SEP = ",";
    public static final String TABLE_NAME_ESRT = "ESRT";
    public static final String COLUMN_NAME_PERMITNO = "PermitNo";
    public static final String COLUMN_NAME_SRT_MONTH = "month";
    public static final String COLUMN_NAME_SRT_YEAR = "year";
    public static final String COLUMN_NAME_NAME = "Name";
    /**
     * Resolves to the same "Name" column as COLUMN_NAME_NAME, so either constant reads or writes
     * one field.
     */
    public static final String COLUMN_NAME_PERSON = "Name";
    public static final String COLUMN_NAME_FROMDATE = "fromdate";
    public static final String COLUMN_NAME_TODATE = "toDate";
    public static final String COLUMN_NAME_REGNO = "RegNo";
    public static final String COLUMN_NAME_VEHICLECLASS = "VehicleClass";
    public static final String COLUMN_NAME_SEATINGCAPACITY = "seatingcapacity";
    public static final String COLUMN_NAME_TOTALSRT = "TotalSrt";
    public static final String COLUMN_NAME_PAYMENTSTATUS = "paymentstatus";
    public static final String COLUMN_NAME_LASTUPDATEDON = "lastupdatedon";



    /**
     * Expands to "CREATE TABLE IF NOT EXISTS ESRT (ID INTEGER PRIMARY KEY AUTOINCREMENT ,PermitNo
     * TEXT ,month TEXT ,..." and ends "lastupdatedon TEXT  )"; the last column has no COMMA_SEP
     * because a comma before the closing parenthesis is a syntax error. AUTOINCREMENT records the
     * highest id in sqlite_sequence, so ids of deleted rows are not handed out again. All other
     * columns are TEXT, so they compare as text: "10" sorts before "9".
     */
    public static final String SQL_CREATE_TABLE_ESRT = "CREATE TABLE IF NOT EXISTS ESRT (ID INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP
            + COLUMN_NAME_PERMITNO  + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_SRT_MONTH + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_SRT_YEAR  + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_NAME+     TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_FROMDATE  + TEXT_TYPE + COMMA_SEP

            + COLUMN_NAME_TODATE  + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_REGNO   + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_VEHICLECLASS + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_SEATINGCAPACITY  +TEXT_TYPE + COMMA_SEP

            + COLUMN_NAME_TOTALSRT   +TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_PAYMENTSTATUS + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_LASTUPDATEDON+TEXT_TYPE
            + " )";
    /**
     * Stores PermitNo and RegNo next to an auto-assigned ID, with no uniqueness on either, so
     * inserting the same pair twice keeps two rows.
     */
    public static final String SQL_CREATE_TABLE_ESRT_MAS = "CREATE TABLE IF NOT EXISTS ESRT_MAS (ID INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP
            + COLUMN_NAME_PERMITNO  + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_REGNO  + TEXT_TYPE
            + " )";
    public static final String TABLE_NAME_LAST_UPDATE = "tbl_lastupdate";
    public static final String COLUMN_NAME_LAST_UPDATE = "last_update";
    /**
     * Nothing in this schema limits the table to one row, so code that keeps a single latest value
     * has to update or clear rows itself.
     */
    public static final String SQL_CREATE_TABLE_LAST_UPDATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_LAST_UPDATE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP
            + COLUMN_NAME_LAST_UPDATE + TEXT_TYPE
            + " )";

    public static final String TABLE_NAME_USER_TABLE = "tbl_user";

    /**
     * The user table reuses the physical names "Name", "Address", "Fax" and "Email" that the
     * directory constants also map to.
     */
    public static final String COLUMN_NAME_USER_NAME = "Name";
    public static final String COLUMN_NAME_USER_NAME_CODE = "NameCode";
    public static final String COLUMN_NAME_USER_ADDRESS = "Address";
    public static final String COLUMN_NAME_USER_DESIGNATION = "Designation";
    public static final String COLUMN_NAME_USER_PHONE = "Phone";
    public static final String COLUMN_NAME_USER_FAX = "Fax";
    public static final String COLUMN_NAME_USER_EMAIL = "Email";

    /**
     * Email is followed by COMMA_SEP because the table-level clause PRIMARY KEY (NameCode) comes
     * next. An insert that repeats an existing NameCode fails with a constraint error unless the
     * caller picks a conflict strategy such as replace.
     */
    public static final String SQL_CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_USER_TABLE + " (" +
            COLUMN_NAME_USER_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_USER_NAME_CODE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_USER_ADDRESS + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_USER_DESIGNATION + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_USER_PHONE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_USER_FAX + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_USER_EMAIL + TEXT_TYPE + COMMA_SEP

            + " PRIMARY KEY ( " + COLUMN_NAME_USER_NAME_CODE + ")"
            + " )";



    public static final String TABLE_NAME_VIP_DIRECTORY = "tbl_directory";
    public static final String TABLE_NAME_VIP_ENGAGEMENTS = "tbl_engagements";
    public static final String TABLE_NAME_VIP_PUBLIC_ENGAGEMENTS = "tbl_public_engagements";

    public static final String COLUMN_NAME_ID = "ID";
    public static final String COLUMN_NAME_DESIGNATION_ID = "Designation";
    public static final String COLUMN_NAME_LEVEL_OF_DIRECTORY = "LevelOfDirectory";
    public static final String COLUMN_NAME_DESIGNATION_NAME = "DesignationName";
    public static final String COLUMN_NAME_ADDRESS = "Address";
    /**
     * District, Tehsil, Sdo and Block each sit beside their own ...Name column, and all are TEXT,
     * so both values come back from one row without a join.
     */
    public static final String COLUMN_NAME_DISTRICT_ID = "District";
    public static final String COLUMN_NAME_TEHSIL_ID = "Tehsil";
    public static final String COLUMN_NAME_SDO_ID = "Sdo";
    public static final String COLUMN_NAME_BLOCK = "Block";
    public static final String COLUMN_NAME_DISTRICT_NAME = "DistrictName";
    public static final String COLUMN_NAME_TEHSIL_NAME = "TehsilName";
    public static final String COLUMN_NAME_SDO_NAME = "SdoName";
    public static final String COLUMN_NAME_BLOCK_NAME = "BlockName";
    public static final String COLUMN_NAME_FILL_OR_VACCANT = "FillOrVaccant";
    public static final String COLUMN_NAME_PHONE_OFFICE = "Phone_Office";
    public static final String COLUMN_NAME_MOBILE = "Mobile";
    public static final String COLUMN_NAME_PHONE_RESIDENCE = "Phone_Residence";
    public static final String COLUMN_NAME_FAX = "Fax";
    public static final String COLUMN_NAME_EMAIL = "Email";
    public static final String COLUMN_NAME_DATE_OF_JOINING_OR_VACCANT = "DateOfJoiningOrVaccant";
    public static final String COLUMN_NAME_EXTRA1 = "Extra1";
    public static final String COLUMN_NAME_EXTRA2 = "Extra2";
    public static final String COLUMN_NAME_EXTRA3 = "Extra3";
    public static final String COLUMN_NAME_EXTRA4 = "Extra4";

    /**
     * ID is declared INT, not INTEGER, so PRIMARY KEY (ID) does not make it a rowid alias. SQLite
     * assigns no ids here; callers supply them, and an ID already present is rejected unless a
     * conflict strategy is given. The other 24 columns are TEXT.
     */
    public static final String SQL_CREATE_TABLE_VIP_DIRECTORY = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_VIP_DIRECTORY + " (" +
            COLUMN_NAME_ID + INT_TYPE + COMMA_SEP
            + COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_DESIGNATION_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_DESIGNATION_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_LEVEL_OF_DIRECTORY + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ADDRESS + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_DISTRICT_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_DISTRICT_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_TEHSIL_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_TEHSIL_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_SDO_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_SDO_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_BLOCK + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_BLOCK_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_FILL_OR_VACCANT + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_PHONE_OFFICE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_MOBILE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_PHONE_RESIDENCE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_FAX + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EMAIL + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_DATE_OF_JOINING_OR_VACCANT + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA1 + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA2 + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA3 + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA4 + TEXT_TYPE + COMMA_SEP

            + " PRIMARY KEY ( " + COLUMN_NAME_ID + ")"
            + " )";


    public static final String COLUMN_NAME_ENGAGEMENT_OFFICER_NAME = "OfficerName";
    public static final String COLUMN_NAME_ENGAGEMENT_DEPARTMENT_NAME = "DepartmentName";
    public static final String COLUMN_NAME_ENGAGEMENT_REFERENCE_NUMBER = "RefNumber";
    public static final String COLUMN_NAME_ENGAGEMENT_ROOM_NUMBER = "RoomNumber";
    public static final String COLUMN_NAME_ENGAGEMENT_DATE = "EngagementDate";
    public static final String COLUMN_NAME_ENGAGEMENT_ENTRY_DATE = "EngagementEntryDate";
    public static final String COLUMN_NAME_ENGAGEMENT_FROM = "EngagementFrom";
    public static final String COLUMN_NAME_ENGAGEMENT_TO = "EngagementTo";
    public static final String COLUMN_NAME_ENGAGEMENT_VENUE = "Venue";
    public static final String COLUMN_NAME_ENGAGEMENT_VENUE_OTHER = "VenueOther";
    public static final String COLUMN_NAME_ENGAGEMENT_SUBJECT = "Subject";
    public static final String COLUMN_NAME_ENGAGEMENT_PARTICIPANTS = "Participants";
    public static final String COLUMN_NAME_ENGAGEMENT_TYPE = "EngagementType";
    public static final String COLUMN_NAME_ENGAGEMENT_REMARK = "Remark";
    public static final String COLUMN_NAME_ENGAGEMENT_NOT_AVAIL = "NotAvail";
    public static final String COLUMN_NAME_ENGAGEMENT_OFF_AVAIL = "OffAvail";


    /**
     * ID here is INT with no key constraint, so duplicate or absent ids are accepted.
     * EngagementEntryDate is the only column with a default, today's UTC date. EXTRA4 comes last,
     * so it has no trailing comma.
     */
    public static final String SQL_CREATE_TABLE_VIP_ENGAGEMENTS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_VIP_ENGAGEMENTS + " (" +
            COLUMN_NAME_ID + INT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_OFFICER_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_DEPARTMENT_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_REFERENCE_NUMBER + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_ROOM_NUMBER + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_DATE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_ENTRY_DATE + DATE_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_FROM + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_TO + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_VENUE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_VENUE_OTHER + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_SUBJECT + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_PARTICIPANTS + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_TYPE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_REMARK + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_NOT_AVAIL + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_OFF_AVAIL + TEXT_TYPE + COMMA_SEP

            + COLUMN_NAME_EXTRA1 + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA2 + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA3 + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA4 + TEXT_TYPE

             + " )";

    /**
     * Uses the same column list as tbl_engagements but lacks IF NOT EXISTS, so running it while
     * the table exists throws SQLException; running SQL_DELETE_PUBLIC_ENGAGEMENTS first avoids
     * that.
     */
    public static final String SQL_CREATE_TABLE_VIP_PUBLIC_ENGAGEMENTS = "CREATE TABLE " + TABLE_NAME_VIP_PUBLIC_ENGAGEMENTS + " (" +
            COLUMN_NAME_ID + INT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_OFFICER_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_DEPARTMENT_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_REFERENCE_NUMBER + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_ROOM_NUMBER + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_DATE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_ENTRY_DATE + DATE_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_FROM + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_TO + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_VENUE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_VENUE_OTHER + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_SUBJECT + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_PARTICIPANTS + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_TYPE + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_REMARK + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_NOT_AVAIL + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_ENGAGEMENT_OFF_AVAIL + TEXT_TYPE + COMMA_SEP

            + COLUMN_NAME_EXTRA1 + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA2 + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA3 + TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME_EXTRA4 + TEXT_TYPE

            + " )";

    /**
     * IF EXISTS turns each DROP into a no-op when its table is absent, so these can run without
     * checking first.
     */
    public static final String SQL_DELETE_USER = "DROP TABLE IF EXISTS " + TABLE_NAME_USER_TABLE;
    public static final String SQL_TRANCATE_USER = "TRUNCATE  TABLE " + TABLE_NAME_USER_TABLE;

    public static final String SQL_DELETE_ENGAGEMENTS = "DROP TABLE IF EXISTS " + TABLE_NAME_VIP_ENGAGEMENTS;
    public static final String SQL_TRANCATE_ENGAGEMENTS = "TRUNCATE  TABLE " + TABLE_NAME_VIP_ENGAGEMENTS;

    public static final String SQL_DELETE_PUBLIC_ENGAGEMENTS = "DROP TABLE IF EXISTS " + TABLE_NAME_VIP_PUBLIC_ENGAGEMENTS;
    public static final String SQL_TRANCATE_PUBLIC_ENGAGEMENTS= "TRUNCATE  TABLE " + TABLE_NAME_VIP_PUBLIC_ENGAGEMENTS;

    public static final String SQL_DELETE_VIP_DIRECTORY = "DROP TABLE IF EXISTS " + TABLE_NAME_VIP_DIRECTORY;
    public static final String SQL_TRANCATE_VIP_DIRECTORY = "TRUNCATE  TABLE " + TABLE_NAME_VIP_DIRECTORY;

    public static final String SQL_DELETE_LAST_UPDATE = "DROP TABLE IF EXISTS " + TABLE_NAME_LAST_UPDATE;
    public static final String SQL_TRANCATE_LAST_UPDATE = "TRUNCATE  TABLE " + TABLE_NAME_LAST_UPDATE;

    /**
     * A null CursorFactory gives the platform's default cursors. Building the helper does not open
     * the file; that happens on the first getReadableDatabase or getWritableDatabase call.
     */
    public DbHelper(Context context) {
        // The helper compares the file's stored version with DATABASE_VERSION (1). A new file runs
        // onCreate and is stamped 1, and a later open of that version-1 file runs no callback.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The six statements have no foreign keys between them, so their order carries no dependency.
     * The helper wraps this call in a transaction, so if one statement throws, the tables created
     * before it roll back and the next open starts over.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_ESRT);
        db.execSQL(SQL_CREATE_TABLE_ESRT_MAS);
        db.execSQL(SQL_CREATE_TABLE_VIP_DIRECTORY);
        db.execSQL(SQL_CREATE_TABLE_VIP_ENGAGEMENTS);
        db.execSQL(SQL_CREATE_TABLE_USER);
        db.execSQL(SQL_CREATE_TABLE_LAST_UPDATE);


    }

    /**
     * Nothing is dropped or altered, so a column later added to a create string does not reach a
     * table that already exists in a user's file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-runs the table creation statements, which create only the tables that are missing
        onCreate(db);
    }

    /**
     * The base onDowngrade throws, so without this override a file whose stored version is higher
     * than DATABASE_VERSION could not be opened. Delegating to onUpgrade only makes sure the known
     * tables exist and keeps any extra tables or columns.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}

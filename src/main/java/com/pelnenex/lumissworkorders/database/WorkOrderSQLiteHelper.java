/*
 * Keeps the app's on-device SQLite schema: fourteen tables covering daily work orders, work
 * orders, their attachments, materials and tools, plus tables of tool, article, measure unit,
 * worker, vehicle, status, client and client address records. Table and column names are public
 * string constants, so the CREATE and DROP statements built here and any code that queries these
 * tables use the same spelling. SQLiteOpenHelper calls onCreate on the first open of a file with
 * no stored version, and onCreate runs one CREATE per table. When DATABASE_VERSION is raised above
 * the stored version, onUpgrade drops all fourteen tables and calls onCreate again, so an upgrade
 * discards every stored row. Tables refer to each other only through plain INTEGER columns that
 * SQLite does not check.
 */
package com.pelnenex.lumissworkorders.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Adds nothing to SQLiteOpenHelper but these constants and the two lifecycle callbacks; opening,
 * caching and closing the connection are left to the superclass.
 */
public class WorkOrderSQLiteHelper extends SQLiteOpenHelper {

    // Database name and version
    public static final String DATABASE_NAME = "lumissworkorders";
    /**
     * SQLiteOpenHelper stores this number in the database file; raising it makes the next open
     * call onUpgrade, which wipes all data, and lowering it makes the open throw because
     * onDowngrade is not overridden.
     */
    private static final int DATABASE_VERSION = 1;

    // T A B L E   Definition start -----------------------------
    public static final String TABLE_MEASURE_UNITS_CODE = "measure_unit_code";
    public static final String TABLE_STATUSES_CODE = "statuses_code";
    public static final String TABLE_WORKERS_CODE = "workers_code";
    public static final String TABLE_TOOLS_CODE = "tools_codes";
    public static final String TABLE_ARTICLES_CODE = "articles_code";
    public static final String TABLE_VEHICLES_CODE = "vehicles_code";
    public static final String TABLE_CLIENTS = "clients";
    public static final String TABLE_CLIENT_ADDRESS = "client_address";

    /**
     * Five of the six tables from here on have an INTEGER column pointing at another of them;
     * daily_work_order has none and sits at the top of that chain.
     */
    public static final String TABLE_WORK_ORDER = "work_order";
    public static final String TABLE_DAILY_WO_ATT = "daily_wo_att";
    public static final String TABLE_WO_ATT = "wo_att";
    public static final String TABLE_MATERIALS = "materials";
    public static final String TABLE_TOOLS = "tools";
    public static final String TABLE_DAILY_WORK_ORDER = "daily_work_order";
    // T A B L E   Definition end -------------------------------

    // All table column definition -----------------
    public static final String WO_COLUMN_NOTE = "note_wo";
    // Work Order
    public static final String WO_COLUMN_ID = "_id";
    /**
     * UNIQUE, so inserting a second row with the same id_wo fails (insert returns -1), while
     * SQLite still lets many rows hold NULL here.
     */
    public static final String WO_COLUMN_ID_WO = "id_wo";
    /**
     * A plain INTEGER with no FOREIGN KEY clause: SQLite neither checks that the daily work order
     * exists nor removes work orders when it is deleted.
     */
    public static final String WO_COLUMN_DAILY_WO_ID_FK = "daily_wo_id_fk";
    public static final String WO_COLUMN_RBR = "rbr";
    public static final String WO_COLUMN_TEAM_LEADER = "team_leader";
    public static final String WO_COLUMN_CLIENT = "client";
    public static final String WO_COLUMN_ADDRESS = "address";
    /**
     * Latitude and longitude are REAL, stored by SQLite as 8-byte floating point numbers.
     */
    public static final String WO_COLUMN_LATITUDE_WO = "latitude_wo";
    public static final String WO_COLUMN_LONGITUDE_WO = "longitude_wo";
    public static final String WO_COLUMN_PROBLEM_DESC = "problem_desc";
    public static final String WO_COLUMN_DONE_SHORT_DESC = "done_short_desc";
    public static final String WO_COLUMN_DONE_LONG_DESC = "done_long_desc";
    /**
     * Times are TEXT, so they keep whatever string callers write and sort and compare as text, not
     * as instants.
     */
    public static final String WO_COLUMN_START_TIME_WO = "start_time_wo";
    public static final String WO_COLUMN_END_TIME_WO = "end_time_wo";
    public static final String WO_COLUMN_SPENT_TIME_WO = "spent_time_wo";
    // Daily Work Order
    public static final String DAILY_WO_COLUMN_ID = "_id";
    /**
     * UNIQUE like id_wo, so a repeated daily order id is rejected on insert.
     */
    public static final String DAILY_WO_COLUMN_ID_DWO = "id_daily_wo";
    public static final String DAILY_WO_COLUMN_WORKER = "worker";
    public static final String DAILY_WO_COLUMN_DATE = "date";
    public static final String DAILY_WO_COLUMN_COMPANY = "company";
    public static final String DAILY_WO_COLUMN_DESCRIPTION = "description";
    public static final String DAILY_WO_COLUMN_DRIVER = "driver";
    /**
     * Same value, "inventory_num", as TOOLS_COLUMN_INVENTORY_NUM and
     * VEHICLES_CODE_COLUMN_INVENTORY_NUM; queries joining these tables must qualify the column.
     */
    public static final String DAILY_WO_COLUMN_VEHICLE_INVENTORY_NUM = "inventory_num";
    public static final String DAILY_WO_COLUMN_VEHICLE_NAME = "vehicle_name";
    public static final String DAILY_WO_COLUMN_STATUS = "status";
    public static final String DAILY_WO_COLUMN_START_TIME_DAILY = "start_time_daily";
    public static final String DAILY_WO_COLUMN_END_TIME_DAILY_WO = "end_time_daily_wo";
    /**
     * REAL here but INTEGER in work_order; under SQLite affinity 2.0 written to the INTEGER column
     * becomes 2, while 1.5 stays 1.5 because it cannot convert without loss.
     */
    public static final String DAILY_WO_COLUMN_SPENT_TIME_DAILY_WO = "spent_time_daily_wo";
    // Daily Work Order Attachment
    public static final String DAILY_WO_ATT_COLUMN_ID = "_id";
    /**
     * UNIQUE, so each daily attachment id can be stored once.
     */
    public static final String DAILY_WO_ATT_COLUMN_ID_D_WO_ATT = "daily_wo_att_id";
    public static final String DAILY_WO_ATT_COLUMN_NAME = "name";
    public static final String DAILY_WO_ATT_COLUMN_CONTENT = "content";
    /**
     * Links an attachment to a daily work order by value only; nothing stops it pointing at a row
     * that is absent.
     */
    public static final String DAILY_WO_ATT_COLUMN_D_WO_ID_FK = "d_wo_att_d_wo_id_fk";
    // Work Order Attachment
    public static final String WO_ATT_COLUMN_ID = "_id";
    /**
     * UNIQUE, so each work order attachment id can be stored once.
     */
    public static final String WO_ATT_COLUMN_ID_WO_ATT = "wo_att_id";
    public static final String WO_ATT_COLUMN_NAME = "name";
    public static final String WO_ATT_COLUMN_CONTENT = "content";
    /**
     * Unchecked link from an attachment to a work order, as with the other *_fk columns.
     */
    public static final String WO_ATT_COLUMN_WO_ID_FK = "wo_att_wo_id_fk";
    // Materials
    public static final String MATERIALS_COLUMN_ID = "_id";
    /**
     * UNIQUE per material row; the work order it belongs to is held in materials_wo_id_fk.
     */
    public static final String MATERIALS_COLUMN_ID_MAT = "materials_id";
    public static final String MATERIALS_COLUMN_ARTICLE_CODE_MATER = "article_code";
    /**
     * Planned and spent quantities are REAL, so amounts such as 2.5 keep their fraction.
     */
    public static final String MATERIALS_COLUMN_PLANNED_QUANTITY = "planned_quantity";
    public static final String MATERIALS_COLUMN_SPENT_QUANTITY = "spent_quantity";
    public static final String MATERIALS_COLUMN_MEASURE_UNIT = "measure_unit";
    public static final String MATERIALS_COLUMN_DESCRIPTION = "description";
    public static final String MATERIALS_COLUMN_WO_ID_FK = "materials_wo_id_fk";
    // Tools
    public static final String TOOLS_COLUMN_ID = "_id";
    /**
     * UNIQUE per tool row; unlike tools_codes, inventory_num in this table has no UNIQUE, so one
     * tool number may appear on many rows.
     */
    public static final String TOOLS_COLUMN_ID_TOOLS = "tools_id";
    public static final String TOOLS_COLUMN_INVENTORY_NUM = "inventory_num";
    public static final String TOOLS_COLUMN_NAME = "name";
    public static final String TOOLS_COLUMN_WO_ID_FK = "tools_wo_id_fk";
    // Tools Codes
    public static final String TOOLS_CODE_COLUMN_ID = "_id";
    /**
     * UNIQUE here, so a second tools_codes row with the same inventory number fails on insert.
     */
    public static final String TOOLS_CODE_COLUMN_INVENTORY_NUM = "inventory_num";
    public static final String TOOLS_CODE_COLUMN_NAME = "name";
    // Articles Code
    public static final String ARTICLES_CODE_COLUMN_ID = "_id";
    public static final String ARTICLES_CODE_COLUMN_ID_ARTICLES = "articles_id";
    public static final String ARTICLES_CODE_COLUMN_NAME = "name";
    // Measurement Units Code
    public static final String MEASURE_UNITS_CODE_COLUMN_ID = "_id";
    public static final String MEASURE_UNITS_CODE_COLUMN_ID_MEASURE_UNIT = "measure_unit_id";
    public static final String MEASURE_UNITS_CODE_COLUMN_NAME = "name";
    // Workers Code
    public static final String WORKERS_CODE_COLUMN_ID = "_id";
    public static final String WORKERS_CODE_COLUMN_ID_WORKER = "id_worker";
    public static final String WORKERS_CODE_COLUMN_NAME = "name";
    // Vehicles Code
    public static final String VEHICLES_CODE_COLUMN_ID = "_id";
    /**
     * UNIQUE, yet the CREATE below lists name before inventory_num, so reading by index gives name
     * at 1 and inventory_num at 2.
     */
    public static final String VEHICLES_CODE_COLUMN_INVENTORY_NUM = "inventory_num";
    public static final String VEHICLES_CODE_COLUMN_NAME = "name";
    public static final String VEHICLES_CODE_COLUMN_CAR_REG = "car_registration";
    // Statuses Code
    public static final String STATUSES_CODE_COLUMN_ID = "_id";
    public static final String STATUSES_CODE_COLUMN_ID_STATUSES = "id_statuses";
    public static final String STATUSES_CODE_COLUMN_NAME = "name";
    // Clients Code
    public static final String CLIENTS_COLUMN_ID = "_id";
    public static final String CLIENTS_COLUMN_ID_CLIENTS = "clients_id";
    public static final String CLIENTS_COLUMN_NAME = "name";
    // Clients Address
    public static final String CLIENT_ADDRESS_COLUMN_ID = "_id";
    /**
     * No UNIQUE on client, so one client value can have several address rows.
     */
    public static final String CLIENT_ADDRESS_COLUMN_CLIENT = "client";
    public static final String CLIENT_ADDRESS_COLUMN_ADDRESS = "address";
    public static final String CLIENT_ADDRESS_COLUMN_LATITUDE = "latitude";
    public static final String CLIENT_ADDRESS_COLUMN_LONGITUDE = "longitude";

    // T A B L E   create statements ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
    public static final String CREATE_TABLE_TOOLS_CODE = " CREATE TABLE " + TABLE_TOOLS_CODE
            + " ( " + TOOLS_CODE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TOOLS_CODE_COLUMN_INVENTORY_NUM + " INTEGER UNIQUE, "
            + TOOLS_CODE_COLUMN_NAME + " TEXT);";
    public static final String CREATE_TABLE_ARTICLES_CODE = " CREATE TABLE " + TABLE_ARTICLES_CODE
            + " ( " + ARTICLES_CODE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ARTICLES_CODE_COLUMN_ID_ARTICLES + " TEXT UNIQUE, "
            + ARTICLES_CODE_COLUMN_NAME + " TEXT);";
    public static final String CREATE_TABLE_MEASUREMENT_UNITS_CODE = " CREATE TABLE " + TABLE_MEASURE_UNITS_CODE
            + " ( " + MEASURE_UNITS_CODE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MEASURE_UNITS_CODE_COLUMN_ID_MEASURE_UNIT + " TEXT UNIQUE, "
            + MEASURE_UNITS_CODE_COLUMN_NAME + " TEXT);";
    public static final String CREATE_TABLE_CLIENTS = " CREATE TABLE " + TABLE_CLIENTS
            + " ( " + CLIENTS_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CLIENTS_COLUMN_ID_CLIENTS + " TEXT UNIQUE, "
            + CLIENTS_COLUMN_NAME + " TEXT);";
    /**
     * The only table here besides its _id with no UNIQUE column, so duplicate address rows are
     * allowed.
     */
    public static final String CREATE_TABLE_CLIENT_ADDRESS = " CREATE TABLE " + TABLE_CLIENT_ADDRESS
            + " ( " + CLIENT_ADDRESS_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CLIENT_ADDRESS_COLUMN_CLIENT + " TEXT, "
            + CLIENT_ADDRESS_COLUMN_ADDRESS + " TEXT, "
            + CLIENT_ADDRESS_COLUMN_LATITUDE + " REAL, "
            + CLIENT_ADDRESS_COLUMN_LONGITUDE + " REAL);";
    public static final String CREATE_TABLE_WO_ATT = " CREATE TABLE " + TABLE_WO_ATT
            + " ( " + WO_ATT_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + WO_ATT_COLUMN_ID_WO_ATT + " INTEGER UNIQUE, "
            + WO_ATT_COLUMN_NAME + " TEXT, "
            + WO_ATT_COLUMN_CONTENT + " TEXT, "
            + WO_ATT_COLUMN_WO_ID_FK + " INTEGER);";
    public static final String CREATE_TABLE_TOOLS = " CREATE TABLE " + TABLE_TOOLS
            + " ( " + TOOLS_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TOOLS_COLUMN_ID_TOOLS + " INTEGER UNIQUE, "
            + TOOLS_COLUMN_INVENTORY_NUM + " INTEGER, "
            + TOOLS_COLUMN_NAME + " TEXT, "
            + TOOLS_COLUMN_WO_ID_FK + " INTEGER);";
    /**
     * From here down the CREATE strings are private, while those above are visible to other
     * classes.
     */
    private static final String CREATE_TABLE_MATERIALS = " CREATE TABLE " + TABLE_MATERIALS
            + " ( " + MATERIALS_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MATERIALS_COLUMN_ID_MAT + " INTEGER UNIQUE, "
            + MATERIALS_COLUMN_ARTICLE_CODE_MATER + " TEXT, "
            + MATERIALS_COLUMN_PLANNED_QUANTITY + " REAL, "
            + MATERIALS_COLUMN_SPENT_QUANTITY + " REAL, "
            + MATERIALS_COLUMN_MEASURE_UNIT + " TEXT, "
            + MATERIALS_COLUMN_DESCRIPTION + " TEXT, "
            + MATERIALS_COLUMN_WO_ID_FK + " INTEGER);";
    private static final String CREATE_TABLE_WORKERS_CODE = " CREATE TABLE " + TABLE_WORKERS_CODE
            + " ( " + WORKERS_CODE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + WORKERS_CODE_COLUMN_ID_WORKER + " TEXT UNIQUE, "
            + WORKERS_CODE_COLUMN_NAME + " TEXT);";
    private static final String CREATE_TABLE_STATUSES_CODE = "CREATE TABLE " + TABLE_STATUSES_CODE
            + " ( " + STATUSES_CODE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + STATUSES_CODE_COLUMN_ID_STATUSES + " TEXT UNIQUE, "
            + STATUSES_CODE_COLUMN_NAME + " TEXT); ";
    private static final String CREATE_TABLE_VEHICLES_CODE = "CREATE TABLE " + TABLE_VEHICLES_CODE
            + " ( " + VEHICLES_CODE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + VEHICLES_CODE_COLUMN_NAME + " TEXT, "
            + VEHICLES_CODE_COLUMN_INVENTORY_NUM + " INTEGER UNIQUE, "
            + VEHICLES_CODE_COLUMN_CAR_REG + " TEXT); ";
    private static final String CREATE_TABLE_DAILY_WO_ATT = "CREATE TABLE " + TABLE_DAILY_WO_ATT
            + " ( " + DAILY_WO_ATT_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DAILY_WO_ATT_COLUMN_ID_D_WO_ATT + " INTEGER UNIQUE, "
            + DAILY_WO_ATT_COLUMN_NAME + " TEXT, "
            + DAILY_WO_ATT_COLUMN_CONTENT + " TEXT, "
            + DAILY_WO_ATT_COLUMN_D_WO_ID_FK + " INTEGER); ";
    /**
     * Column order sets cursor indexes: _id is 0, id_wo 1, daily_wo_id_fk 2, and note_wo lands at
     * 12, between done_long_desc and start_time_wo rather than where its constant is declared.
     */
    private static final String CREATE_TABLE_WORK_ORDER = "CREATE TABLE " + TABLE_WORK_ORDER
            + " ( " + WO_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + WO_COLUMN_ID_WO + " INTEGER UNIQUE, "
            + WO_COLUMN_DAILY_WO_ID_FK + " INTEGER, "
            + WO_COLUMN_RBR + " INTEGER, "
            + WO_COLUMN_TEAM_LEADER + " TEXT, "
            + WO_COLUMN_CLIENT + " TEXT, "
            + WO_COLUMN_ADDRESS + " TEXT, "
            + WO_COLUMN_LATITUDE_WO + " REAL, "
            + WO_COLUMN_LONGITUDE_WO + " REAL, "
            + WO_COLUMN_PROBLEM_DESC + " TEXT, "
            + WO_COLUMN_DONE_SHORT_DESC + " TEXT, "
            + WO_COLUMN_DONE_LONG_DESC + " TEXT, "
            + WO_COLUMN_NOTE + " TEXT, "
            + WO_COLUMN_START_TIME_WO + " TEXT, "
            + WO_COLUMN_END_TIME_WO + " TEXT, "
            + WO_COLUMN_SPENT_TIME_WO + " INTEGER); ";
    /**
     * The only work table without a link column to another table.
     */
    private static final String CREATE_TABLE_DAILY_WORK_ORDER = "CREATE TABLE " + TABLE_DAILY_WORK_ORDER
            + " ( " + DAILY_WO_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DAILY_WO_COLUMN_ID_DWO + " INTEGER UNIQUE, "
            + DAILY_WO_COLUMN_WORKER + " TEXT, "
            + DAILY_WO_COLUMN_DATE + " TEXT, "
            + DAILY_WO_COLUMN_COMPANY + " TEXT, "
            + DAILY_WO_COLUMN_DESCRIPTION + " TEXT, "
            + DAILY_WO_COLUMN_DRIVER + " INTEGER, "
            + DAILY_WO_COLUMN_VEHICLE_INVENTORY_NUM + " INTEGER, "
            + DAILY_WO_COLUMN_VEHICLE_NAME + " TEXT, "
            + DAILY_WO_COLUMN_STATUS + " TEXT, "
            + DAILY_WO_COLUMN_START_TIME_DAILY + " TEXT, "
            + DAILY_WO_COLUMN_END_TIME_DAILY_WO + " TEXT, "
            + DAILY_WO_COLUMN_SPENT_TIME_DAILY_WO + " REAL); ";

    // C O N S T R U C T O R
    public WorkOrderSQLiteHelper(Context context) {
        // Passes a null CursorFactory, so queries return the default cursor type; nothing is
        // opened here, and the file and onCreate come with the first getWritableDatabase or
        // getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //    On Create method for tables
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper runs onCreate inside its own transaction and then records version 1.
        // A failing statement is rethrown, so the transaction rolls back, no version is recorded,
        // and the next open runs onCreate again.
        try {
            // CREATE TABLE has no IF NOT EXISTS, so this method relies on the tables being absent:
            // a fresh file, or onUpgrade having dropped them all first.
            sqLiteDatabase.execSQL(CREATE_TABLE_TOOLS_CODE);
            sqLiteDatabase.execSQL(CREATE_TABLE_VEHICLES_CODE);
            sqLiteDatabase.execSQL(CREATE_TABLE_STATUSES_CODE);
            sqLiteDatabase.execSQL(CREATE_TABLE_DAILY_WO_ATT);
            sqLiteDatabase.execSQL(CREATE_TABLE_WORKERS_CODE);
            sqLiteDatabase.execSQL(CREATE_TABLE_CLIENTS);
            sqLiteDatabase.execSQL(CREATE_TABLE_CLIENT_ADDRESS);
            sqLiteDatabase.execSQL(CREATE_TABLE_WO_ATT);
            sqLiteDatabase.execSQL(CREATE_TABLE_TOOLS);
            sqLiteDatabase.execSQL(CREATE_TABLE_ARTICLES_CODE);
            sqLiteDatabase.execSQL(CREATE_TABLE_MEASUREMENT_UNITS_CODE);
            sqLiteDatabase.execSQL(CREATE_TABLE_MATERIALS);
            sqLiteDatabase.execSQL(CREATE_TABLE_WORK_ORDER);
            // No table declares a FOREIGN KEY, so the creation order is free.
            sqLiteDatabase.execSQL(CREATE_TABLE_DAILY_WORK_ORDER);
        } catch (SQLException ex) {
            // Writes the trace to standard error, which Android sends to logcat, before the same
            // exception is rethrown unchanged.
            ex.printStackTrace();
            throw ex;
        }
    }


    // D R O P - Final TABLE - definitions ==============================
    private static final String DROP_TABLE_VEHICLES_CODE = " DROP TABLE IF EXISTS " + TABLE_VEHICLES_CODE;
    private static final String DROP_TABLE_STATUSES_CODE = " DROP TABLE IF EXISTS " + TABLE_STATUSES_CODE;
    /**
     * Visible to other classes, unlike the other DROP strings.
     */
    public static final String DROP_TABLE_DAILY_WO_ATT = " DROP TABLE IF EXISTS " + TABLE_DAILY_WO_ATT;
    private static final String DROP_TABLE_WORKERS_CODE = " DROP TABLE IF EXISTS " + TABLE_WORKERS_CODE;
    private static final String DROP_TABLE_CLIENTS = " DROP TABLE IF EXISTS " + TABLE_CLIENTS;
    private static final String DROP_TABLE_CLIENT_ADDRESS = " DROP TABLE IF EXISTS " + TABLE_CLIENT_ADDRESS;
    private static final String DROP_TABLE_WO_ATT = " DROP TABLE IF EXISTS " + TABLE_WO_ATT;
    private static final String DROP_TABLE_TOOLS = " DROP TABLE IF EXISTS " + TABLE_TOOLS;
    private static final String DROP_TABLE_ARTICLES_CODE = " DROP TABLE IF EXISTS " + TABLE_ARTICLES_CODE;
    private static final String DROP_TABLE_MEASURE_UNITS_CODE = " DROP TABLE IF EXISTS " + TABLE_MEASURE_UNITS_CODE;
    private static final String DROP_TABLE_TOOLS_CODE = " DROP TABLE IF EXISTS " + TABLE_TOOLS_CODE;
    private static final String DROP_TABLE_MATERIALS = " DROP TABLE IF EXISTS " + TABLE_MATERIALS;
    private static final String DROP_TABLE_WORK_ORDER = " DROP TABLE IF EXISTS " + TABLE_WORK_ORDER;
    private static final String DROP_TABLE_DAILY_WORK_ORDER = " DROP TABLE IF EXISTS " + TABLE_DAILY_WORK_ORDER;


// On upgrade method for tables (DROP)
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion: any upgrade, for example from 1 to 2, drops all
        // fourteen tables and loses every row before onCreate rebuilds them empty.
        sqLiteDatabase.execSQL(DROP_TABLE_VEHICLES_CODE);
        sqLiteDatabase.execSQL(DROP_TABLE_STATUSES_CODE);
        sqLiteDatabase.execSQL(DROP_TABLE_DAILY_WO_ATT);
        sqLiteDatabase.execSQL(DROP_TABLE_WORKERS_CODE);
        sqLiteDatabase.execSQL(DROP_TABLE_CLIENTS);
        sqLiteDatabase.execSQL(DROP_TABLE_CLIENT_ADDRESS);
        sqLiteDatabase.execSQL(DROP_TABLE_WO_ATT);
        sqLiteDatabase.execSQL(DROP_TABLE_TOOLS);
        sqLiteDatabase.execSQL(DROP_TABLE_ARTICLES_CODE);
        sqLiteDatabase.execSQL(DROP_TABLE_MEASURE_UNITS_CODE);
        sqLiteDatabase.execSQL(DROP_TABLE_TOOLS_CODE);
        sqLiteDatabase.execSQL(DROP_TABLE_MATERIALS);
        sqLiteDatabase.execSQL(DROP_TABLE_WORK_ORDER);
        sqLiteDatabase.execSQL(DROP_TABLE_DAILY_WORK_ORDER);
        // Rebuilds the schema after the drops. A failing CREATE in onCreate rolls the upgrade back
        // too.
        onCreate(sqLiteDatabase);
    }
}

/*
 * Defines the SQLite schema for the trackpoint table: column names, their SQL type declarations, a
 * projection array and a CREATE TABLE statement built from them when the class loads. onCreate
 * runs that statement on a fresh database. onUpgrade drops the table and rebuilds it through
 * onCreate, so every schema version change loses all stored points. Code that inserts or queries
 * rows can use the column constants so that its names match the created table.
 */
package uz.uzgps.android.tracker.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TableTrackPoint extends TrackPoint {

    public static String TABLE_NAME = "trackpoint";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_LATITUDE = "latitude";
    /**
     * Each coordinate has two columns, an INTEGER one above and a REAL one here, so a row can hold
     * both forms of the same position.
     */
    public static final String COLUMN_LONGITUDE_DOUBLE = "longitudedouble";
    public static final String COLUMN_LATITUDE_DOUBLE = "latitudedouble";
    public static final String COLUMN_ALTITUDE = "altitude";
    public static final String COLUMN_ANGLE = "angle";
    public static final String COLUMN_SATELLITES = "satellites";
    public static final String COLUMN_SPEED = "speed";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_ACCURACY = "accuracy";
    public static final String COLUMN_BEARING = "bearing";
    public static final String COLUMN_ODOMETER = "odometer";
    public static String COLUMN_STATUS =  "status";
    public static String COLUMN_REGDATE =  "reg_date";
    public static String COLUMN_MODDATE =  "mod_date";
    public static String COLUMN_EXPDATE = "exp_date";

    public static final String COLUMN_IO_BATTERY = "iobattery";
    public static final String COLUMN_IO_SOS = "iosos";

    /**
     * AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are deleted,
     * so ids grow in insert order.
     */
    public static final String TYPE_ID = "INTEGER PRIMARY KEY AUTOINCREMENT";
    public static final String TYPE_LONGITUDE = "INTEGER";
    public static final String TYPE_LATITUDE = "INTEGER";
    public static final String TYPE_LONGITUDE_DOUBLE = "REAL";
    public static final String TYPE_LATITUDE_DOUBLE = "REAL";
    public static final String TYPE_ALTITUDE = "REAL";
    public static final String TYPE_ANGLE = "INTEGER";
    public static final String TYPE_SATELLITES = "INTEGER";
    public static final String TYPE_SPEED = "INTEGER";
    public static final String TYPE_TIME = "INTEGER";
    public static final String TYPE_PRIORITY = "INTEGER";
    public static final String TYPE_ACCURACY = "REAL";
    public static final String TYPE_BEARING = "REAL";
    public static final String TYPE_ODOMETER = "INTEGER";
    public static final String TYPE_STATUS = "TEXT";
    /**
     * NUMERIC affinity makes SQLite store these date values as integers or reals when they look
     * numeric, and as given otherwise.
     */
    public static final String TYPE_REGDATE = "NUMERIC";
    public static final String TYPE_MODDATE = "NUMERIC";
    public static final String TYPE_EXPDATE = "NUMERIC";
    public static final String TYPE_IO_BATTERY = "INTEGER";
    public static final String TYPE_IO_SOS = "INTEGER";

    /**
     * Keeps the same order as DATABASE_CREATE, so using it as a query projection gives cursor
     * index 0 for id, 1 for longitude and so on up to 19 for iosos; keep both lists in step when
     * adding a column.
     */
    public static String[] allColumns = {
            COLUMN_ID,
            COLUMN_LONGITUDE,
            COLUMN_LATITUDE,
            COLUMN_LONGITUDE_DOUBLE,
            COLUMN_LATITUDE_DOUBLE,
            COLUMN_ALTITUDE,
            COLUMN_ANGLE,
            COLUMN_SATELLITES,
            COLUMN_SPEED,
            COLUMN_TIME,
            COLUMN_PRIORITY,
            COLUMN_ACCURACY,
            COLUMN_BEARING,
            COLUMN_ODOMETER,
            COLUMN_STATUS,
            COLUMN_REGDATE,
            COLUMN_MODDATE,
            COLUMN_EXPDATE,
            COLUMN_IO_BATTERY,
            COLUMN_IO_SOS
    };

    /**
     * Built once at class initialisation as comma-separated "name type" pairs, e.g. "CREATE TABLE
     * `trackpoint` (   id INTEGER PRIMARY KEY AUTOINCREMENT,   longitude INTEGER, ..."; the last
     * column has no trailing comma before ");", so a new column at the end needs one added before
     * it.
     */
    public static String DATABASE_CREATE = "CREATE TABLE " +
            "`" + TABLE_NAME + "` " +
            "(   " + COLUMN_ID + " " +  TYPE_ID + ",   " +
            COLUMN_LONGITUDE + " " + TYPE_LONGITUDE + ",   " +
            COLUMN_LATITUDE + " " + TYPE_LATITUDE + ",   " +
            COLUMN_LONGITUDE_DOUBLE + " " + TYPE_LONGITUDE_DOUBLE + ",   " +
            COLUMN_LATITUDE_DOUBLE + " " + TYPE_LATITUDE_DOUBLE + ",   " +
            COLUMN_ALTITUDE + " " + TYPE_ALTITUDE + ",   " +
            COLUMN_ANGLE + " " + TYPE_ANGLE + ",   " +
            COLUMN_SATELLITES + " " + TYPE_SATELLITES + ",   " +
            COLUMN_SPEED + " " + TYPE_SPEED + ",   " +
            COLUMN_TIME + " " + TYPE_TIME + ",   " +
            COLUMN_PRIORITY + " " + TYPE_PRIORITY + ",   " +
            COLUMN_ACCURACY + " " + TYPE_ACCURACY + ",   " +
            COLUMN_BEARING + " " + TYPE_BEARING + ",   " +
            COLUMN_ODOMETER + " " + TYPE_ODOMETER + ",   " +
            COLUMN_STATUS + " " + TYPE_STATUS + ",   " +
            COLUMN_REGDATE + " " + TYPE_REGDATE + ",   " +
            COLUMN_MODDATE + " " + TYPE_MODDATE + ",   " +
            COLUMN_EXPDATE + " " + TYPE_EXPDATE + ",   " +
            COLUMN_IO_BATTERY + " " + TYPE_IO_BATTERY +  ",   " +
            COLUMN_IO_SOS + " " + TYPE_IO_SOS +  "" +
    ");";

    /**
     * Runs when the database is first created; the statement has no IF NOT EXISTS, so execSQL
     * throws an SQLException if the table already exists.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * The version numbers only appear in the log message, so any upgrade, whether 1 to 2 or 3 to
     * 7, leaves the table empty.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(TrackPoint.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets the drop succeed on a database that never had the table, so the recreate
        // still runs.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}

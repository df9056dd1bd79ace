/*
 * Holds the database file name, schema version and the trackpoint table's create statement that
 * DatabaseHelper uses to open and build its SQLite database.
 */
package uz.uzgps.android.tracker.db;

import uz.uzgps.android.tracker.db.tables.TrackPointColumns;

public class DBTrackPoint extends TrackPointColumns {

    static final String DATABASE_NAME = "UZGPS.db";
    /**
     * Raising this makes SQLiteOpenHelper call DatabaseHelper.onUpgrade, whose body is empty, so
     * an existing table keeps its columns.
     */
    static final int DATABASE_VERSION = 11;
    public static final String TABLE = "trackpoint";

    //Create statement
	static final String CREATE_TABLE =
        "CREATE TABLE " + TABLE + "( " +
        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "longitude REAL NOT NULL, " +
        "latitude REAL NOT NULL, " +
        "altitude REAL, " +
        "angle INTEGER, " +
        "satellites INTEGER, " +
        "speed INTEGER, " +
        "time INTEGER, " +
        "priority INTEGER, " +
        "accuracy REAL, " +
        "bearing REAL" +
        ");";
	    
}

/*
 * Pairs each trackpoint column name with an SQL type declaration. The names match
 * TableTrackPoint's columns, but longitude and latitude are declared REAL NOT NULL here rather
 * than INTEGER.
 */
package uz.uzgps.android.tracker.db.tables;

public class TrackPointColumns {
    public static final String _ID = "id";
    /**
     * Same declaration as TableTrackPoint.TYPE_ID, so SQLite assigns the ids and never reuses
     * them.
     */
    public static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";

    public static final String LONGITUDE = "longitude";
    /**
     * NOT NULL makes an insert without a longitude fail with a constraint error rather than store
     * null.
     */
    public static final String LONGITUDE_TYPE = "REAL NOT NULL";

    public static final String LATITUDE = "latitude";
    public static final String LATITUDE_TYPE = "REAL NOT NULL";

    public static final String ALTITUDE = "altitude";
    public static final String ALTITUDE_TYPE = "REAL";

    public static final String ANGLE = "angle";
    public static final String ANGLE_TYPE = "INTEGER";

    public static final String SATELLITES = "satellites";
    public static final String SATELLITES_TYPE = "INTEGER";

    public static final String SPEED = "speed";
    public static final String SPEED_TYPE = "INTEGER";

    public static final String TIME = "time";
    public static final String TIME_TYPE = "INTEGER";

    public static final String PRIORITY = "priority";
    public static final String PRIORITY_TYPE = "INTEGER";

    /**
     * metadata of the location
     */
    public static final String ACCURACY = "accuracy";
    public static final String ACCURACY_TYPE = "REAL";
    public static final String BEARING = "bearing";
    public static final String BEARING_TYPE = "REAL";
}

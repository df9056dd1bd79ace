/*
 * Opens the UZGPS.db SQLite database through one shared helper and stores Android Location fixes
 * as trackpoint rows. getInstance builds the helper once, and onCreate builds the table from
 * DBTrackPoint.CREATE_TABLE the first time a database is requested. insertTrackPoint writes one
 * row per fix. getList, getTail and getList25 read rows back into TrackPoint objects by column
 * position, so the column order of each query must match the order of the reads. vacuum compacts
 * the file on a separate thread.
 */
package uz.uzgps.android.tracker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import uz.uzgps.android.tracker.db.tables.TrackPoint;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String logTag = "UZGPS.DatabaseHelper";

	private static DatabaseHelper instance = null;
	private Context mContext=null;
	
	/**
	 * The first caller's context is kept, and later calls return the same helper whatever context
	 * they pass; synchronized so two threads cannot each build one.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance==null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, DBTrackPoint.DATABASE_NAME, null, DBTrackPoint.DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBTrackPoint.CREATE_TABLE);
	}

	/**
	 * Runs with an empty body when DATABASE_VERSION grows, so the table keeps the columns it was
	 * created with.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void vacuum() {
		// vacuum returns at once; the VACUUM statement runs later on its own thread, which opens
		// the writable database there.
		Thread vacuumThread = new Thread() {
    		public void run() {
                SQLiteDatabase sqldb = getWritableDatabase();
                sqldb.execSQL("VACUUM");
    		}
    	};
    	vacuumThread.start();
	}
	
    public Long insertTrackPoint(Location location, int angle) {
    	Long result = null;
		// A null location writes nothing and returns null; otherwise the result is the new row id,
		// or -1 if SQLite rejects the insert.
		if (location!=null) {
	        SQLiteDatabase sqldb = getWritableDatabase();
	        ContentValues args = new ContentValues();
	        args.put("longitude", location.getLongitude());
	        args.put("latitude", location.getLatitude());
	        args.put("altitude", location.getAltitude());
	        args.put("angle", angle);
	        // satellites and priority are stored as 0 for every fix written here.
	        args.put("satellites", 0);
	        // The cast drops the fraction, so a speed of 12.9 is stored as 12.
	        args.put("speed", (int)location.getSpeed());
	        args.put("time", location.getTime());
	        args.put("priority", 0);
	        args.put("accuracy", location.getAccuracy());
	        args.put("bearing", location.getBearing());
	        result = sqldb.insert(DBTrackPoint.TABLE, null, args);
		}
    	return result;
    }
    
	public List<TrackPoint> getList() {
		List<TrackPoint> result = new ArrayList<TrackPoint>();
		// SELECT * returns columns in CREATE_TABLE order, which the reads below rely on: index 0
		// is id, 1 longitude, 2 latitude, through 10 bearing.
		String selectQuery = "SELECT  * FROM " + DBTrackPoint.TABLE;
		SQLiteDatabase sqldb = getWritableDatabase();
		Cursor cursor = sqldb.rawQuery(selectQuery, null);
		// An empty table skips the loop and returns an empty list.
		if (cursor.moveToFirst()) {
			do {
				TrackPoint trkPoint = new TrackPoint();
				// Each value is read as text and parsed into the type of its setter; longitude and
				// latitude go to the double setters.
				trkPoint.setId(Long.parseLong(cursor.getString(0)));
				trkPoint.setLongitudeDouble(Double.parseDouble(cursor.getString(1)));
				trkPoint.setLatitudeDouble(Double.parseDouble(cursor.getString(2)));
				trkPoint.setAltitude(Double.parseDouble(cursor.getString(3)));
				trkPoint.setAngle(Integer.parseInt(cursor.getString(4)));
				trkPoint.setSatellites(Integer.parseInt(cursor.getString(5)));
				trkPoint.setSpeed(Integer.parseInt(cursor.getString(6)));
				trkPoint.setTime(Long.parseLong(cursor.getString(7)));
				trkPoint.setPriority(Integer.parseInt(cursor.getString(8)));
				trkPoint.setAccuracy(Float.parseFloat(cursor.getString(9)));
				trkPoint.setBearing(Float.parseFloat(cursor.getString(10)));
				result.add(trkPoint);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns at most tailLength rows, newest id first. For example, tailLength 5 with ids 1 to 8
	 * gives ids 8, 7, 6, 5, 4.
	 */
	public List<TrackPoint> getTail(int tailLength) {
		List<TrackPoint> result = new ArrayList<TrackPoint>();
		// Columns are named in the order getList reads them, so the indices below hold even if the
		// table gains columns.
		String selectQuery = "SELECT  id , longitude , latitude , altitude , angle , satellites , speed , time , priority , accuracy , bearing FROM "
				+ DBTrackPoint.TABLE + " ORDER BY id DESC LIMIT " + tailLength + "; ";
		SQLiteDatabase sqldb = getWritableDatabase();
		Cursor cursor = sqldb.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				TrackPoint trkPoint = new TrackPoint();
				trkPoint.setId(Long.parseLong(cursor.getString(0)));
				trkPoint.setLongitudeDouble(Double.parseDouble(cursor.getString(1)));
				trkPoint.setLatitudeDouble(Double.parseDouble(cursor.getString(2)));
				trkPoint.setAltitude(Double.parseDouble(cursor.getString(3)));
				trkPoint.setAngle(Integer.parseInt(cursor.getString(4)));
				trkPoint.setSatellites(Integer.parseInt(cursor.getString(5)));
				trkPoint.setSpeed(Integer.parseInt(cursor.getString(6)));
				trkPoint.setTime(Long.parseLong(cursor.getString(7)));
				trkPoint.setPriority(Integer.parseInt(cursor.getString(8)));
				trkPoint.setAccuracy(Float.parseFloat(cursor.getString(9)));
				trkPoint.setBearing(Float.parseFloat(cursor.getString(10)));
				result.add(trkPoint);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	public List<TrackPoint> getList25() {
		List<TrackPoint> result = new ArrayList<TrackPoint>();
		// Orders by time rather than id, so a row with id 9 but an earlier time than id 3 comes
		// after it.
		String selectQuery = "SELECT  id , longitude , latitude , altitude , angle , satellites , speed , time , priority , accuracy , bearing FROM "
				+ DBTrackPoint.TABLE + " ORDER BY time DESC LIMIT 25 ; ";
		SQLiteDatabase sqldb = getWritableDatabase();
		Cursor cursor = sqldb.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				TrackPoint trkPoint = new TrackPoint();
				trkPoint.setId(Long.parseLong(cursor.getString(0)));
				trkPoint.setLongitudeDouble(Double.parseDouble(cursor.getString(1)));
				trkPoint.setLatitudeDouble(Double.parseDouble(cursor.getString(2)));
				trkPoint.setAltitude(Double.parseDouble(cursor.getString(3)));
				trkPoint.setAngle(Integer.parseInt(cursor.getString(4)));
				trkPoint.setSatellites(Integer.parseInt(cursor.getString(5)));
				trkPoint.setSpeed(Integer.parseInt(cursor.getString(6)));
				trkPoint.setTime(Long.parseLong(cursor.getString(7)));
				trkPoint.setPriority(Integer.parseInt(cursor.getString(8)));
				trkPoint.setAccuracy(Float.parseFloat(cursor.getString(9)));
				trkPoint.setBearing(Float.parseFloat(cursor.getString(10)));
				result.add(trkPoint);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
}

/*
 * Keeps one shared data source over the uzgpsandroid.db trackpoint table for saving, status
 * updates, deletion and reads of TrackPoint rows. open must run before any other call, since every
 * query uses the handle it sets; close releases the helper and clears the handle so a later open
 * reopens it. save trims old rows once the table holds more than Config.DATABASE_MAX_ROW_COUNT,
 * then inserts. Writes set the static dataChanged flag, and getCountToSend recounts rows with
 * status 'S' only while that flag is set, caching the count in countToSend.
 */
package uz.uzgps.android.tracker.db.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.db.DbUzgpsAndroid;
import uz.uzgps.android.tracker.db.tables.TableTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;

public class DataSourceTrackPoint {

    private static final String logTag = "DataSourceTrackPoint";

    private static String TABLE_NAME = TableTrackPoint.TABLE_NAME;
    private static String COLUMN_ID = "id";
    private static String[] allColumns = TableTrackPoint.allColumns;

    /**
     * Null until open runs, and again after close.
     */
    private SQLiteDatabase  database = null;
    private DbUzgpsAndroid  dbUzgpsAndroid = null;
    private static DataSourceTrackPoint instance = null;

    private static long countToSend = 0;
	/**
	 * Shared by all callers: each write sets it, and getCountToSend clears it after recounting.
	 */
	private static boolean dataChanged = false;

	/**
	 * The first context given builds the helper; later contexts are ignored.
	 */
	public static DataSourceTrackPoint getInstance(Context context) {
		if (instance==null) {
			instance = new DataSourceTrackPoint(context);
		}
		return instance;
	}

	private DataSourceTrackPoint(Context context) {
		dbUzgpsAndroid = new DbUzgpsAndroid(context);
	}

	/**
	 * Returns the last count computed by getCountToSend without touching the database; it stays 0
	 * until that method recounts.
	 */
	public static long getCachedCountToSend() {
		return countToSend;
	}

    /**
     * Only the first call after creation or close() opens the database. Later calls keep the same
     * handle.
     */
    public void open() throws SQLException {
		if (database==null) {
    		database = dbUzgpsAndroid.getWritableDatabase();
		}
    }

    public void close() {
		if (dbUzgpsAndroid!=null) {
    		dbUzgpsAndroid.close();
		}
		database = null;
    }

    public synchronized TrackPoint save(TrackPoint item) {
    	// The trim runs before the insert, so with the limit at N a table of N rows is not trimmed
    	// and reaches N + 1 after this call.
    	if (getCountAll()>Config.DATABASE_MAX_ROW_COUNT) {
    		deleteOld();
    	}
    	ContentValues values = putToContentValues(item);
        long insertId = database.insert(TABLE_NAME, null, values);
        // Reading the row back by its new id returns the item with the id and any values the
        // database filled in.
        Cursor cursor = database.query(TABLE_NAME, allColumns, COLUMN_ID + " = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        TrackPoint newItem = cursorToObject(cursor);
        cursor.close();
        dataChanged = true;
        return newItem;
    }

    public void delete(TrackPoint item) {
        if (item != null) {
            long id = item.getId();
            System.out.println("Comment deleted with id: " + id);
            database.delete(TABLE_NAME, COLUMN_ID + " = " + id, null);
            dataChanged = true;
        }
    }

    /**
     * Trims in up to three steps: first it keeps only the 200 newest status 'S' rows by time and
     * deletes all others; if getCountToSend still reports more than the limit it deletes every row
     * whose status is not 'S'; if that is still too many it keeps only the 200 newest rows of any
     * status.
     */
    private synchronized void deleteOld() {
		String selectQuery = COLUMN_ID+"  NOT IN (SELECT "+COLUMN_ID+"  FROM " + TABLE_NAME +
                 " WHERE " + TableTrackPoint.COLUMN_STATUS+" = 'S' ORDER BY time DESC  LIMIT 200)";
        database.delete(TABLE_NAME, selectQuery, null);
		if (getCountToSend()>Config.DATABASE_MAX_ROW_COUNT) {
			selectQuery = COLUMN_ID+"  NOT IN (SELECT "+COLUMN_ID+"  FROM " + TABLE_NAME +
                      " WHERE " + TableTrackPoint.COLUMN_STATUS+" = 'S' )";
	        database.delete(TABLE_NAME, selectQuery, null);
			if (getCountToSend()>Config.DATABASE_MAX_ROW_COUNT) {
				selectQuery = COLUMN_ID+"  NOT IN (SELECT "+COLUMN_ID+"  FROM " + TABLE_NAME +
	                      " ORDER BY time DESC  LIMIT 200)";
		        database.delete(TABLE_NAME, selectQuery, null);
			}
		}
    }

    /**
     * The new status decides whether getCountToSend and getLast25 see this row, since both select
     * only status 'S'.
     */
    public void updateStatus(TrackPoint item, String status) {
        if (item != null) {
            long id = item.getId();
        	String strFilter = COLUMN_ID + "=" + id;
			ContentValues args = new ContentValues();
			args.put(TableTrackPoint.COLUMN_STATUS, status);
			database.update(TABLE_NAME, args, strFilter, null);
            dataChanged = true;
        }
    }

    public List<TrackPoint> getAll() {
		List<TrackPoint> result = new ArrayList<TrackPoint>();
        Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	TrackPoint item = cursorToObject(cursor);
        	result.add(item);
        	cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    public synchronized List<TrackPoint> getLast25() {
		List<TrackPoint> result = new ArrayList<TrackPoint>();
        // Rows sort by iosos first, so among status 'S' rows an iosos of 1 comes before 0 whatever
        // the time; ties go newest first, and at most 25 return.
        Cursor cursor = database.query(TABLE_NAME, allColumns, TableTrackPoint.COLUMN_STATUS+" = 'S'", null, null, null,
        		"iosos DESC , time DESC ", "25");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	TrackPoint item = cursorToObject(cursor);
        	result.add(item);
        	cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

	public synchronized List<TrackPoint> getLast(int count) {
		List<TrackPoint> result = new ArrayList<TrackPoint>();
		// A count of 0 or less returns an empty list without a query.
		if (count>0) {
			Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, "time DESC", ""+count);
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	TrackPoint item = cursorToObject(cursor);
	        	result.add(item);
	        	cursor.moveToNext();
	        }
	        cursor.close();
		}
        return result;
    }

    public int getCountAll() {
		// Counts by loading every row and column into a cursor and reading its size.
		Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public long getCountToSend() {
    	// Without a write through save, delete or updateStatus since the last recount, the cached
    	// value returns and no query runs.
    	if (dataChanged) {
    		Cursor cursor = database.query(TABLE_NAME, allColumns, TableTrackPoint.COLUMN_STATUS+" = 'S'", null, null, null, null, null);
            countToSend = cursor.getCount();
            cursor.close();
            dataChanged = false;
    	}
    	return countToSend;
    }

    /**
     * Reads by position, so each index here must match that column's place in allColumns, from id
     * at 0 to iosos at 19.
     */
    private TrackPoint cursorToObject(Cursor cursor) {
	    // A null cursor gives a null item.
	    TrackPoint item = null;
	    if (cursor!=null) {
	    	item  = new TrackPoint();
	    	item.setId(cursor.getLong(0));
	    	item.setLongitude(cursor.getInt(1));
	    	item.setLatitude(cursor.getInt(2));
	    	item.setLongitudeDouble(cursor.getDouble(3));
	    	item.setLatitudeDouble(cursor.getDouble(4));
	    	item.setAltitude(cursor.getDouble(5));
	    	item.setAngle(cursor.getInt(6));
	    	item.setSatellites(cursor.getInt(7));
	    	item.setSpeed(cursor.getInt(8));
	    	item.setTime(cursor.getLong(9));
	    	item.setPriority(cursor.getInt(10));
	    	item.setAccuracy(cursor.getFloat(11));
	    	item.setBearing(cursor.getFloat(12));
	    	item.setOdometer(cursor.getInt(13));
	    	item.setStatus(cursor.getString(14));
	    	item.setRegDate(cursor.getLong(15));
	    	item.setModDate(cursor.getLong(16));
	    	item.setExpDate(cursor.getLong(17));
	    	item.setIoBattery(cursor.getInt(18));
	    	item.setIoSos(cursor.getInt(19));
        }
	    return item;
    }

    private ContentValues putToContentValues(TrackPoint item) {
		// A null item gives null values; keys are column names, and the id is not set here.
		ContentValues values = null;
		if (item!=null) {
	      	values = new ContentValues();
	    	values.put("longitude", item.getLongitude());
	    	values.put("latitude", item.getLatitude());
	    	values.put("longitudedouble", item.getLongitudeDouble());
	    	values.put("latitudedouble", item.getLatitudeDouble());
	    	values.put("altitude", item.getAltitude());
	    	values.put("angle", item.getAngle());
	    	values.put("satellites", item.getSatellites());
	    	values.put("speed", item.getSpeed());
	    	values.put("time", item.getTime());
	    	values.put("priority", item.getPriority());
	    	values.put("accuracy", item.getAccuracy());
	    	values.put("bearing", item.getBearing());
	    	values.put("odometer", item.getOdometer());
	    	values.put(TableTrackPoint.COLUMN_STATUS, item.getStatus());
	    	values.put(TableTrackPoint.COLUMN_REGDATE, item.getRegDate());
	    	values.put(TableTrackPoint.COLUMN_MODDATE, item.getModDate());
	    	values.put(TableTrackPoint.COLUMN_EXPDATE, item.getExpDate());
	    	values.put("iobattery", item.getIoBattery());
	    	values.put("iosos", item.getIoSos());
		}
    	return values;
	}
}

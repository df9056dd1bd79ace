/*
 * Opens the uzgpsandroid.db SQLite database at version 3 and passes table creation and version
 * upgrades to TableTrackPoint.
 */
package uz.uzgps.android.tracker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import uz.uzgps.android.tracker.db.tables.TableTrackPoint;

public class DbUzgpsAndroid extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "uzgpsandroid.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers on the next
	 * open.
	 */
	private static final int DATABASE_VERSION = 3;

	public DbUzgpsAndroid(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		TableTrackPoint.onCreate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		TableTrackPoint.onUpgrade(database, oldVersion, newVersion);
	}

}

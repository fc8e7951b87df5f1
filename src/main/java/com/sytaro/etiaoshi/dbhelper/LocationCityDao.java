/*
 * Stores located city names in the SQLite table described by LocationCityTable and reads them back
 * through one database handle taken from DBManager in the constructor. add inserts one row,
 * deleteById removes a row by its _id, and queryAll returns each distinct city name.
 */
package com.sytaro.etiaoshi.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sytaro.etiaoshi.beans.LocationData;

import java.util.ArrayList;

public class LocationCityDao implements LocationCityTable {
	private static final String TAG = LocationCityDao.class.getSimpleName();
	/**
	 * Set once in the constructor and used by every method; the constructor only logs when
	 * DBManager returns null.
	 */
	private SQLiteDatabase mDbManger = null;

	public LocationCityDao(Context mContext) {
		mDbManger = DBManager.getInstance(mContext).getDB();
		if (null == mDbManger) {
			Log.e(TAG, "init SQLiteDatabase failed");
		}
	}

	public long add(LocationData item) {
		// Stays -1 for a null item; SQLiteDatabase.insert also returns -1 when the insert fails.
		long newId = -1;
		if (null == item) {
			Log.e(TAG, "Add search:search is null!");
		} else {

			ContentValues contentValues = new ContentValues();
			// Only the city name is written; _id is filled by the autoincrement primary key.
			contentValues.put(CITY_NAME, item.getCityName());
			newId = mDbManger.insert(TABLE_NAME, null, contentValues);

		}
		return newId;
	}

	/**
	 * 按 _id 删除记录
	 * 
	 */
	public int deleteById(int id) {
		try {
			// Returns the number of rows removed, so 0 means either no match or a caught
			// exception.
			return mDbManger.delete(TABLE_NAME, " _id = ?",
					new String[] { id + "" });
		} catch (Exception e) {
			Log.e(TAG, "delete search table error! id = " + id);
		}
		return 0;
	}

	public ArrayList<LocationData> queryAll() {
		Cursor cursor = null;
		ArrayList<LocationData> searchList = new ArrayList<LocationData>();
		try {
			// distinct collapses repeated names: rows "A", "B", "A" yield two items, "A" and "B".
			cursor = mDbManger.rawQuery("select distinct cityname from " + TABLE_NAME, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						LocationData search = new LocationData();
						// The query selects only cityname, so it is column 0, matching
						// INDEX_CITY_NAME.
						search.setCityName(cursor.getString(INDEX_CITY_NAME));
						searchList.add(search);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			// On failure the list built so far is returned, never null.
			Log.e(TAG, "Like query all search failed!" + e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return searchList;
	}


}

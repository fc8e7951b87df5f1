/*
 * Keeps one SQLiteOpenHelper for etiaoshi.db per application context and hands out its writable
 * database. The schema, created on first open, is the single table from
 * LocationCityTable.SQL_TABLE_CREATE.
 */
package com.sytaro.etiaoshi.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database (etiaoshi.db) with the located-city table.
 */
public class DBManager {

	private static final String DB_NAME = "etiaoshi.db";
	private static final int DB_VERSION = 1;
	private static DBManager instance;
	private final Context mAppContext;
	private final DBHelper mHelper;

	private DBManager(Context appContext) {
		mAppContext = appContext;
		mHelper = new DBHelper(appContext);
	}

	// 一个应用进程一个实例（应用对象变了就重建）
	public static synchronized DBManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Compares by identity, so a different application object replaces both the instance and
		// its helper.
		if (instance == null || instance.mAppContext != appContext) {
			instance = new DBManager(appContext);
		}
		return instance;
	}

	public SQLiteDatabase getDB() {
		// The first call opens or creates the file, which is when DBHelper.onCreate runs; later
		// calls return the database that is already open.
		return mHelper.getWritableDatabase();
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database is first created, so the table is created once.
			db.execSQL(LocationCityTable.SQL_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

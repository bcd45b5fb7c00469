/*
 * Opens the local SQLite database through ORMLite and keeps one table of LikedId rows. Callers
 * take the shared instance from getHelper, which defers to OpenHelperManager. They then fetch the
 * table's DAO from getLikedIdDao, which builds the DAO on first use and hands back the same object
 * afterwards.
 */
package com.prirotec.thaqafeh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/*
 * this is the database helper that holds the liked ids table
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "thaqafeh.db";
	private static final int DATABASE_VERSION = 1;

	private Dao<LikedId, Integer> likedIdDao;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/*
	 * use this method to get the shared helper
	 */
	public static DatabaseHelper getHelper(Context context) {
		return OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// A failed table creation is rethrown unchecked, because this override may not throw
		// SQLException.
		try {
			TableUtils.createTable(connectionSource, LikedId.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * With the body empty, raising DATABASE_VERSION changes no table, so any change to the schema
	 * needs code here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	/*
	 * returns the dao of the liked ids table
	 */
	public Dao<LikedId, Integer> getLikedIdDao() throws SQLException {
		if (likedIdDao == null) {
			likedIdDao = getDao(LikedId.class);
		}
		return likedIdDao;
	}
}

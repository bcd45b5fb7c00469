/*
 * Keeps one shared instance that reads, adds and removes liked-content rows through the ORMLite
 * Dao that DatabaseHelper returns for the stored Context. getInstance must run before any other
 * method, because every method fetches the Dao fresh using that static Context.
 */
package com.prirotec.thaqafeh.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class DBManager {

	private static DBManager dbManager;
	private static Context mContext;

	/**
	 * Each call replaces the shared Context even when the instance already exists, so every later
	 * query uses the Context of the latest caller.
	 */
	public static DBManager getInstance(Context context) {
		mContext = context;
		if (dbManager == null) {
			dbManager = new DBManager();
		}
		return dbManager;
	}

	public Vector<LikedId> getLikedItems() throws SQLException {
		Vector<LikedId> data = new Vector<LikedId>();
		Dao<LikedId, Integer> simpleDao = DatabaseHelper.getHelper(mContext)
				.getLikedIdDao();
		List<LikedId> ids = simpleDao.queryForAll();
		for (int i = 0; i < ids.size(); i++) {
			data.add(ids.get(i));
		}
		return data;
	}

	/**
	 * Errors from the Dao or the insert are caught here, so a failure gives false and a printed
	 * trace rather than an exception.
	 */
	public boolean addLikedItem(LikedId lid) throws SQLException {
		boolean result = false;
		try {
			Dao<LikedId, Integer> simpleDao = DatabaseHelper.getHelper(mContext)
					.getLikedIdDao();

			simpleDao.create(lid);
			result = true;
		} catch (Exception ex) {
			result = false;
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Matches on content id, not row key. It loads every row, deletes the first whose content id
	 * equals id, and does nothing on no match; errors are swallowed.
	 */
	public void deleteLikedItem(int id) {
		try {
			Dao<LikedId, Integer> dataDao = DatabaseHelper.getHelper(mContext)
					.getLikedIdDao();
			
			List<LikedId> ids = dataDao.queryForAll();
			boolean hasIt = false;
			LikedId lidToDelete = null;
			for (int i = 0; i < ids.size(); i++) {
				if (ids.get(i).getContentId() == id) {
					hasIt = true;
					lidToDelete = ids.get(i);
					break;
				}
			}
			
			if(hasIt){
				dataDao.delete(lidToDelete);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}

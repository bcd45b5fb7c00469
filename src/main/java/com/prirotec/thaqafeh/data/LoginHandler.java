/*
 * Keeps the signed-in user's id in a private preferences file so it survives restarts. login
 * stores it, loginId reads it back with 0 meaning nobody is signed in, and logout erases it. One
 * shared instance is used, and getInstance must run before the other methods because it supplies
 * the Context they read.
 */
package com.prirotec.thaqafeh.data;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginHandler {

	private static LoginHandler loginHandler;
	private static final String LOGIN_SHARED_PREFERENCES = "login_file";

	private static final String LOGIN_ID_KEY = "login_id_key";


	private static Context mContext;

	/*
	 * use this method to get instance of this class
	 */
	public static LoginHandler getInstance(Context context) {

		if (loginHandler == null) {
			loginHandler = new LoginHandler();
		}
		// This is reassigned on every call, not only the first, so later reads and writes use the
		// most recent caller's Context.
		mContext = context;

		return loginHandler;
	}

	private LoginHandler() {

	}

	/*
	 * call this method to get the logged user id returns 0 if the user did not
	 * login
	 */
	public int loginId() {
		// Stays 0 when the key is absent or when reading throws, for example while mContext is
		// still null.
		int result = 0;
		try {
			result = mContext.getSharedPreferences(LOGIN_SHARED_PREFERENCES,
					Context.MODE_PRIVATE).getInt(
					LOGIN_ID_KEY, 0);
		} catch (Exception ex) {

		}
		return result;
	}

	/*
	 * call this method to save the logged user id
	 */
	public void login(int id) {

		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Clearing first means the file never holds more than the single id entry.
		editor.clear();
		editor.putInt(LOGIN_ID_KEY, id);
		editor.commit();
		
	}
	/*
	 * call this method to remove saved login
	 */
	public void logout() {
		SharedPreferences settings = mContext.getSharedPreferences(
				LOGIN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Clearing every key removes the id, so loginId falls back to 0 afterwards.
		editor.clear();
		editor.commit();
	}

}

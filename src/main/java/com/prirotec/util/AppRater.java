/*
 * Counts app launches in a private "apprater" preferences file and, once enough launches have
 * passed, shows a dialog asking the user to rate the app in the store. app_launched increments the
 * counter, stores the first-launch time, and when the thresholds are met hands its own editor to
 * showRateDialog, so the dialog's buttons write into the same preferences. The "dontshowagain"
 * flag set by the rate or cancel button makes every later app_launched return at once.
 */
package com.prirotec.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.R;

public class AppRater {
	private final static String APP_TITLE = "ثقّف نفسك";// App Name
	private final static String APP_PNAME = "com.prirotec.thaqafeh";// Package

	/**
	 * Added straight to the stored millisecond timestamp; with 0 the time check adds nothing
	 * beyond the launch-count condition.
	 */
	private final static int DAYS_UNTIL_PROMPT = 0;// Min number of days
	private final static int LAUNCHES_UNTIL_PROMPT = 3;// Min number of launches

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the flag is set the counter also stops growing, because nothing below runs.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// 0 is the default for a missing key, so it means this is the first recorded launch.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Example: on the third launch the count is 3, which meets the threshold, so the
			// dialog shows; it shows again on every later launch until a button sets the flag.
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT)) {
				// The dialog appears before the commit below; the launch count is committed
				// whether or not the user presses anything.
				showRateDialog(mContext, editor);
			}
		}

		editor.commit();
	}

	/**
	 * Builds the share_dialog layout by hand. Rate and cancel both set the flag, and rate also
	 * opens the store page; "remind me" only dismisses, so the prompt returns on the next launch.
	 */
	public static void showRateDialog(final Context mContext,
			final Editor editor) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_dialog);
		TextView textTv = (TextView) dialog.findViewById(R.id.shareTextView);
		textTv.setText("اذا أحببت تطبيق \"" + APP_TITLE
				+ "\" تستطيع أن تساعدنا في نشره و تحسينه و ذلك عن طريق"
				+ " تقييم التّطبيق \"rate/review\" على موقع جوجل بلاي. شكراً على المساعدة.");

		Button rate = (Button) dialog.findViewById(R.id.okButton);
		rate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});

		Button remindMe = (Button) dialog
				.findViewById(R.id.remindMeButton);
		remindMe.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.cancelButton);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}

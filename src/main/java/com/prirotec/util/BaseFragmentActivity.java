/*
 * Base activity that gives subclasses one loading dialog, created lazily. The dialog is reused by
 * showLoading, hidden by dismissLoading and dismissed again in onDestroy.
 */
package com.prirotec.util;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class BaseFragmentActivity extends SherlockFragmentActivity {

	private CustomDialogBuilder dialogBuilder;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The first call builds a titled dialog with no buttons and shows it; later calls reuse that
	 * instance and reshow it only if hidden. It returns the dialog so callers can adjust it.
	 */
	public CustomDialogBuilder showLoading() {
		if (dialogBuilder == null) {
			dialogBuilder = new CustomDialogBuilder(this)
					.setTitle("الرجاء الانتظار").setMessage("جاري التحميل")
					.setPositiveButton(null, null).setNegativeButton(null, null)
					.showDialog();

		}
		if (!dialogBuilder.isShowing()) {
			dialogBuilder.show();
		}
		return dialogBuilder;
	}

	public void dismissLoading() {
		if (dialogBuilder != null) {
			if (dialogBuilder.isShowing()) {
				dialogBuilder.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// dialogBuilder is still null if showLoading never ran; the catch absorbs that case.
		try {
			dialogBuilder.dismiss();
		} catch (Exception ex) {
		}
		super.onDestroy();
	}
}

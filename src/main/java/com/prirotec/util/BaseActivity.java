/*
 * Lets any thread show a long toast, because showMessage hands the work to runOnUiThread, which
 * runs it at once when the caller is already on the UI thread.
 */
package com.prirotec.util;

import android.widget.Toast;

/*
 * this is the base of the form screens: the loading dialog and short messages
 */
public class BaseActivity extends BaseFragmentActivity {

	/*
	 * shows the message as a toast on the ui thread
	 */
	public void showMessage(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}
}

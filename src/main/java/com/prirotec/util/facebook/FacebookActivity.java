/*
 * Shares a post with an image to Facebook. onCreate fills the message and link labels from the
 * launching intent's extras, and the post button publishes the app's launcher icon as a JPEG with
 * the message text. When the facade is not authorized, the button starts authorization and
 * publishes from the success callback, which then closes the activity. onStart also requests
 * authorization whenever the session is not authorized, and a menu item titled with menu_logout
 * logs the facade out.
 */
package com.prirotec.util.facebook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.socialsharing.common.AuthListener;
import com.nostra13.socialsharing.facebook.FacebookFacade;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class FacebookActivity extends FacebookBaseActivity {

	/**
	 * Maps the link label to its URL; it is built only when the intent carries extras.
	 */
	private Map<String, String> actionsMap;
	private FacebookFacade facebook;
	private String link, linkName, linkDescription, picture;
	private TextView messageView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_facebook);

		facebook = new FacebookFacade(this, "YOUR_FACEBOOK_APP_ID");
		messageView = (EditText) findViewById(R.id.message);

		final TextView linkNameView = (TextView) findViewById(R.id.link_name);
		final TextView linkDescriptionView = (TextView) findViewById(R.id.link_description);
		final Button postImageButton = (Button) findViewById(R.id.button_post_image);

		Bundle extras = getIntent().getExtras();
		// Without extras, the views keep their layout text and link, linkName, linkDescription,
		// picture and actionsMap stay null.
		if (extras != null) {
			String message = extras.getString("com.nostra13.socialsharing.extra.POST_MESSAGE");

			link = "http://play.google.com/store/apps/details?id=com.prirotec.thaqafeh";
			linkName = "ثقّف نفسك";
			linkDescription = "البرنامج الثقافي الأفضل!";
			picture = "http://www.app-vendor.example/app/app_icon.png";

			actionsMap = new HashMap<String, String>();
			actionsMap.put(linkName, link);

			messageView.setText(message);
			messageView.setMaxLines(4);
			linkNameView.setText(linkName);
			linkDescriptionView.setText(linkDescription);
		}

		postImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When already authorized, the loading indicator is shown and the image is
				// published at once; otherwise publishing waits for onAuthSucceed.
				if (facebook.isAuthorized()) {
					showLoading();
					publishImage();
				} else {
					facebook.authorize(new AuthListener() {
						@Override
						public void onAuthSucceed() {
							// Only this path closes the activity after publishing; the authorized
							// path leaves it open.
							publishImage();
							finish();
						}

						@Override
						public void onAuthFail(String error) {
							// The toast is posted through runOnUiThread so it is shown on the main
							// thread, whichever thread delivers the failure.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(
											FacebookActivity.this,
											"حدث خطأ الرّجاء المحاولة مرّةً أخرى",
											Toast.LENGTH_LONG).show();
								}
							});
						}
					});
				}
			}
		});
	}

	
	
	private void publishImage() {			
			// The cast requires ic_launcher to resolve to a BitmapDrawable; any other drawable
			// type throws ClassCastException.
			Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
		
			ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
			// Quality 100 is the highest JPEG setting, and the encoded bytes are kept in memory.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] bitmapdata = stream.toByteArray();

			// The caption is the message field's current text, then a blank line, then the app
			// label and its store link.
			facebook.publishImage(bitmapdata, messageView.getText() + "\n\n ثقّف نفسك: http://play.google.com/store/apps/details?id=com.prirotec.thaqafeh");
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs on every start, so returning to the activity prompts again until authorization
		// succeeds.
		if (facebook.isAuthorized() == false)
			facebook.authorize();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is matched by its title, not its id, and true is returned for every item, so
		// all selections count as handled.
		if (item.getTitle().equals(getResources().getString(R.string.menu_logout)))
			facebook.logout();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// SHOW_AS_ACTION_IF_ROOM puts the item in the action bar when there is space and in the
		// overflow menu otherwise.
		menu.add(getResources().getString(R.string.menu_logout)).setIcon(getResources().getDrawable(android.R.drawable.ic_menu_delete))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

}

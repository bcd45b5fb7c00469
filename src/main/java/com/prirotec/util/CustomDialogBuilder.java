/*
 * A Dialog subclass that inflates the custom_dialog layout and offers chainable setters for title,
 * message, gravity and two buttons. Both buttons start hidden, and each becomes visible only when
 * its setter receives a non-null title, so passing null keeps it hidden. showDialog and the
 * overridden show both post the real display to the UI thread of the context. That context must
 * therefore be an Activity.
 */
package com.prirotec.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;

public class CustomDialogBuilder extends Dialog {

	private LinearLayout rootLayout;
	private TextView titleTextView;
	private TextView messageTextView;
	private Button positiveButton;
	private Button negativeButton;
	private  Context mContext;
	public CustomDialogBuilder(Context context) {
		super(context);
		mContext=context;
		try{
			// requestFeature has to run before setContentView; a failure here is only printed, so
			// construction continues with the default window.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		setContentView(R.layout.custom_dialog);
		rootLayout = (LinearLayout) findViewById(R.id.dialog_root_layout);
		messageTextView = (TextView) findViewById(R.id.dialog_message);
		titleTextView = (TextView) findViewById(R.id.dialog_title);
		positiveButton = (Button) findViewById(R.id.dialog_positive_button);
		negativeButton = (Button) findViewById(R.id.dialog_negative_button);
		// Hidden by default so a dialog with no button setters, such as a loading dialog, shows
		// text only.
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
	}

	public CustomDialogBuilder setGravity(int gravity) {
		rootLayout.setGravity(gravity);
		return this;
	}

	public CustomDialogBuilder setTitle(String title) {
		// A null title clears the text, while setMessage ignores null and keeps the earlier
		// message.
		titleTextView.setText(title == null ? "" : title);
		return this;
	}

	public CustomDialogBuilder setPositiveButton(String title,
			android.view.View.OnClickListener onClickListener) {
		if (title != null) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(title);
			positiveButton.setOnClickListener(onClickListener);
		}
		return this;
	}

	public CustomDialogBuilder setNegativeButton(String title,
			android.view.View.OnClickListener onClickListener) {
		if (title != null) {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(title);
			negativeButton.setOnClickListener(onClickListener);
		}
		return this;
	}

	public CustomDialogBuilder setMessage(String text) {
		if (text != null) {
			messageTextView.setText(text);
		}
		return this;
	}
	
	/**
	 * Same posting as show but returns this, so it can end a setter chain; the cast throws
	 * ClassCastException for a non-Activity context.
	 */
	public CustomDialogBuilder showDialog(){
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Qualified super call reaches Dialog.show directly; calling show() here would
				// post the runnable again instead of displaying.
				CustomDialogBuilder.super.show();
			}
		});
		return this;
	}
	
	/**
	 * Because display is posted, isShowing can still be false right after this returns, and
	 * callers may use it from any thread.
	 */
	@Override
	public void show() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CustomDialogBuilder.super.show();
			}
		});
		
		
	}

}

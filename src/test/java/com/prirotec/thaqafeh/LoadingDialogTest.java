/*
 * Checks CustomDialogBuilder as BaseFragmentActivity uses it. showLoading shows a dialog with a
 * fixed title and message and both buttons hidden, and dismissLoading closes it. A button stays
 * hidden while its title is null. Once a title is given, the button becomes visible with that
 * title and calls its listener on click.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.prirotec.util.BaseFragmentActivity;
import com.prirotec.util.CustomDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	@Test
	public void showLoadingShowsOneButtonlessDialogUntilDismissed() {
		BaseFragmentActivity screen = Robolectric.setupActivity(BaseFragmentActivity.class);
		CustomDialogBuilder dialog = screen.showLoading();
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		assertEquals("الرجاء الانتظار", Screens.text(root, R.id.dialog_title));
		assertEquals("جاري التحميل", Screens.text(root, R.id.dialog_message));
		assertEquals(View.GONE, root.findViewById(R.id.dialog_positive_button).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.dialog_negative_button).getVisibility());
		// A second call while the first dialog is still open hands back the same dialog instead of
		// stacking another.
		assertSame(dialog, screen.showLoading());
		screen.dismissLoading();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aButtonShowsOnceTitledAndCallsItsListener() {
		CustomDialogBuilder dialog = new CustomDialogBuilder(Robolectric.setupActivity(BaseFragmentActivity.class));
		final boolean[] clicked = new boolean[1];
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				clicked[0] = true;
			}
		};
		Button button = (Button) dialog.findViewById(R.id.dialog_negative_button);
		// A null title keeps the button gone even though a listener is given.
		dialog.setNegativeButton(null, listener);
		assertEquals(View.GONE, button.getVisibility());
		dialog.setNegativeButton("حسناً", listener);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("حسناً", button.getText().toString());
		button.performClick();
		assertTrue(clicked[0]);
	}
}

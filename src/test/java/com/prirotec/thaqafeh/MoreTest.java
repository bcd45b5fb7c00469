/*
 * Follows the more screen end to end. The main menu's more item opens it, the login button's label
 * and action follow the id stored in LoginHandler, and the two other buttons open the contribute
 * and complaint screens. opened takes the next started activity off the queue, so each check uses
 * up one start.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Window;
import android.widget.Button;

import com.prirotec.thaqafeh.data.LoginHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	static String opened(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void moreItemOpensTheScreenAndItsButtonsOpenTheirs() {
		MainMenuActivity main = Robolectric.setupActivity(MainMenuActivity.class);
		RoboMenu menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals("المزيد", menu.findItem(R.id.more).getTitle().toString());
		shadowOf(main).clickMenuItem(R.id.more);
		assertEquals(MoreActivity.class.getName(), opened(main));

		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity more = controller.get();
		Button login = (Button) more.findViewById(R.id.loginButton);
		assertEquals("تسجيل الدخول", login.getText().toString());
		login.performClick();
		assertEquals(LoginActivity.class.getName(), opened(more));

		// Storing an id does not relabel the button by itself; pausing and resuming runs onResume,
		// which refreshes the label.
		LoginHandler.getInstance(more).login(7);
		controller.pause().resume();
		assertEquals("تسجيل الخروج", login.getText().toString());
		// While logged in, a tap logs out in place: the id drops to 0 and the label flips back,
		// and no screen is started.
		login.performClick();
		assertEquals(0, LoginHandler.getInstance(more).loginId());
		assertEquals("تسجيل الدخول", login.getText().toString());

		more.findViewById(R.id.contributeButton).performClick();
		assertEquals(ContributeActivity.class.getName(), opened(more));
		more.findViewById(R.id.complaintButton).performClick();
		assertEquals(ComplaintActivity.class.getName(), opened(more));
	}
}

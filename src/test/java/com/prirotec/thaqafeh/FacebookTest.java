/*
 * Drives FacebookActivity while FacebookFacade exposes the published caption and image as static
 * fields. A post from an authorized session dismisses the loading dialog, shows the success toast
 * and keeps the screen open. After the first menu item logs out, the next post must authorize
 * again and then finish the screen.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Window;

import com.nostra13.socialsharing.facebook.FacebookFacade;
import com.prirotec.util.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Test
	public void postsTheIconWithTheTextAndAuthorizesAgainAfterLogout() {
		// The message comes in as an intent extra and must show in the message field before
		// anything is posted.
		Intent intent = new Intent().putExtra("com.nostra13.socialsharing.extra.POST_MESSAGE", "نص");
		FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, intent).setup().get();
		assertEquals("نص", Screens.text(screen.getWindow().getDecorView(), R.id.message));

		screen.findViewById(R.id.button_post_image).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("تم النشر على فيسبوك.", ShadowToast.getTextOfLatestToast());
		// The caption is the message, then a blank line, then a fixed line that links to the app.
		assertEquals("نص\n\n ثقّف نفسك: http://play.google.com/store/apps/details?id=com.prirotec.thaqafeh",
				FacebookFacade.publishedCaption);
		// a JPEG
		assertEquals((byte) 0xFF, FacebookFacade.publishedImage[0]);
		assertEquals((byte) 0xD8, FacebookFacade.publishedImage[1]);
		assertFalse(screen.isFinishing());

		// Cleared so that the later startsWith check proves a second post really happened.
		FacebookFacade.publishedCaption = null;
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		assertFalse(new FacebookFacade(screen, "YOUR_FACEBOOK_APP_ID").isAuthorized());
		screen.findViewById(R.id.button_post_image).performClick();
		assertTrue(new FacebookFacade(screen, "YOUR_FACEBOOK_APP_ID").isAuthorized());
		assertTrue(FacebookFacade.publishedCaption.startsWith("نص"));
		assertTrue(screen.isFinishing());
	}
}

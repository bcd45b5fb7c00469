/*
 * Checks the rating prompt that MainMenuActivity shows on start. launch creates a fresh main menu
 * and returns the latest dialog only when it looks like the prompt. The first two launches show
 * nothing and the third prompts. Remind leaves the prompt coming back on the next launch, while
 * cancel and rate both set the dontshowagain flag, so the prompt stops.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt that MainMenuActivity's launches count towards. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	MainMenuActivity main;

	/** Launches the main menu; returns the rating dialog it shows, if any. */
	Dialog launch() {
		main = Robolectric.setupActivity(MainMenuActivity.class);
		Dialog latest = ShadowDialog.getLatestDialog();
		// The dialog must be open and contain shareTextView, so that a dialog left over from an
		// earlier launch, or a dialog of another kind, is not taken for the prompt.
		return latest != null && latest.isShowing() && latest.findViewById(R.id.shareTextView) != null ? latest : null;
	}

	boolean dontShowAgain() {
		return main.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false);
	}

	@Test
	public void promptsFromTheThirdLaunchUntilCancelled() {
		assertNull(launch());
		assertNull(launch());
		Dialog dialog = launch();
		assertNotNull(dialog);
		dialog.findViewById(R.id.remindMeButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(dontShowAgain());

		dialog = launch();
		dialog.findViewById(R.id.cancelButton).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(dontShowAgain());
		assertNull(launch());
	}

	@Test
	public void rateOpensTheStorePageOfThisApp() {
		launch();
		launch();
		launch().findViewById(R.id.okButton).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.prirotec.thaqafeh", market.getDataString());
		assertTrue(dontShowAgain());
		assertNull(launch());
	}
}

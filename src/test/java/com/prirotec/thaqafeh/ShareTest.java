/*
 * Checks under Robolectric what the share and Facebook buttons start, both in the second row of a
 * loaded list and on a details page. row and Screens.details build the view, click presses a
 * button and takes the intent the activity started, and sharedText unwraps the chooser down to its
 * send intent's text.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prirotec.util.facebook.FacebookActivity;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share and Facebook buttons, of a list row and of a details page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	static final String TEXT = "الضوء أسرع من الصوت.";
	static final String LINK = "بواسطة ثقف نفسك: http://play.google.com/store/apps/details?id=com.prirotec.thaqafeh";

	@Before
	public void server() throws Exception {
		// start returns at once while the server is already running, so calling it before every
		// test costs little, and the server's in-memory data carries over from one test to the
		// next.
		ContentServer.start();
	}

	static View row() throws Exception {
		ListView list = Screens.loadedList(2);
		return list.getAdapter().getView(1, null, list);
	}

	static Intent click(View parent, int id) {
		parent.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each click has to be
		// read right after it is made; it gives null when the click started nothing.
		return shadowOf((Activity) parent.getContext()).getNextStartedActivity();
	}

	static String sharedText(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareSendsTheTextWithTheStoreLink() throws Exception {
		assertEquals(TEXT + LINK, sharedText(click(row(), R.id.shareButton)));
		// The row joins the text and the link with nothing between them, while the details page
		// puts a blank line between them.
		assertEquals(TEXT + "\n\n" + LINK, sharedText(click(Screens.details(2, 1), R.id.shareButton)));
	}

	@Test
	public void facebookOpensThePostScreenWithTheText() throws Exception {
		for (View parent : new View[] { row(), Screens.details(2, 1) }) {
			Intent intent = click(parent, R.id.facebookButton);
			assertEquals(FacebookActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(TEXT, intent.getStringExtra("com.nostra13.socialsharing.extra.POST_MESSAGE"));
		}
	}
}

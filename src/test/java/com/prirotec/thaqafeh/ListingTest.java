/*
 * Checks ListingFragment's category list against the local ContentServer. It covers the rows and
 * scores shown, liking and unliking from a row, the error image when the server cannot be reached,
 * and that the parser drops malformed entries instead of failing the whole list. Screens.listing
 * hosts the fragment the way a tab would, and loadedList waits until the list has an adapter.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prirotec.thaqafeh.data.ParserManager;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListingTest {

	@Before
	public void server() throws Exception {
		ContentServer.start();
	}

	@Test
	public void showsTheCategoryRowsFromTheServer() throws Exception {
		ListView list = Screens.loadedList(2);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("القلب يضخ الدم إلى كل أنحاء الجسم.", Screens.text(row, R.id.contentText));
		assertEquals(String.valueOf(ContentServer.score(5)), Screens.text(row, R.id.score));
	}

	@Test
	public void likeThenUnlikeFromARow() throws Exception {
		final ListView list = Screens.loadedList(3);
		int before = ContentServer.score(6);
		// Two rounds. With change 1 the row shows the like icon and the tap raises the score by
		// one. With change 0 the row shows the dislike icon and the tap brings the score back to
		// before.
		for (int change : new int[] { 1, 0 }) {
			final ListAdapter shown = list.getAdapter();
			ImageButton like = (ImageButton) shown.getView(0, null, list).findViewById(R.id.likeButton);
			assertEquals(change == 1 ? R.drawable.like_selector : R.drawable.dislike_selector,
					shadowOf(like.getDrawable()).getCreatedFromResId());
			like.performClick();
			// the list reloads with the new score and icon
			Screens.waitFor(() -> list.getAdapter() != shown);
			assertEquals(before + change, ContentServer.score(6));
			assertEquals(String.valueOf(before + change),
					Screens.text(list.getAdapter().getView(0, null, list), R.id.score));
		}
		ImageButton like = (ImageButton) list.getAdapter().getView(0, null, list).findViewById(R.id.likeButton);
		assertEquals(R.drawable.like_selector, shadowOf(like.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unreachableServerShowsTheErrorImage() throws Exception {
		// The server is stopped before the fragment exists, so its first request fails: the state
		// image starts as the loading drawable and must turn into the error drawable.
		ContentServer.stop();
		try {
			final ImageView state = (ImageView) Screens.listing(1).findViewById(R.id.state_image);
			assertEquals(R.drawable.loading_image, shadowOf(state.getDrawable()).getCreatedFromResId());
			Screens.waitFor(() -> shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.error_image);
		} finally {
			ContentServer.start();
		}
	}

	@Test
	public void parserSkipsMalformedEntries() throws Exception {
		// The first content has a non-numeric id and the first category has no COUNT, so each call
		// keeps only one of its two entries.
		assertEquals(1, ParserManager.getInstance().parseContentData("<c><content id=\"x\" text=\"a\" category=\"1\" score=\"0\"/>"
				+ "<content id=\"9\" text=\"b\" category=\"1\" score=\"2\"/></c>").size());
		assertEquals(1, ParserManager.getInstance().parseCategories("<c><category ID=\"1\" NAME=\"n\"/>"
				+ "<category ID=\"2\" NAME=\"m\" COUNT=\"4\"/></c>").size());
	}
}

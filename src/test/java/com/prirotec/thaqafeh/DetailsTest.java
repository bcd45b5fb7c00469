/*
 * Checks the details pager that a tapped listing row opens. It covers the page's text, position
 * label and like count, liking and unliking from the page, a like whose reply arrives after the
 * screen is destroyed, and a like that fails because the server is down. Screens.details and
 * Screens.pager reach the page through a real listing and a row tap, and each test starts
 * ContentServer first.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;

import com.prirotec.thaqafeh.db.DBManager;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@Before
	public void server() throws Exception {
		ContentServer.start();
	}

	@Test
	public void tappedRowShowsItsPage() throws Exception {
		View page = Screens.details(2, 1);
		assertEquals("الضوء أسرع من الصوت.", Screens.text(page, R.id.detailsText));
		// The page number counts from 1, so position 1 of a category with three rows reads as the
		// second of three.
		assertEquals("المعلومة #2 من 3", Screens.text(page, R.id.pageNumber));
		assertEquals(ContentServer.score(4) + " أعجبتهم هذه المعلومة", Screens.text(page, R.id.likeText));
	}

	@Test
	public void likeThenUnlikeFromThePage() throws Exception {
		final View page = Screens.details(1, 0);
		final int before = ContentServer.score(1);
		ImageButton like = (ImageButton) page.findViewById(R.id.likeButton);
		like.performClick();
		// The like request is answered through the looper, so the test pumps it until the label
		// starts with the new count. The icon then switches to the dislike drawable, and a second
		// tap reverses both.
		Screens.waitFor(() -> Screens.text(page, R.id.likeText).startsWith((before + 1) + " "));
		assertEquals(before + 1, ContentServer.score(1));
		assertEquals(R.drawable.dislike_button, shadowOf(like.getDrawable()).getCreatedFromResId());

		like.performClick();
		Screens.waitFor(() -> Screens.text(page, R.id.likeText).startsWith(before + " "));
		assertEquals(before, ContentServer.score(1));
		assertEquals(R.drawable.like_button, shadowOf(like.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void likeAnsweredAfterLeavingThePageIsStillStored() throws Exception {
		ActivityController<DetailsPagerActivity> pager = Screens.pager(2, 0);
		Screens.page(pager.get(), R.id.pager).findViewById(R.id.likeButton).performClick();
		pager.pause().stop().destroy();
		// the answer comes after the screen is gone: the like is still kept in the liked table
		Screens.waitFor(() -> DBManager.getInstance(RuntimeEnvironment.getApplication()).getLikedItems()
				.stream().anyMatch(liked -> liked.getContentId() == 3));
	}

	@Test
	public void failedLikeShowsTheErrorAndChangesNothing() throws Exception {
		final View page = Screens.details(1, 1);
		String score = Screens.text(page, R.id.likeText);
		// The server is stopped only after the page has loaded, so only the like request fails;
		// finally restarts it so that later tests find it running.
		ContentServer.stop();
		try {
			page.findViewById(R.id.likeButton).performClick();
			Screens.waitFor(() -> "حدث خطأ في الاتصال, حاول مرةً أخرى".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(score, Screens.text(page, R.id.likeText));
			ImageButton like = (ImageButton) page.findViewById(R.id.likeButton);
			assertEquals(R.drawable.like_button, shadowOf(like.getDrawable()).getCreatedFromResId());
		} finally {
			ContentServer.start();
		}
	}
}

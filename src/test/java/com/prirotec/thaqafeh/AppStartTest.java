/*
 * Walks through the app's start as a user sees it and prints what is on screen. The splash must
 * not move on at once, but must start MainMenuActivity once the looper has run. That intent is
 * replayed into a built main menu, which fills its action bar tabs and shows the selected
 * category's rows in the pager's current page.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.prirotec.thaqafeh.fragment.ContentEntity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as a user sees it: the splash, then the main menu's categories and the first
 * rows of the selected one, printed. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensMainMenuWithCategories() throws Exception {
		ContentServer.start();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Right after setup nothing has been started yet, so the splash waits for work on the
		// looper before it opens the menu.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());

		final MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
		final ActionBar bar = main.getSupportActionBar();
		Screens.waitFor(() -> bar.getTabCount() > 0);
		System.out.println("Screen: " + main.getTitle());
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println((bar.getSelectedNavigationIndex() == i ? "[tab] " : " tab  ") + bar.getTabAt(i).getText());
		}
		// The menu starts on its last tab, not on the first one.
		assertEquals(bar.getTabCount() - 1, bar.getSelectedNavigationIndex());
		assertEquals("علوم (3)", bar.getTabAt(1).getText());
		final ListView list = (ListView) Screens.page(main, R.id.pager).findViewById(R.id.listview);
		Screens.waitFor(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ContentEntity row = (ContentEntity) list.getAdapter().getItem(i);
			System.out.println("  " + row.getText() + "  [" + row.getScore() + "]");
		}
		// The second row must carry the score the server currently holds for 7, so the list shows
		// the server's values rather than fixed ones.
		assertEquals(ContentServer.score(7), ((ContentEntity) list.getAdapter().getItem(1)).getScore());
	}
}

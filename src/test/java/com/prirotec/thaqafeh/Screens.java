/*
 * Helpers shared by the Robolectric tests. Results reach the screens through the main looper, so
 * waitFor keeps idling that looper while polling a condition. The screen helpers follow the real
 * path a user takes: they host a ListingFragment, tap a row, replay the started intent into
 * DetailsPagerActivity and find the pager's current page fragment.
 */
package com.prirotec.thaqafeh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirotec.thaqafeh.fragment.ListingFragment;
import com.prirotec.util.BaseFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Test helper: waiting for the app's requests, and its screens. */
public class Screens {

	/** Runs the main looper until the condition holds, for 10 s at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks every 20 ms, idling the main looper each time so that posted callbacks run. A
		// final check after the deadline fails with timed out, so a condition that only holds at
		// the very end still passes.
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	/** A category's ListingFragment in a host screen, as a tab shows it; returns its view. */
	static View listing(int cid) {
		BaseFragmentActivity host = Robolectric.setupActivity(BaseFragmentActivity.class);
		ListingFragment fragment = new ListingFragment();
		Bundle args = new Bundle();
		args.putInt("cid", cid);
		fragment.setArguments(args);
		// Adds the fragment to the host's content view and runs the transaction at once, so
		// getView is ready when the method returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment.getView();
	}

	/** The category's list once its rows have arrived. */
	static ListView loadedList(int cid) throws Exception {
		final ListView list = (ListView) listing(cid).findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps a row of the category and opens the details pager it starts. */
	static ActivityController<DetailsPagerActivity> pager(int cid, int position) throws Exception {
		ListView list = loadedList(cid);
		list.getAdapter().getView(position, null, list).performClick();
		// The row click starts the details screen from the list's host activity. Its intent is
		// taken and used to build the pager screen, which setup carries through create, start and
		// resume.
		Intent intent = shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(DetailsPagerActivity.class, intent).setup();
	}

	/** The page that the details pager shows for a tapped row. */
	static View details(int cid, int position) throws Exception {
		return page(pager(cid, position).get(), R.id.pager);
	}

	/** The view of a pager's current page. */
	static View page(FragmentActivity activity, int pagerId) {
		int current = ((android.support.v4.view.ViewPager) activity.findViewById(pagerId)).getCurrentItem();
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pagerId + ":" + current).getView();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The message a screen showed without sending anything: a request shows the loading dialog first. */
	static String toastOf(Activity screen) {
		assertFalse(screen.isFinishing());
		// Together the two asserts prove the toast came from a check on the screen itself: the
		// screen stayed open and never opened a dialog.
		assertNull(ShadowDialog.getLatestDialog());
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

/*
 * Lists the items of one category given by the "cid" argument. onStart shows a loading image.
 * onResume reads the liked rows and then asks OnlineDataHandler for the category's content. On
 * success the list is filled through a TextAdapter along with those liked rows; on failure an
 * error image replaces the list. Because loading runs in onResume, the content and liked rows are
 * fetched again each time the fragment resumes.
 */
package com.prirotec.thaqafeh.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.prirotec.thaqafeh.R;
import com.prirotec.thaqafeh.data.DataHandlerInterface;
import com.prirotec.thaqafeh.data.OnlineDataHandler;
import com.prirotec.thaqafeh.db.DBManager;
import com.prirotec.thaqafeh.db.LikedId;
import com.prirotec.util.BaseFragmentActivity;
import com.prirotec.util.TextAdapter;

import java.sql.SQLException;
import java.util.Vector;

public class ListingFragment extends SherlockFragment {

	private ListView listView;
	Activity act;
	private int categoryId;

	private ImageView imageView;

	/**
	 * Snapshot read just before each request; it stays null if the read throws and is then passed
	 * to the adapter as null.
	 */
	private Vector<LikedId> likedIds;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		categoryId = getArguments().getInt("cid");

		View view = inflater.inflate(R.layout.list_fragment_layout, container,
				false);
		initContentUI(view);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private void initContentData() {
		likedIds = null;
		try {
			likedIds = DBManager.getInstance(getActivity())
					.getLikedItems();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		OnlineDataHandler.getInstance(getActivity()).getContentByCategory(categoryId,
				new DataHandlerInterface() {

					@Override
					public void onsuccess(Object result) {
						// Dismisses the activity's loading indicator; a failed cast, or a null
						// activity after detach, is swallowed so the list still updates.
						try {
							((BaseFragmentActivity) getActivity())
									.dismissLoading();
						} catch (Exception e) {

						}
						hideLoading();
						// Only a Vector result is shown; any other type leaves the list visible
						// with whatever adapter it had.
						if (result instanceof Vector) {
							showData((Vector<ContentEntity>) result, likedIds);
						}

					}

					@Override
					public void onfail(Exception ex) {
						hideLoading();

						showError();
					}

					@Override
					public void onStart() {

					}
				});

	}

	private void initContentUI(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		imageView = (ImageView) view.findViewById(R.id.state_image);
	}

	@Override
	public void onStart() {
		// onStart runs before onResume, so the loading image is up before the request starts.
		showLoading();
		super.onStart();
	}

	@Override
	public void onResume() {
		
		initContentData();
		
		super.onResume();
	}

	/**
	 * Consumes every menu selection without acting on it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each view helper catches its own errors, such as a null activity or views, so a late
	 * callback does not throw from here.
	 */
	private void showLoading() {
		try {
			listView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.loading_image));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void hideLoading() {
		try {
			listView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showError() {
		try {
			listView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.error_image));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * If building the adapter throws, the error image is shown instead.
	 */
	private void showData(Vector<ContentEntity> result,
			Vector<LikedId> likedIds) {
		try {
			listView.setAdapter(new TextAdapter(getActivity(), result,
					likedIds, ListingFragment.this));
		} catch (Exception ex) {
			showError();
			ex.printStackTrace();
		}
	}

}

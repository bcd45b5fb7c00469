/*
 * Shows one content item from its arguments, with its position, score and like state, and offers
 * like or unlike, plain-text sharing and a Facebook post. The like state is not kept on the
 * entity; refreshView works it out each time from the local liked table through DBManager. A like
 * or unlike goes to OnlineDataHandler first. Only when the callback gets a Boolean result does it
 * change the local table and move the score by one, and it redraws only if the fragment is still
 * added.
 */
package com.prirotec.thaqafeh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.prirotec.thaqafeh.R;
import com.prirotec.thaqafeh.data.DataHandlerInterface;
import com.prirotec.thaqafeh.data.OnlineDataHandler;
import com.prirotec.thaqafeh.data.ParcelableContentEntity;
import com.prirotec.thaqafeh.db.DBManager;
import com.prirotec.thaqafeh.db.LikedId;
import com.prirotec.util.BaseFragmentActivity;
import com.prirotec.util.facebook.FacebookActivity;

import java.util.Vector;

public class DetailsFragment extends SherlockFragment implements
		View.OnClickListener {

	/**
	 * Shown with max in the page caption, so id 3 and max 10 render as item #3 of 10.
	 */
	int id;
	int max;
	/**
	 * The item shown here; its score is changed only in memory after a like or unlike succeeds.
	 */
	private ContentEntity contentEntity;

	int[] backgroundIds;

	/**
	 * Written only by refreshView from the local liked table; onClick reads it to choose between
	 * like and unlike.
	 */
	boolean isLiked;
	TextView likeText;

	ImageButton likeButton;
	ImageButton shareButton;
	ImageButton facebookButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The arguments must hold "entity", "id" and "max"; without "entity", getEntity is called
		// on null.
		ParcelableContentEntity parcelableContentEntity = getArguments()
				.getParcelable("entity");
		id = getArguments().getInt("id");
		max = getArguments().getInt("max");
		contentEntity = parcelableContentEntity.getEntity();

		View view = inflater.inflate(R.layout.details_fragment_layout,
				container, false);

		initContentUI(view);

		return view;
	}

	/**
	 * likeText and likeButton are stored in fields before refreshView runs, because refreshView
	 * writes to both.
	 */
	private void initContentUI(View view) {

		TextView detailsText;
		TextView pageNumber;
		detailsText = (TextView) view.findViewById(R.id.detailsText);
		detailsText.setText(contentEntity.getText());
		pageNumber = (TextView) view.findViewById(R.id.pageNumber);
		pageNumber.setText("المعلومة #" + id + " من " + max);

		likeText = (TextView) view.findViewById(R.id.likeText);
		likeButton = (ImageButton) view.findViewById(R.id.likeButton);
		shareButton = (ImageButton) view.findViewById(R.id.shareButton);
		facebookButton = (ImageButton) view.findViewById(R.id.facebookButton);

		refreshView();

		likeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.likeButton) {
			// The answer may come after this page is gone, so the callbacks keep the tapping activity
			// and redraw the page only while it is still added.
			final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
			// Not liked locally means like, otherwise unlike; the server call comes first and the
			// local table is touched only in its success callback.
			if (!isLiked) {
				OnlineDataHandler.getInstance(activity).likeItem(
						activity, contentEntity.getId(),
						new DataHandlerInterface() {

							@Override
							public void onsuccess(Object result) {
								activity.dismissLoading();
								// A Boolean result of either value counts as success: the row is
								// stored and the shown score rises by one. The result of
								// addLikedItem itself is not checked.
								if (result instanceof Boolean) {
									LikedId lid = new LikedId(contentEntity.getId());
									try {
										DBManager.getInstance(activity)
												.addLikedItem(lid);
										contentEntity.setScore(contentEntity.getScore() + 1);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (isAdded()) {
									refreshView();
								}
							}

							@Override
							public void onfail(Exception ex) {
								activity.dismissLoading();
								// Posted through runOnUiThread so the Toast is built on the UI
								// thread whatever thread calls onfail.
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(activity, "حدث خطأ في الاتصال, حاول مرةً أخرى", Toast.LENGTH_SHORT).show();
									}
								});
							}

							@Override
							public void onStart() {
								activity.showLoading();
							}
						});
			} else {
				OnlineDataHandler.getInstance(activity).unlikeItem(
						contentEntity.getId(), new DataHandlerInterface() {

							@Override
							public void onsuccess(Object result) {
								activity.dismissLoading();
								// Removes the local row with this content id and lowers the score
								// by one; deleteLikedItem catches its own errors, so nothing here
								// throws.
								if (result instanceof Boolean) {
									DBManager.getInstance(activity)
											.deleteLikedItem(contentEntity.getId());
									contentEntity.setScore(contentEntity.getScore() - 1);
								}

								if (isAdded()) {
									refreshView();
								}
							}

							@Override
							public void onfail(Exception ex) {
								activity.dismissLoading();
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(activity, "حدث خطأ في الاتصال, حاول مرةً أخرى", Toast.LENGTH_SHORT).show();
									}
								});
							}

							@Override
							public void onStart() {
								activity.showLoading();
							}
						});
			}
		} else if (v.getId() == R.id.shareButton) {
			// Shares the item text plus a store link through the system chooser.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, contentEntity.getText()
					+ "\n\nبواسطة ثقف نفسك: "
					+ "http://play.google.com/store/apps/details?id=com.prirotec.thaqafeh");
			getActivity().startActivity(
					Intent.createChooser(sendIntent, "نشر بواسطة:"));
		} else if (v.getId() == R.id.facebookButton) {
			// Passes the item text to FacebookActivity as the post message extra.
			Intent intent = new Intent(getActivity(), FacebookActivity.class);
			intent.putExtra(
					"com.nostra13.socialsharing.extra.POST_MESSAGE",
					contentEntity.getText());
			getActivity().startActivity(intent);
		}

	}

	/**
	 * Re-reads all liked rows to set isLiked, then redraws the button and score. A database error
	 * sets isLiked to false, so the like icon shows.
	 */
	protected void refreshView() {
		try {
			Vector<LikedId> ids = DBManager.getInstance(getActivity())
					.getLikedItems();
			boolean foundIt = false;
			int count = ids.size();

			for (int i = 0; i < count; i++) {
				if (ids.get(i).getContentId() == contentEntity.getId()) {
					foundIt = true;
					break;
				}
			}
			isLiked = foundIt;

		} catch (Exception e) {
			isLiked = false;
			e.printStackTrace();
		}

		if (isLiked) {
			likeButton.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.dislike_button));
		} else {
			likeButton.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.like_button));
		}

		// The score comes from the entity in memory, so it reflects the plus or minus one applied
		// in the callbacks, not a reload from the server.
		likeText.setText(contentEntity.getScore() + " أعجبتهم هذه المعلومة");
	}
}

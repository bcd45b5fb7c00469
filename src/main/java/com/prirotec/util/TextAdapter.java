/*
 * Binds a vector of content entities to list rows from the text_cell layout, showing text, score,
 * alternating backgrounds, and like, share and Facebook buttons. A row counts as liked when its id
 * is in the in-memory likedIds vector. Like and unlike go through OnlineDataHandler, whose
 * callbacks show or hide the hosting activity's loading dialog, update the local database and call
 * the fragment's onResume to refresh. Tapping a row packs the whole list into parcelables and
 * opens DetailsPagerActivity at that position. The activity must be a BaseFragmentActivity,
 * because the callbacks cast the context to it.
 */
package com.prirotec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockFragment;
import com.prirotec.thaqafeh.DetailsPagerActivity;
import com.prirotec.thaqafeh.data.DataHandlerInterface;
import com.prirotec.thaqafeh.data.OnlineDataHandler;
import com.prirotec.thaqafeh.data.ParcelableContentEntity;
import com.prirotec.thaqafeh.db.DBManager;
import com.prirotec.thaqafeh.db.LikedId;
import com.prirotec.thaqafeh.fragment.ContentEntity;
import com.prirotec.util.facebook.FacebookActivity;

import java.util.ArrayList;
import java.util.Vector;

public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private Vector<ContentEntity> dataVector;
	private SherlockFragment fragment;
	private LayoutInflater layoutInflater;
	/**
	 * The caller's vector; a successful like appends to it, and isLiked scans it for every bound
	 * row.
	 */
	private Vector<LikedId> likedIds;

	public TextAdapter(FragmentActivity activity,
			Vector<ContentEntity> result, Vector<LikedId> likedIds,SherlockFragment fragment) {
		mContext = activity;
		dataVector = result;
		layoutInflater = activity.getLayoutInflater();
		this.likedIds = likedIds;
		this.fragment=fragment;
	}

	@Override
	public int getCount() {
		return dataVector.size();
	}

	@Override
	public Object getItem(int pos) {
		return dataVector.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Uses the entity's own id, although hasStableIds reports false.
		return dataVector.get(pos).getId();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		final ContentEntity data = dataVector.get(position);
		CellReference ref;
		// A new row caches its child views in a CellReference tag, so recycled rows skip the
		// findViewById calls.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
                        R.layout.text_cell, null);
			TextView contentText = (TextView) convertView
					.findViewById(R.id.contentText);
			TextView score = (TextView) convertView.findViewById(R.id.score);
			ImageButton share = (ImageButton) convertView.findViewById(R.id.shareButton);
			ImageButton like = (ImageButton) convertView.findViewById(R.id.likeButton);
			ImageButton facebook = (ImageButton) convertView
					.findViewById(R.id.facebookButton);
			 RelativeLayout cellRoot = (RelativeLayout) convertView
				.findViewById(R.id.cellRoot);
			ref = new CellReference(contentText, share, like,facebook, score,cellRoot);
			convertView.setTag(ref);

		} else {
			ref = (CellReference) convertView.getTag();
		}
		 // Set on every bind because a recycled row keeps its old color; for example, position 0
		 // gets E8CAAF and position 1 gets EEE0B7.
		 if (position % 2 == 1) {
		 ref.cellRoot.setBackgroundColor(Color.parseColor("#FFEEE0B7"));
		 } else {
		 ref.cellRoot.setBackgroundColor(Color
		 .parseColor("#FFE8CAAF"));
		 }
		ref.text.setText(data.getText());
		ref.score.setText(String.valueOf(data.getScore()));
		// Drawable and listener are replaced on every bind so a recycled row never keeps the
		// previous item's like state or handler.
		if (isLiked(data.getId())) {
			ref.likeButton.setImageDrawable(mContext
					.getResources().getDrawable(
							R.drawable.dislike_selector));
			ref.likeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OnlineDataHandler.getInstance(mContext).unlikeItem(
							data.getId(), new DataHandlerInterface() {

								@Override
								public void onsuccess(Object result) {
									// The local delete happens only for a Boolean result, but the
									// fragment is refreshed for any success result.
									if (result instanceof Boolean) {
										DBManager.getInstance(mContext)
												.deleteLikedItem(
														data.getId());
									}
									// The fragment's onResume is called to redraw the list.
									if(fragment!=null)
									fragment.onResume();
								}

								// Hides the loading dialog and posts the toast through
								// runOnUiThread, so it works on whichever thread calls onfail.
								@Override
								public void onfail(Exception ex) {
									((BaseFragmentActivity) mContext)
											.dismissLoading();
									((Activity) mContext)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													Toast.makeText(
															mContext,
															"حدث خطأ في الاتصال, حاول مرةً أخرى",
															Toast.LENGTH_SHORT)
															.show();
												}

											});

								}

								// Runs before the request; the cast fails unless the adapter was
								// built with a BaseFragmentActivity.
								@Override
								public void onStart() {
									((BaseFragmentActivity) mContext)
											.showLoading();
								}
							});

				}
			});
		} else {
			ref.likeButton.setImageDrawable(mContext
					.getResources().getDrawable(
							R.drawable.like_selector));
			ref.likeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike unlikeItem, this call also takes the context as its first argument.
					OnlineDataHandler.getInstance(mContext).likeItem(
							mContext, data.getId(),
							new DataHandlerInterface() {

								@Override
								public void onsuccess(Object result) {
									if (result instanceof Boolean) {
										// The id goes into the shared vector first, so isLiked
										// shows the new state on the refresh even if the database
										// insert below fails.
										LikedId lid = new LikedId(
												data.getId());
										likedIds.add(lid);
										try {
											DBManager.getInstance(mContext)
													.addLikedItem(lid);
										} catch (Exception ex) {
											// A database failure is only printed, and the refresh
											// below still runs.
											ex.printStackTrace();
										}
									}
									if(fragment!=null){
									fragment.onResume();}
								}

								@Override
								public void onfail(Exception ex) {
									((BaseFragmentActivity) mContext)
											.dismissLoading();
									((Activity) mContext)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													Toast.makeText(
															mContext,
															"حدث خطأ في الاتصال, حاول مرةً أخرى",
															Toast.LENGTH_SHORT)
															.show();
												}

											});

								}

								@Override
								public void onStart() {
									((BaseFragmentActivity) mContext)
											.showLoading();
								}
							});
				}
			});
		}
		// Opens FacebookActivity with the item text under the extra key that the activity reads.
		ref.facebookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FacebookActivity.class);
				intent.putExtra("com.nostra13.socialsharing.extra.POST_MESSAGE", data.getText());
				mContext.startActivity(intent);
			}
		});

		ref.shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the item text as subject, title and body; the body appends an attribution
				// and the store link directly after the text.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						data.getText());
				intent.putExtra(
						Intent.EXTRA_TEXT,
						data.getText()
								+ "بواسطة ثقف نفسك: http://play.google.com/store/apps/details?id=com.prirotec.thaqafeh");
				intent.putExtra(Intent.EXTRA_TITLE, data.getText());
				mContext.startActivity(Intent.createChooser(intent, "نشر بواسطة:"));
			}
		});
		// The row's own click listener replaces item clicks, which isEnabled turns off; position
		// is captured for the intent.
		convertView.setOnClickListener(new OnItemClickListener(position) {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,
						DetailsPagerActivity.class);
				ArrayList<ParcelableContentEntity> contentList = new ArrayList<ParcelableContentEntity>();
				// The whole current list is converted on each tap, so the pager can swipe across
				// all items.
				for (ContentEntity contentEntity : dataVector) {
					contentList
							.add(new ParcelableContentEntity(contentEntity));
				}
				i.putExtra("content", contentList);
				// Starting index in the list passed above, so the pager opens on the tapped item.
				i.putExtra("current", position);
				mContext.startActivity(i);
			}
		});

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Always false, even when dataVector has no entries.
		return false;
	}

	/**
	 * Observers are not kept, so the list view is never told of data changes through this adapter.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports disabled, so the list view never delivers item clicks; taps reach the
		// listener set on each row view instead.
		return false;
	}

	/**
	 * @param id
	 * @return true if the ID is found
	 */
	private boolean isLiked(int id) {
		// Linear scan of likedIds; any exception during it, such as a null vector, is printed and
		// yields false.
		boolean result = false;
		try {
			for (LikedId likedId : likedIds) {
				if (id == likedId.getContentId()) {
					result = true;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * View holder for one row, stored as that row's tag so a recycled view can be rebound without
	 * lookups.
	 */
	private class CellReference {
		public TextView text;
		public ImageButton shareButton;
		public ImageButton likeButton;
		public ImageButton facebookButton;
		public TextView score;
		public RelativeLayout cellRoot;

		public CellReference(TextView text, ImageButton shareButton,
				ImageButton likeButton,ImageButton facebookButton, TextView score,RelativeLayout cellRoot) {
			this.text = text;
			this.shareButton = shareButton;
			this.likeButton = likeButton;
			this.facebookButton=facebookButton;
			this.score = score;
			this.cellRoot=cellRoot;

		}
	}

}

/*
 * Shows the content items passed in the intent as swipeable pages, one DetailsFragment per item,
 * built with TabsAdapter behind a hidden tab bar. Items are added in reverse order: the last list
 * item becomes page 0 and the first becomes the last page. The starting page goes through the same
 * reversal.
 */
package com.prirotec.thaqafeh;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.prirotec.thaqafeh.data.ParcelableContentEntity;
import com.prirotec.thaqafeh.fragment.ContentEntity;
import com.prirotec.thaqafeh.fragment.DetailsFragment;
import com.prirotec.util.BaseFragmentActivity;
import com.prirotec.util.TabsAdapter;

import java.util.ArrayList;

public class DetailsPagerActivity extends BaseFragmentActivity{

	private ViewPager mViewPager;
	private TabsAdapter mTabsAdapter;
	
	private ArrayList<ParcelableContentEntity> contentsExtra;
	private ArrayList<ContentEntity> contentList;
	
	private int currentPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.listing_view_pager);
		mViewPager = (ViewPager)findViewById(R.id.pager);
			
		try{
			// Expects a parcelable list under "content" and, under "current", an int index into
			// that list.
			contentsExtra = getIntent().getExtras().getParcelableArrayList("content");
			currentPosition = getIntent().getExtras().getInt("current");
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		contentList = new ArrayList<ContentEntity>();
		for(ParcelableContentEntity cp : contentsExtra){
			contentList.add(cp.getEntity());
		}
		
		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The pages are registered as action bar tabs, so tab mode is set, but the bar is hidden
		// and pages are reached by swiping.
		bar.hide();
		
		mTabsAdapter = new TabsAdapter(this, mViewPager);
		
		int numberOfContent = contentList.size();
		
		for(int i=0;i<numberOfContent;i++){
			Bundle bundle = new Bundle();
			// With 3 items, i=0 takes item 2 with id 3, i=1 takes item 1 with id 2, and i=2 takes
			// item 0 with id 1. So id is the item's 1-based position in the original list, and max
			// is the total.
			bundle.putParcelable("entity", new ParcelableContentEntity(contentList.get(numberOfContent-i-1)));
			bundle.putInt("id", numberOfContent-i);
			bundle.putInt("max", numberOfContent);
			
			mTabsAdapter.addTab(bar.newTab().setText(
					"" + contentList.get(numberOfContent-i-1).getCategory()),
					DetailsFragment.class, bundle);
		}
		// Undoes the reversal: with 3 items and current 0, the pager opens page 2, which holds
		// item 0.
		mViewPager.setCurrentItem(numberOfContent-currentPosition-1);
	}
}

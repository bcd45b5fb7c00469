/*
 * Main screen. It builds one ListingFragment tab per category returned by
 * OnlineDataHandler.getCategories, labels each tab with the category name and count, and passes
 * the category id as "cid". Tabs are created inside the success callback, so the pager stays empty
 * until categories arrive, and for good if the request fails. AppRater.app_launched runs on every
 * creation, whatever the request does. The options menu opens MoreActivity.
 */
package com.prirotec.thaqafeh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.prirotec.thaqafeh.data.Category;
import com.prirotec.thaqafeh.data.DataHandlerInterface;
import com.prirotec.thaqafeh.data.OnlineDataHandler;
import com.prirotec.thaqafeh.fragment.ListingFragment;
import com.prirotec.util.AppRater;
import com.prirotec.util.BaseFragmentActivity;
import com.prirotec.util.TabsAdapter;

import java.util.Vector;

public class MainMenuActivity extends BaseFragmentActivity{


	static int selectedTabId;

	TextView tabText, tabCenter;

	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.listing_view_pager);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		final ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		OnlineDataHandler.getInstance(this).getCategories(new DataHandlerInterface() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onsuccess(Object object) {
				dismissLoading();
				
				if(object instanceof Vector){
					Vector<Category> categories = (Vector<Category>) object;
					
					int numberOfTabs = categories.size();

					// The adapter is created only once the category list is known, so mTabsAdapter
					// is null before the first successful reply.
					mTabsAdapter = new TabsAdapter(MainMenuActivity.this, mViewPager);
							
					for(int i=0;i<numberOfTabs;i++){
						Bundle bundle = new Bundle();
						bundle.putInt("cid", categories.get(i).getId());
						
						// A category named X with a count of 12 is labelled "X (12)".
						mTabsAdapter.addTab(bar.newTab().setText(
								categories.get(i).getName()+" ("+categories.get(i).getCount()+")"),
								ListingFragment.class, bundle);
					}
					
					// Opens on the last category tab rather than the first, when there is one.
					if (numberOfTabs > 0) {
						bar.selectTab(bar.getTabAt(numberOfTabs-1));
					}
				}
			}
			
			@Override
			public void onfail(Exception exception) {
				dismissLoading();
			}
			
			@Override
			public void onStart() {
				showLoading();
			}
		});
		// This is called right after the request is started, without waiting for its result.
		AppRater.app_launched(this);
	}

	@Override
	protected void onResume() {
		// Asks for the menu to be rebuilt each time the activity resumes, before the superclass
		// call.
		invalidateOptionsMenu();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.more) {
			Intent i = new Intent(this, MoreActivity.class);
			startActivity(i);
		}

		// Every item is reported as handled, including items other than more.
		return true;
	}
	
	@Override
	public void invalidateOptionsMenu() {
		super.invalidateOptionsMenu();
	}
}

/*
 * The facade holds this screen only while it is started, because registration is paired with
 * onStart and removal with onStop. Each outcome dismisses the loading dialog before its toast.
 * showMessage posts the toast to the UI thread, so the callbacks may arrive on any thread.
 */
package com.prirotec.util.facebook;

import com.nostra13.socialsharing.common.PostListener;
import com.nostra13.socialsharing.facebook.FacebookFacade;
import com.prirotec.util.BaseActivity;

/**
 * Base of the Facebook screen: while started it listens for the outcome of a post, then closes the
 * loading dialog and tells the user.
 */
public class FacebookBaseActivity extends BaseActivity implements PostListener {

	@Override
	protected void onStart() {
		super.onStart();
		FacebookFacade.addPostListener(this);
	}

	@Override
	protected void onStop() {
		FacebookFacade.removePostListener(this);
		super.onStop();
	}

	@Override
	public void onPostPublished() {
		dismissLoading();
		showMessage("تم النشر على فيسبوك.");
	}

	@Override
	public void onPostPublishingFailed() {
		dismissLoading();
		showMessage("حدث خطأ في النشر, حاول مرةً أخرى.");
	}
}

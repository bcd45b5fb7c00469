/*
 * Stand-in for the Facebook sign-in and posting library, which is not served and is a sign-in
 * service: authorization is granted and kept (in the app's preferences) until logout, and a
 * published image is kept here, not sent anywhere, then reported to the post listeners.
 */
package com.nostra13.socialsharing.facebook;

import android.app.Activity;
import android.content.SharedPreferences;

import com.nostra13.socialsharing.common.AuthListener;
import com.nostra13.socialsharing.common.PostListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookFacade {

	private static final List<PostListener> postListeners = new ArrayList<PostListener>();

	/* what the last publishImage posted */
	public static byte[] publishedImage;
	public static String publishedCaption;

	private final SharedPreferences session;

	public FacebookFacade(Activity context, String appId) {
		session = context.getSharedPreferences("facebook-session-" + appId, Activity.MODE_PRIVATE);
	}

	public static void addPostListener(PostListener listener) {
		postListeners.add(listener);
	}

	public static void removePostListener(PostListener listener) {
		postListeners.remove(listener);
	}

	public boolean isAuthorized() {
		return session.getBoolean("authorized", false);
	}

	public void authorize() {
		authorize(null);
	}

	public void authorize(AuthListener listener) {
		session.edit().putBoolean("authorized", true).commit();
		if (listener != null) {
			// The listener is called before authorize returns, with no sign-in screen, unlike the
			// library, which reports success only after the user has signed in to Facebook.
			listener.onAuthSucceed();
		}
	}

	public void logout() {
		session.edit().clear().commit();
	}

	public void publishImage(byte[] image, String caption) {
		boolean published = isAuthorized() && image != null && image.length > 0;
		if (published) {
			publishedImage = image;
			publishedCaption = caption;
		}
		for (PostListener listener : new ArrayList<PostListener>(postListeners)) {
			if (published) {
				listener.onPostPublished();
			} else {
				listener.onPostPublishingFailed();
			}
		}
	}
}

/*
 * Stand-in for the Facebook sign-in library, which is not served: the callback of a post's outcome.
 */
package com.nostra13.socialsharing.common;

public interface PostListener {

	public void onPostPublished();

	public void onPostPublishingFailed();
}

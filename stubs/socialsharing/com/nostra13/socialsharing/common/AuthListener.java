/*
 * Stand-in for the Facebook sign-in library, which is not served: the callback of an authorization.
 */
package com.nostra13.socialsharing.common;

public interface AuthListener {

	public void onAuthSucceed();

	public void onAuthFail(String error);
}

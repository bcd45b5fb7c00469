/*
 * Subclasses supply onClick and read mPosition, which is final, so a row view that is reused for
 * another position needs a new listener.
 */
package com.prirotec.util;

import android.view.View;

/**
 * Click listener of a list row that is given the row's position when it is made.
 */
public abstract class OnItemClickListener implements View.OnClickListener {

	protected final int mPosition;

	public OnItemClickListener(int position) {
		mPosition = position;
	}
}

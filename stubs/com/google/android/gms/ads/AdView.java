package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which is not rebuilt: it shows nothing and fetches
 * no ad, and only tells whether it was asked to load one.
 */
public class AdView extends View {
	private boolean mLoading;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		mLoading = true;
	}

	/**
	 * This stub stays true after any loadAd call; the real AdView reports true only while a
	 * request is in flight.
	 */
	public boolean isLoading() {
		return mLoading;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}

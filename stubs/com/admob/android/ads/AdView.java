/*
 * Stand-in for the AdMob banner view, which can't be had: a plain placeholder that shows the word
 * "Ad" on a coloured strip where the banner would be.
 */
package com.admob.android.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

	private static final String TAG = "admob.ads";

	private int adCount = 1;

	public AdView(Activity activity) {
		super(activity);
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
		setGravity(Gravity.CENTER);
		int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * No ad server here: the placeholder just counts the requests in its text.
	 */
	public void requestFreshAd() {
		adCount++;
		Log.d(TAG, "requestFreshAd " + adCount);
		setText("Ad " + adCount);
	}
}

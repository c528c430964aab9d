/*
 * Stand-in for the ad network's banner view (not the real SDK): a plain view showing a word. loadAd
 * reports onAdLoaded to the listener at once; no network is used.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("Advertisement");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 235, 130));
		setPadding(0, 12, 0, 12);
	}

	public void setAdUnitId(String id) {
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdLoaded();
	}
}

/* Stand-in for the ad network's listener (not the real SDK): told when the banner has loaded. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}

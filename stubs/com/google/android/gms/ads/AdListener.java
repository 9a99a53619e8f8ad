// Stand-in for AdMob's AdListener: the callbacks of the interstitial stand-in.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}

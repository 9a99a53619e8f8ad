// Stand-in for Chartboost's ChartboostDelegate: the callbacks of the ad stand-in.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
	public void didCacheInterstitial(String location) {
	}

	public void didDisplayInterstitial(String location) {
	}

	public void didCloseInterstitial(String location) {
	}

	public void didCacheRewardedVideo(String location) {
	}

	public void didDisplayRewardedVideo(String location) {
	}

	public void didCompleteRewardedVideo(String location, int reward) {
	}

	public void didCloseRewardedVideo(String location) {
	}
}

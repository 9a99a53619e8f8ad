// Stand-in for the Chartboost ad SDK: it shows nothing. A cached ad is reported cached; showing
// a cached ad reports it displayed and closed (a rewarded video also completed), and logs it.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Set<String> cached = new HashSet<String>();
	private static ChartboostDelegate delegate = new ChartboostDelegate() {
	};

	/**
	 * The app id and signature are ignored here; the real SDK uses them to register the app.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		cached.clear();
		Log.i(TAG, "started for " + activity.getPackageName());
	}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static boolean hasRewardedVideo(String location) {
		return cached.contains("rewarded:" + location);
	}

	public static void cacheRewardedVideo(String location) {
		if (cached.add("rewarded:" + location)) post(() -> delegate.didCacheRewardedVideo(location));
	}

	public static void showRewardedVideo(String location) {
		if (!cached.remove("rewarded:" + location)) return;
		Log.i(TAG, "rewarded video shown at " + location);
		post(() -> {
			delegate.didDisplayRewardedVideo(location);
			// The reward is always 0 here; the real SDK reports the configured amount.
			delegate.didCompleteRewardedVideo(location, 0);
			delegate.didCloseRewardedVideo(location);
		});
	}

	public static void cacheInterstitial(String location) {
		if (cached.add("interstitial:" + location)) post(() -> delegate.didCacheInterstitial(location));
	}

	public static void showInterstitial(String location) {
		if (!cached.remove("interstitial:" + location)) return;
		Log.i(TAG, "interstitial shown at " + location);
		post(() -> {
			delegate.didDisplayInterstitial(location);
			delegate.didCloseInterstitial(location);
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

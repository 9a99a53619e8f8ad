/*
 * Starts the game. onCreate sets up a full-screen engine view, registers the activity in Global,
 * then loads or creates the saved player. It then wires the theme file loader, platform services
 * and ads, and only then runs the splash scene. Game layers reach its public methods through
 * Global.mActivityContext for analytics, player records, purchases, ads, achievements, store
 * links, theme downloads and notifications. Back presses, billing results and download results go
 * to the engine's GL thread through queueEvent before they change scenes or game state.
 */
package com.belrovan.android.xmas_casino_slots;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.belrovan.android.xmas_casino_slots.FBase.PurchaseOnline;
import com.belrovan.android.xmas_casino_slots.FBase.User;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.utils.ContentHelper;

/**
 * The start: hosts the engine's view, loads the saved state and runs the splash. It also holds
 * everything the game asks of the platform: analytics, the player database, billing, ads,
 * achievements and leaderboard, theme downloads, store links and the daily notification.
 */
public class MainActivity extends Activity implements PurchasesUpdatedListener {
	private static final String TAG = "MainActivity";
	/**
	 * Request codes passed with the Play Games achievements and leaderboard screens.
	 */
	private static final int REQUEST_ACHIEVEMENTS = 98;
	private static final int REQUEST_LEADERBOARD = 99;
	/** The ad location TitleLayer asks Chartboost about. */
	private static final String AD_LOCATION = "Default";
	/** Ad network ids; set the real ones for a release. */
	private static final String CHARTBOOST_APP_ID = "chartboost_app_id";
	private static final String CHARTBOOST_APP_SIGNATURE = "chartboost_app_signature";
	private static final String ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
	/**
	 * One day in milliseconds, used to turn the time since registration into whole days.
	 */
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private CCGLSurfaceView mGLSurfaceView;
	private InterstitialAd mInterstitialAd;
	private Tracker mTracker;
	private BillingClient mBillingClient;
	private FirebaseDatabase mDatabase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The view is created and attached to the director first, so scenes have a surface to draw
		// on.
		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);

		// Global needs the context before loadSettings reads the saved values.
		Global.setContext(this);
		Global.setActivityContext(this);
		Global.loadSettings();
		// First run: a 13 digit player id, shown by OptionsLayer in 4-4-5 groups.
		if (Global.myUserID == null) {
			// Math.random is below 1, so the id runs from 1000000000000 up to 9999999999999. For
			// example, 0.5 gives 5500000000000.
			Global.myUserID = String.valueOf(1000000000000L + (long) (Math.random() * 9000000000000L));
			// This time feeds the day count in updatUserStats.
			Global.g_registration_date = System.currentTimeMillis();
			Global.saveSettings();
		}
		// Downloaded theme art is read from Global.imgPath before the assets.
		ContentHelper.sharedHelper().setExternalLoader(name -> {
			File file = new File(Global.imgPath, name);
			// A missing file gives null, so only names that exist under imgPath are served from
			// there.
			return file.isFile() ? new FileInputStream(file) : null;
		});

		// Firebase is initialised before the database instance is taken from the configured URL.
		FirebaseApp.initializeApp(this);
		mDatabase = FirebaseDatabase.getInstance(getString(R.string.firebase_database_url));
		mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
		mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
		PlayGames.getGamesSignInClient(this).signIn();

		Chartboost.startWithAppId(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE);
		Chartboost.setDelegate(chartboostDelegate);
		// Both ad kinds are cached up front for the location TitleLayer uses. The delegate caches
		// each one again after it closes.
		Chartboost.cacheInterstitial(AD_LOCATION);
		Chartboost.cacheRewardedVideo(AD_LOCATION);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Loads the next AdMob interstitial as soon as one closes, so displayInterstitial
				// has one ready.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		// Runs last, once settings, services and ads are set up.
		CCDirector.sharedDirector().runWithScene(logo.scene());
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();
		// Saves on every pause, so state is kept if the process is killed in the background.
		Global.saveSettings();
		Global.pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the director and frees the sound engine's shared state.
		CCDirector.sharedDirector().end();
		SoundEngine.purgeSharedEngine();
	}

	/**
	 * Ignored while an overlay is up; the lobby opens its pause panel; any other screen does what
	 * its own back button (onBack) does.
	 */
	@Override
	public void onBackPressed() {
		// The handler runs on the GL thread, where scenes are changed.
		mGLSurfaceView.queueEvent(() -> {
			// Back also does nothing while g_bGameEnd is set.
			if (Global.g_overlayOn || Global.g_bGameEnd) return;
			CCScene scene = CCDirector.sharedDirector().getRunningScene();
			if (scene == null || scene.getChildren().isEmpty()) return;
			CCNode layer = scene.getChildren().get(0);
			if (layer instanceof TitleLayer) {
				((TitleLayer) layer).onPressedPause();
				return;
			}
			try {
				// Only a public onBack(Object) is found, and the layer passes itself as the
				// sender. On BonusGame, for example, back pops the scene just as Collect does.
				layer.getClass().getMethod("onBack", Object.class).invoke(layer, layer);
			} catch (NoSuchMethodException e) {
				// This screen has no back button.
			} catch (ReflectiveOperationException e) {
				// An exception thrown inside onBack is rethrown as the cause of a RuntimeException
				// on the GL thread.
				throw new RuntimeException(e.getCause());
			}
		});
	}

	/** The pause panel's Quit. */
	public void onGenerateBackPressed() {
		Global.saveSettings();
		// Saves before finishing, so Quit keeps the latest coins.
		finish();
	}

	public void sentAnalytics(String category, String action, String label, long value) {
		// Sends one Google Analytics event built from the four fields to the tracker made in
		// onCreate.
		mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}

	private static String date(long millis) {
		// The US locale keeps the date format the same on every device.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	/** Writes the player's record; the best value is the most coins ever held. */
	public void updatUserStats() {
		// Raises the high score before writing, so the stored best never trails the current coins.
		if (Global.g_fCoin > Global.g_highScore) Global.g_highScore = Global.g_fCoin;
		// Whole days since registration, rounded down: 36 hours gives 1.
		long days = (System.currentTimeMillis() - Global.g_registration_date) / DAY_MS;
		User user = new User(Global.myUserID, Global.g_fCoin, Global.g_nEndGameCount + 1, Global.g_fBettedCoin,
				Global.g_highScore, 0, 0, date(Global.g_registration_date), String.valueOf(days), Global.myUserIDFolder);
		// setValue replaces the whole users/<id> node on each call.
		mDatabase.getReference("users").child(Global.myUserID).setValue(user);
	}

	/** Unlocks (n 0) or steps once (n 1) the achievement a reward names. */
	public void completeAch(Global._REWARDS reward, int n) {
		// Rewards with no achievement here fall to default and return without calling Play Games.
		int id;
		switch (reward) {
		case JACKPOT: id = R.string.achievement_jackpot; break;
		case BIGWIN: id = R.string.achievement_big_win; break;
		case FREE5: id = R.string.achievement_free_5; break;
		case FREE10: id = R.string.achievement_free_10; break;
		case FREE15: id = R.string.achievement_free_15; break;
		case FREE40: id = R.string.achievement_corner_champion; break;
		case BONUS: id = R.string.achievement_b_bonus; break;
		case FIVERA: id = R.string.achievement_fiver_1; break;
		case FIVERK: id = R.string.achievement_fiver_2; break;
		case FIVERQ: id = R.string.achievement_fiver_3; break;
		case MULTI2: id = R.string.achievement_double_multiplier; break;
		case MULTI3: id = R.string.achievement_triple_multiplier; break;
		case MULTI5: id = R.string.achievement_fivefold_multiplier; break;
		case DIAM5: id = R.string.achievement_gems; break;
		case LEVEL2: id = R.string.achievement_level2; break;
		case LEVEL3: id = R.string.achievement_level3; break;
		case LEVEL4: id = R.string.achievement_level4; break;
		case LEVEL5: id = R.string.achievement_level5; break;
		case LEVEL6: id = R.string.achievement_level6; break;
		case LEVEL7: id = R.string.achievement_level7; break;
		case LEVEL8: id = R.string.achievement_level8; break;
		case LEVEL9: id = R.string.achievement_level9; break;
		case LEVEL10: id = R.string.achievement_level10; break;
		case LEVEL11: id = R.string.achievement_level11; break;
		case LEVEL12: id = R.string.achievement_level12; break;
		case LEVEL13: id = R.string.achievement_level13; break;
		case LEVEL14: id = R.string.achievement_level14; break;
		default: return;
		}
		AchievementsClient achievements = PlayGames.getAchievementsClient(this);
		// Any n other than 0 steps the achievement by one.
		if (n == 0) achievements.unlock(getString(id));
		else achievements.increment(getString(id), 1);
	}

	public void on_ach() {
		startActivityForResult(PlayGames.getAchievementsClient(this).getAchievementsIntent(), REQUEST_ACHIEVEMENTS);
	}

	public void on_leader() {
		LeaderboardsClient leaderboards = PlayGames.getLeaderboardsClient(this);
		String id = getString(R.string.leaderboard_leaderboard);
		// The stored best is cut to a long and submitted before the board opens.
		leaderboards.submitScore(id, (long) Global.g_highScore);
		startActivityForResult(leaderboards.getLeaderboardIntent(id), REQUEST_LEADERBOARD);
	}

	public void on_rate() {
		// Opens this app's own store page, found by package name.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	public void on_more() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Belrovan")));
	}

	/** Sets the alarm (replacing the last one) that posts a notification after delay ms. */
	public void scheduleNotification(String title, String text, long delay) {
		Intent intent = new Intent(this, NotificationPublisher.class)
				.putExtra(NotificationPublisher.TITLE, title).putExtra(NotificationPublisher.TEXT, text);
		// With request code 0 and the same target, each new PendingIntent matches the last one,
		// since extras don't count for a match. FLAG_UPDATE_CURRENT puts in the new title and
		// text, and set replaces the earlier alarm.
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pending);
	}

	private final ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
		@Override
		public void didCloseInterstitial(String location) {
			Chartboost.cacheInterstitial(location);
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			// The reward is credited and saved when the video completes. The lobby's reward note
			// is then shown on the GL thread, but only if the lobby is the running scene.
			Global.g_fCoin += Global.g_reward_bonus;
			Global.saveSettings();
			mGLSurfaceView.queueEvent(() -> {
				CCScene scene = CCDirector.sharedDirector().getRunningScene();
				if (scene != null && scene.getTag() == Global.TAG_TITLE_LAYER)
					((TitleLayer) scene.getChildren().get(0)).showCompleteReward();
			});
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			Chartboost.cacheRewardedVideo(location);
		}
	};

	public void displayInterAd() {
		Chartboost.showInterstitial(AD_LOCATION);
	}

	public void displayInterstitial() {
		// Does nothing while no interstitial is loaded.
		if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
	}

	public void displayRewardedVideo() {
		Chartboost.showRewardedVideo(AD_LOCATION);
	}

	/** Starts the purchase of a store item; billing answers in onPurchasesUpdated. */
	public void onGetPackButtonClicked(String sku) {
		// The billing flow is launched from the UI thread, whatever thread calls this.
		runOnUiThread(() -> mBillingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSku(sku).build()));
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// Failed or cancelled purchases, and a null list, credit nothing.
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
		// Each purchase is credited on its own on the GL thread.
		for (Purchase purchase : purchases) mGLSurfaceView.queueEvent(() -> credit(purchase));
	}

	/** Credits a bought item: coins, sale coins, or bingo, wheel or cards rounds. */
	private void credit(Purchase purchase) {
		String sku = purchase.getSku();
		// The last character picks the pack. For example, coins_pack_b3 ends in 3, so n is 2 and
		// package_coins[2] is added.
		int n = sku.charAt(sku.length() - 1) - '1';
		if (sku.startsWith("coins_pack_b")) Global.g_fCoin += Global.package_coins[n];
		else if (sku.startsWith("sale_package_b")) Global.g_fCoin += Global.package1_sale_coins[n];
		else if (sku.startsWith("bingo_package_")) Global.g_BingoRoundsLeft += Global.bingo_sale_spins[n];
		else if (sku.startsWith("roller_package_")) Global.g_RollRoundsLeft += Global.roll_sale_spins[n];
		else if (sku.startsWith("cards_package_")) Global.g_CardsRoundsLeft += Global.cards_sale_spins[n];
		else return;
		Global.saveSettings();
		// The record is keyed by order id, so writing the same order again lands on the same node.
		mDatabase.getReference("purchases").child(Global.myUserID).child(purchase.getOrderId())
				.setValue(new PurchaseOnline(purchase.getOrderId(), sku, date(purchase.getPurchaseTime())));
		sentAnalytics("Store", "purchase", sku, 1);
	}

	/**
	 * Fetches theme n's archive from the theme server on a background thread and unpacks it under
	 * the files folder, where its files/ land in Global.imgPath; then marks the theme present.
	 */
	public void DownloadTheme(final int n) {
		// The bucket string is a prefix to the file name: theme 2 is fetched as theme_2.zip under
		// it.
		final String url = getString(R.string.google_storage_bucket) + "theme_" + n + ".zip";
		final File folder = new File(getFilesDir(), "unzipFolder");
		new Thread(() -> {
			boolean ok = false;
			try (ZipInputStream zip = new ZipInputStream(new URL(url).openStream())) {
				// Entries are written under unzipFolder by their stored names. Folder entries are
				// skipped; folders are made as parents of the files inside them.
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
					File file = new File(folder, entry.getName());
					if (entry.isDirectory()) continue;
					file.getParentFile().mkdirs();
					// Copies only the current entry, because the zip stream reports end of data at
					// the entry's end.
					Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				// ok is set only after the last entry, so any read or write error marks the theme
				// as missing.
				ok = true;
			} catch (IOException e) {
				Log.w(TAG, "theme " + n + " download failed: " + e);
			}
			final boolean done = ok;
			// The result is applied on the GL thread, where the theme status and scenes are read.
			mGLSurfaceView.queueEvent(() -> themeDownloaded(n, done));
		}).start();
	}

	private void themeDownloaded(int n, boolean ok) {
		// Themes are numbered from 1, so theme n is at index n - 1.
		Global.g_nThemeStat[n - 1] = ok ? Global._THM_STATUS.EXISTS : Global._THM_STATUS.NOT_EXISTS;
		sentAnalytics("TitleLayer", "download", "theme_" + n + (ok ? "_done" : "_failed"), 1);
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene != null && scene.getTag() == Global.TAG_TITLE_LAYER) {
			// If the lobby is running with its themes panel open, that panel's Play button is
			// refreshed to the new status.
			CCNode themes = scene.getChildren().get(0).getChildByTag(Global.TAG_THEMES_LAYER);
			if (themes != null) ((ThemesLayer) themes).updatePlayButton();
		}
	}
}

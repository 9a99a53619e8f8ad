package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.transitions.CCTransitionScene;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the game as a player does (MainActivity), lets the engine's clock run, and touches the
 * screen where a button is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void registerSounds() throws IllegalAccessException {
		for (Field f : R.raw.class.getFields())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + BuildPackage.NAME + "/" + f.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	@After
	public void close() {
		if (controller != null) controller.pause().stop().destroy();
		Global.g_autoSpins = 0;
		Global.g_adNetworkType = 0;
		Global.extrasType = Global._BONUS_TYPES.ALL;
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
	}

	/** Marks the four welcome notes as seen, so the lobby opens with none. */
	protected static void notesSeen() {
		prefs().edit().putBoolean(Global.IS_WELCOME, false).putBoolean(Global.IS_WELCOME_BINGO, false)
				.putBoolean(Global.IS_WELCOME_ROLLER, false).putBoolean(Global.IS_WELCOME_CARDS, false).commit();
	}

	protected MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Launches the game and waits through the splash until the lobby runs. */
	protected TitleLayer lobby() {
		launch();
		run(4.5);
		return (TitleLayer) layer();
	}

	protected static void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected static CCScene scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	/** The running scene's layer. */
	protected static CCNode layer() {
		return scene().getChildren().get(0);
	}

	protected static void assertScene(int tag) {
		assertEquals(tag, scene().getTag());
	}

	/** The first menu item under root whose selector has the name, or null. */
	protected static CCMenuItem item(CCNode root, String selector) throws ReflectiveOperationException {
		if (root instanceof CCMenuItem) {
			Field f = CCMenuItem.class.getDeclaredField("selector");
			f.setAccessible(true);
			Method m = (Method) f.get(root);
			if (m != null && m.getName().equals(selector)) return (CCMenuItem) root;
		}
		for (CCNode child : root.getChildren()) {
			CCMenuItem found = item(child, selector);
			if (found != null) return found;
		}
		return null;
	}

	/** Touches the running scene's menu item that calls the selector. */
	protected void touch(String selector) throws ReflectiveOperationException {
		CCMenuItem item = item(scene(), selector);
		assertNotNull(selector, item);
		touch(item);
	}

	/** Runs the engine until the running scene has the tag (and no transition is under way). */
	protected static void untilScene(int tag) {
		for (int i = 0; i < 200 && (scene().getTag() != tag || scene() instanceof CCTransitionScene); i++) run(0.05);
		assertScene(tag);
	}

	/** Touches the screen at the centre of a node (its parents unscaled), then lets a frame run. */
	protected void touch(CCNode node) {
		float x = 0, y = 0;
		for (CCNode n = node; n != null; n = n.parent_) {
			x += n.getPosition().x;
			y += n.getPosition().y;
		}
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		float top = CCDirector.sharedDirector().winSize().height - y;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, top, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, top, 0));
		run(0.05);
	}
}

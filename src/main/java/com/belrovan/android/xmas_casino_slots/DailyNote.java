/*
 * Pays the daily bonus and shows it on a panel that slides in from above and back out. onEnter
 * credits the day's reward, advances the day counter and saves, all before building the panel, so
 * payment does not wait for Collect. onClickCollect slides everything up and removes the layer
 * once the background's move ends. Removal runs onExit, which re-enables the back buttons and
 * purges textures. The panel is a child of the lobby layer, found there by TAG_DAILYNOTE_LAYER2.
 */
package com.belrovan.android.xmas_casino_slots;

import android.util.Log;

import java.text.NumberFormat;
import java.util.Locale;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

//-----------------------------------------------------------------------
//
//		Daily bonus panel, shown by the lobby once a day
//
//-----------------------------------------------------------------------

public class DailyNote extends CCLayer {

	private static final String TAG = "DailyNote";
	CCSprite sprbg;
	CCLabel dayLabel, rwdLabel;
	CCMenuItemImage btnBackToGame;

	/**
	 * Wraps the panel in its own scene tagged TAG_DAILYNOTE_LAYER, for showing it as a full screen
	 * rather than as a lobby child.
	 */
	public static CCScene scene() {

		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_DAILYNOTE_LAYER);
		DailyNote layer = new DailyNote();

		scene.addChild(layer);
		return scene;
	}

	public DailyNote() {
		// This second tag is the one used to look the panel up among the lobby's children, as
		// BonusTest does.
		setTag(Global.TAG_DAILYNOTE_LAYER2);
	}

	@Override
	public void onEnter() {
		super.onEnter();

		// Day N pays N times the prize base the lobby gives its bonus games, and the next day
		// pays one base more.
		int day = Global.g_dailyBonusDay;
		// Example from BonusTest: day 3 with a base of 100 (the fBets entry times 20) adds 300
		// coins. The label shows the day as it was before the increment below.
		float reward = day * Global.fBets[Global.g_nEndGameCount + 2] * 20;
		Global.g_fCoin += reward;
		// Saved together with the coins, so the next payment counts from the following day.
		Global.g_dailyBonusDay++;
		Global.saveSettings();

		// The panel, labels and button start one screen height up and slide down in 0.5s.
		float outRange = Global.SCREEN_HEIGHT;

		sprbg = CCSprite.sprite("bg_welcomenote.png");
		addChild(sprbg);
		sprbg.setScaleX(Global.scaleX);
		sprbg.setScaleY(Global.scaleY);
		sprbg.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2 + outRange);

		// The font file is chosen by the selected theme's number.
		dayLabel = CCLabel.makeLabel("Day " + day, CGSize.make(Global.iDevPixelX(450), Global.iDevPixelY(32)), CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(20));
		dayLabel.setColor(ccColor3B.ccYELLOW);
		// Each item starts at its resting y plus outRange. The CCMoveTo actions at the end bring
		// it down to the y without outRange.
		dayLabel.setPosition(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(170.0f) + outRange);
		addChild(dayLabel, 11);

		rwdLabel = CCLabel.makeLabel(NumberFormat.getNumberInstance(Locale.US).format(reward) + " Coins Awarded", CGSize.make(Global.iDevPixelX(450), Global.iDevPixelY(32)), CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(20));
		rwdLabel.setColor(ccColor3B.ccWHITE);
		rwdLabel.setPosition(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(130.0f) + outRange);
		addChild(rwdLabel, 11);

		btnBackToGame = CCMenuItemImage.item("bonus_collect.png", "bonus_collect.png", this, "onClickCollect");
		btnBackToGame.setScaleX(Global.scaleX);
		btnBackToGame.setScaleY(Global.scaleY);
		btnBackToGame.setPosition(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(80.0f) + outRange);

		// Refreshes the lobby's coin label, as WelcomeNote does.
		try {
			if (CCDirector.sharedDirector().getRunningScene().getTag() == Global.TAG_TITLE_LAYER) {
				// Takes the running scene's first child to be the lobby layer. If the cast or
				// lookup fails, the error is caught and logged and the label is left as it was.
				TitleLayer tLayer = (TitleLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
				if (tLayer != null) {
					tLayer.m_lblScore.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fCoin));
				}
			}
		} catch (Exception err) {
			Log.w(TAG, "cannot refresh the lobby's coin label: " + err.getMessage());
		}

		CCMenu menu = CCMenu.menu(btnBackToGame);
		menu.setPosition(CGPoint.zero());
		addChild(menu);

		// All four moves last 0.5s, so the panel arrives as one piece.
		sprbg.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2)));
		dayLabel.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(170.0f))));
		rwdLabel.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(130.0f))));
		btnBackToGame.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(80.0f))));
	}

	@Override
	public void onExit() {
		// Re-enables the back buttons however the panel leaves, whether by Collect or by being
		// removed some other way.
		Global.disableBackButtons(false);

		removeAllChildren(true);

		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}

	public void onClickCollect(Object o) {
		// Back buttons come back as soon as Collect is tapped, not only once the panel is gone.
		Global.disableBackButtons(false);

		// Everything slides back up; the background's sequence then removes the panel.
		dayLabel.runAction(CCMoveBy.action(0.5f, CGPoint.ccp(0.0f, Global.SCREEN_HEIGHT)));
		rwdLabel.runAction(CCMoveBy.action(0.5f, CGPoint.ccp(0.0f, Global.SCREEN_HEIGHT)));
		btnBackToGame.runAction(CCMoveBy.action(0.5f, CGPoint.ccp(0.0f, Global.SCREEN_HEIGHT)));
		// A relative move of one screen height takes each item back to its off-screen start,
		// wherever it is now.
		CCMoveBy moveOut = CCMoveBy.action(0.5f, CGPoint.ccp(0.0f, Global.SCREEN_HEIGHT));
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeAndClean", sprbg);
		// Only the background's action carries the removal, which fires after its 0.5s move.
		// BonusTest waits 0.6s and then finds the panel gone.
		sprbg.runAction(CCSequence.actions(moveOut, callafter));
	}

	public void removeAndClean(Object sender, Object data) {
		// Both arguments are ignored. Removing with cleanup stops the running actions and runs
		// onExit.
		this.removeFromParentAndCleanup(true);
	}
}

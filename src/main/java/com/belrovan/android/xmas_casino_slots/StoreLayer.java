/*
 * Shows a six-row coin store over an animated background, with each row made of a buy button, a
 * coin amount and a price. On every onEnter, the coin amount of each package is first recomputed
 * into Global.package_coins from its price, the rounds-per-dollar rate, a per-package multiplier
 * and a bet value picked by the end-game count. The labels are then built from those results. Buy
 * handlers pass a fixed product id per row to the activity, and onBack pops the scene. onExit
 * removes every node and drops unused textures, so each visit rebuilds the screen from the current
 * Global values.
 */
package com.belrovan.android.xmas_casino_slots;

import java.text.NumberFormat;
import java.util.Locale;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.CCFormatter;

public class StoreLayer extends CCLayer {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = "StoreLayer";

	// ===========================================================
	// Fields
	// ===========================================================

	private CCLabel btnLabel;
	/**
	 * Both label fields are reassigned for every row, so after onEnter they refer only to the
	 * sixth row's labels. The earlier labels stay reachable only as children of the layer.
	 */
	private CCLabel btnLabel2;

	/**
	 * Builds a new scene holding a fresh layer. TAG_STORE_LAYER marks this scene and differs from the
	 * TAG_HAPPY_LAYER used by StoreHappyLayer.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_STORE_LAYER);
		CCLayer layer = new StoreLayer();
		scene.addChild(layer);
		return scene;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	String prices[] = new String[6];

	@Override
	public void onEnter() {
		super.onEnter();

		float marginY = Global.iDevPixelY(25);
		float marginLeftX = Global.iDevPixelX(150);

		// The sprite starts on the first background frame; the animation below then takes it over.
		CCSprite sprMask = CCSprite.sprite("bg_store_1.jpg");
		sprMask.setScaleX(Global.scaleX);
		sprMask.setScaleY(Global.scaleY);
		addChild(sprMask);
		sprMask.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);

		
		//Cycle the background frames forever
		CCAnimation payBGFrameAnim = CCAnimation.animation("bg_store", 0.2f);

		// Frames bg_store_1.jpg to bg_store_3.jpg are added in order, with a 0.2 second per-frame
		// delay recorded in the animation.
		for(int k = 1; k <= 3; k++)
			payBGFrameAnim.addFrame(CCFormatter.format("bg_store_%d.jpg",k));

		// CCAnimate runs the three frames over 0.5 seconds without restoring the original frame,
		// and CCRepeatForever loops this until the sprite is cleaned up in onExit.
		CCIntervalAction payBGFrameAction = CCAnimate.action(0.5f,payBGFrameAnim, false);
		CCRepeatForever payBGForever = CCRepeatForever.action(payBGFrameAction);
		sprMask.runAction(payBGForever);

		//Coin amount of each package
		for(int i=0; i<6; i++)
			Global.package_coins[i] = Global.package_prices[i]
					* Global.g_rounds_per_usd
					* Global.package_mult[i]
					* Global.fBets[Global.g_nEndGameCount+2]
					* 20.0f;

		// The header text comes from the store_header string resource. It is centred horizontally,
		// marginY below the top, in a brown set by ccc3(136,68,0).
		CCLabel label_bonus_header = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.store_header),
				CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(34)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(24));
		label_bonus_header.setColor(ccColor3B.ccc3(136,68,0));
		addChild(label_bonus_header, 10);
		label_bonus_header.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT -marginY );

		// lineinx counts the row being laid out. It is raised before each button, so buttons 1 to
		// 6 sit at lineinx 1 to 6, and the final increment after row six is not read again.
		int lineinx = 0;

		CCMenuItemImage btnClose = CCMenuItemImage.item("btnBack.png","btnBack.png", this, "onBack");
		btnClose.setScaleX(Global.scaleX);
		btnClose.setScaleY(Global.scaleY);
		btnClose.setPosition(Global.SCREEN_WIDTH - Global.iDevPixelX(40), Global.SCREEN_HEIGHT - Global.iDevPixelY(15));

		lineinx += 1;

		CCMenuItemImage btnBuyP1 = CCMenuItemImage.item("btn_store.png","btn_store.png", this, "onBuyP1");
		btnBuyP1.setScaleX(Global.scaleX);
		btnBuyP1.setScaleY(Global.scaleY);
		// The literal 45 here equals lineinx times 45 with lineinx at 1, which keeps the first row
		// on the same spacing as the others.
		btnBuyP1.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT - marginY - Global.iDevPixelY(45));

		// The amount shown is the value just computed in the loop above. For example, price 1.99,
		// 100 rounds per dollar, multiplier 1 and bet 5 give 1.99 × 100 × 1 × 5 × 20 = 19,900,
		// which Locale.US formatting prints as "19,900  Coins". Fractional results keep up to
		// three decimals. The index g_nEndGameCount+2 must fall inside fBets for the loop to
		// complete.
		btnLabel = CCLabel.makeLabel(
				String.format("%s  Coins",NumberFormat.getNumberInstance(Locale.US).format(Global.package_coins[0]).toString()),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		btnLabel.setColor(ccColor3B.ccYELLOW);
		addChild(btnLabel, 10);
		btnLabel.setPosition(marginLeftX, btnBuyP1.getPosition().y);

		// One cent is subtracted before the price is printed to two decimals, so a package price
		// of 2.0 reads "1.99$". The right-aligned text in main.ttf sets the price apart from the
		// centred coin text.
		btnLabel2 = CCLabel.makeLabel(
				String.format("%.2f$",Global.package_prices[0]-0.01),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.RIGHT, "fonts/main.ttf",
				Global.iDevPixelX(18)
		);
		btnLabel2.setColor(ccColor3B.ccWHITE);
		addChild(btnLabel2, 10);
		// The price label's centre is 1.5 times marginLeftX, which is 225 design units when
		// marginLeftX is 150. Because the label is right aligned inside its 250-unit box, the text
		// ends near the box's right edge.
		btnLabel2.setPosition((float) (marginLeftX*1.5), btnBuyP1.getPosition().y);

		lineinx += 1;

		CCMenuItemImage btnBuyP2 = CCMenuItemImage.item("btn_store.png","btn_store.png", this, "onBuyP2");
		btnBuyP2.setScaleX(Global.scaleX);
		btnBuyP2.setScaleY(Global.scaleY);
		// Each row's y is the screen height, minus marginY, minus 45 design units per row. Row 2
		// therefore sits 25 + 90 = 115 units below the top before scaling, and each label copies
		// the y of its button.
		btnBuyP2.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT - marginY - Global.iDevPixelY(lineinx * 45));

		btnLabel = CCLabel.makeLabel(
				String.format("%s  Coins",NumberFormat.getNumberInstance(Locale.US).format(Global.package_coins[1]).toString()),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		btnLabel.setColor(ccColor3B.ccYELLOW);
		addChild(btnLabel, 10);
		btnLabel.setPosition(marginLeftX, btnBuyP2.getPosition().y);

		btnLabel2 = CCLabel.makeLabel(
				String.format("%.2f$",Global.package_prices[1]-0.01),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.RIGHT, "fonts/main.ttf",
				Global.iDevPixelX(18)
		);
		btnLabel2.setColor(ccColor3B.ccWHITE);
		addChild(btnLabel2, 10);
		btnLabel2.setPosition((float) (marginLeftX*1.5), btnBuyP2.getPosition().y);

		lineinx += 1;

		CCMenuItemImage btnBuyP3 = CCMenuItemImage.item("btn_store.png", "btn_store.png", this, "onBuyP3");
		btnBuyP3.setScaleX(Global.scaleX);
		btnBuyP3.setScaleY(Global.scaleY);
		btnBuyP3.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT - marginY - Global.iDevPixelY(lineinx * 45));

		btnLabel = CCLabel.makeLabel(
				String.format("%s  Coins",NumberFormat.getNumberInstance(Locale.US).format(Global.package_coins[2]).toString()),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		btnLabel.setColor(ccColor3B.ccYELLOW);
		addChild(btnLabel, 10);
		btnLabel.setPosition(marginLeftX, btnBuyP3.getPosition().y);

		btnLabel2 = CCLabel.makeLabel(
				String.format("%.2f$",Global.package_prices[2]-0.01),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.RIGHT, "fonts/main.ttf",
				Global.iDevPixelX(18)
		);
		btnLabel2.setColor(ccColor3B.ccWHITE);
		addChild(btnLabel2, 10);
		btnLabel2.setPosition((float) (marginLeftX*1.5), btnBuyP3.getPosition().y);

		lineinx += 1;

		CCMenuItemImage btnBuyP4 = CCMenuItemImage.item("btn_store.png","btn_store.png", this, "onBuyP4");
		btnBuyP4.setScaleX(Global.scaleX);
		btnBuyP4.setScaleY(Global.scaleY);
		btnBuyP4.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT - marginY - Global.iDevPixelY(lineinx * 45));

		btnLabel = CCLabel.makeLabel(
				String.format("%s  Coins",NumberFormat.getNumberInstance(Locale.US).format(Global.package_coins[3]).toString()),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		btnLabel.setColor(ccColor3B.ccYELLOW);
		addChild(btnLabel, 10);
		btnLabel.setPosition(marginLeftX, btnBuyP4.getPosition().y);

		btnLabel2 = CCLabel.makeLabel(
				String.format("%.2f$",Global.package_prices[3]-0.01),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.RIGHT, "fonts/main.ttf",
				Global.iDevPixelX(18)
		);
		btnLabel2.setColor(ccColor3B.ccWHITE);
		addChild(btnLabel2, 10);
		btnLabel2.setPosition((float) (marginLeftX*1.5), btnBuyP4.getPosition().y);

		lineinx += 1;

		CCMenuItemImage btnBuyP5 = CCMenuItemImage.item("btn_store.png","btn_store.png", this, "onBuyP5");
		btnBuyP5.setScaleX(Global.scaleX);
		btnBuyP5.setScaleY(Global.scaleY);
		btnBuyP5.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT - marginY -Global.iDevPixelY(lineinx * 45));

		btnLabel = CCLabel.makeLabel(
				String.format("%s  Coins",NumberFormat.getNumberInstance(Locale.US).format(Global.package_coins[4]).toString()),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		btnLabel.setColor(ccColor3B.ccYELLOW);
		addChild(btnLabel, 10);
		btnLabel.setPosition(marginLeftX, btnBuyP5.getPosition().y);

		btnLabel2 = CCLabel.makeLabel(
				String.format("%.2f$",Global.package_prices[4]-0.01),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.RIGHT, "fonts/main.ttf",
				Global.iDevPixelX(18)
		);
		btnLabel2.setColor(ccColor3B.ccWHITE);
		addChild(btnLabel2, 10);
		btnLabel2.setPosition((float) (marginLeftX*1.5), btnBuyP5.getPosition().y);

		lineinx += 1;

		CCMenuItemImage btnBuyP6 = CCMenuItemImage.item("btn_store.png","btn_store.png", this, "onBuyP6");
		btnBuyP6.setScaleX(Global.scaleX);
		btnBuyP6.setScaleY(Global.scaleY);
		btnBuyP6.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT - marginY -Global.iDevPixelY(lineinx * 45));

		btnLabel = CCLabel.makeLabel(
				String.format("%s  Coins",NumberFormat.getNumberInstance(Locale.US).format(Global.package_coins[5]).toString()),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		btnLabel.setColor(ccColor3B.ccYELLOW);
		addChild(btnLabel, 10);
		btnLabel.setPosition(marginLeftX, btnBuyP6.getPosition().y);

		btnLabel2 = CCLabel.makeLabel(
				String.format("%.2f$",Global.package_prices[5]-0.01),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.RIGHT, "fonts/main.ttf",
				Global.iDevPixelX(18)
		);
		btnLabel2.setColor(ccColor3B.ccWHITE);
		addChild(btnLabel2, 10);
		btnLabel2.setPosition((float) (marginLeftX*1.5), btnBuyP6.getPosition().y);

		lineinx += 1;

		// The six buy buttons and the close button share one menu. Its origin is set to zero so
		// their layer-coordinate positions apply unchanged.
		CCMenu menu = CCMenu.menu(btnBuyP1,btnBuyP2,btnBuyP3,btnBuyP4,btnBuyP5,btnBuyP6,btnClose);
		addChild(menu);
		menu.setPosition(CGPoint.zero());
	}
	
	/**
	 * Each handler plays the click effect and passes the matching coins_pack id (b1 to b6) to the
	 * activity. The row's button selector string in onEnter must match this method's name.
	 */
	public void onBuyP1(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mActivityContext.onGetPackButtonClicked("coins_pack_b1");
	}
	
	public void onBuyP2(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mActivityContext.onGetPackButtonClicked("coins_pack_b2");
	}

	public void onBuyP3(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mActivityContext.onGetPackButtonClicked("coins_pack_b3");
	}

	public void onBuyP4(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mActivityContext.onGetPackButtonClicked("coins_pack_b4");
	}

	public void onBuyP5(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mActivityContext.onGetPackButtonClicked("coins_pack_b5");
	}

	public void onBuyP6(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mActivityContext.onGetPackButtonClicked("coins_pack_b6");
	}
	
	/**
	 * Passes false to disableBackButtons and then pops this scene, returning to the scene
	 * underneath.
	 */
	public void onBack(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		Global.disableBackButtons(false);
		CCDirector.sharedDirector().popScene();
	}

	@Override
	public void onExit() {
		// Removing the children with cleanup stops the background animation and releases the
		// sprites before the texture cache purges unused entries. super.onExit runs last.
		this.removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}

}

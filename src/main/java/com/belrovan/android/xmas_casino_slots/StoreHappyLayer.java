/*
 * Shows a three-column sale offer over a full-screen background. Each column has a buy button, a
 * coin amount and a price read from Global's package1_sale arrays, and tapping a buy button passes
 * a product id to the activity. onEnter builds the whole node tree each time the scene appears and
 * onExit tears it down, so nothing from an earlier visit is reused. Unlike StoreLayer, the coin
 * amounts are shown as they are stored, not recomputed here.
 */
package com.belrovan.android.xmas_casino_slots;

import java.text.NumberFormat;
import java.util.Locale;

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

public class StoreHappyLayer extends CCLayer {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = "StoreHappyLayer";

	// ===========================================================
	// Fields
	// ===========================================================

	private CCLabel labelCoins1;
	private CCLabel labelPrice1;
	private CCLabel labelCoins2;
	private CCLabel labelPrice2;
	private CCLabel labelCoins3;
	private CCLabel labelPrice3;

	/**
	 * Builds a new scene holding a fresh layer. TAG_HAPPY_LAYER marks this scene and differs from the
	 * TAG_STORE_LAYER used by StoreLayer.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_HAPPY_LAYER);
		CCLayer layer = new StoreHappyLayer();
		scene.addChild(layer);
		return scene;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	String coins[] = new String[3];
	String prices[] = new String[3];

	@Override
	public void onEnter() {
		super.onEnter();

		float marginY = Global.iDevPixelY(25);
		float marginLeftX = Global.iDevPixelX(150);

		// The background is scaled by the global X and Y factors separately, so it fills the
		// screen even when the aspect ratio differs from the design size, and it is centred at
		// half width and half height.
		CCSprite sprMask = CCSprite.sprite("bg_hh.jpg");
		sprMask.setScaleX(Global.scaleX);
		sprMask.setScaleY(Global.scaleY);
		addChild(sprMask);
		sprMask.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);


		CCMenuItemImage btnClose = CCMenuItemImage.item("btnBack.png","btnBack.png", this, "onBack");
		btnClose.setScaleX(Global.scaleX);
		btnClose.setScaleY(Global.scaleY);
		// After iDevPixelX/Y convert design units to device pixels, the close button sits 40 units
		// in from the right edge and 15 down from the top.
		btnClose.setPosition(Global.SCREEN_WIDTH - Global.iDevPixelX(40), Global.SCREEN_HEIGHT - Global.iDevPixelY(15));

	    // cocos2d measures y upward from the bottom, so the buy-button row at 65 is the lowest.
	    // The three price rows at 203, 231 and 261 step upward from the left column to the right,
	    // so each column's price has its own height.
	    float rowGetCoins = Global.iDevPixelY(65);
	    float rowCoins = Global.iDevPixelY(100);
	    float rowPriceS = Global.iDevPixelY(203);
	    float rowPriceM = Global.iDevPixelY(231);
	    float rowPriceL = Global.iDevPixelY(261);
	    
	    float colS = Global.iDevPixelX(106);
	    float colM = Global.iDevPixelX(218);
	    float colL = Global.iDevPixelX(356);
	    
		CCMenuItemImage btnBuyP1 = CCMenuItemImage.item("hh_getcoins.png","hh_getcoins.png", this, "onBuyP1");
		btnBuyP1.setScaleX(Global.scaleX);
		btnBuyP1.setScaleY(Global.scaleY);
		btnBuyP1.setPosition(colS,rowGetCoins);

		CCMenuItemImage btnBuyP2 = CCMenuItemImage.item("hh_getcoins.png","hh_getcoins.png", this, "onBuyP2");
		btnBuyP2.setScaleX(Global.scaleX);
		btnBuyP2.setScaleY(Global.scaleY);
		btnBuyP2.setPosition(colM,rowGetCoins);
		
		CCMenuItemImage btnBuyP3 = CCMenuItemImage.item("hh_getcoins.png","hh_getcoins.png", this, "onBuyP3");
		btnBuyP3.setScaleX(Global.scaleX);
		btnBuyP3.setScaleY(Global.scaleY);
		btnBuyP3.setPosition(colL,rowGetCoins);

		// Coin amounts are grouped with Locale.US, so 1500000 shows as "1,500,000" on any device.
		// Labels go in at z 10 so they draw over the background and the menu, which are both added
		// at the default z.
		labelCoins1 = CCLabel.makeLabel(
				String.format("%s",NumberFormat.getNumberInstance(Locale.US).format(Global.package1_sale_coins[0]).toString()),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		labelCoins1.setColor(ccColor3B.ccYELLOW);
		addChild(labelCoins1, 10);
		labelCoins1.setPosition(colS, rowCoins);

		labelCoins2 = CCLabel.makeLabel(
				String.format("%s",NumberFormat.getNumberInstance(Locale.US).format(Global.package1_sale_coins[1]).toString()),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		labelCoins2.setColor(ccColor3B.ccYELLOW);
		addChild(labelCoins2, 10);
		labelCoins2.setPosition(colM, rowCoins);
		
		labelCoins3 = CCLabel.makeLabel(
				String.format("%s",NumberFormat.getNumberInstance(Locale.US).format(Global.package1_sale_coins[2]).toString()),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		labelCoins3.setColor(ccColor3B.ccYELLOW);
		addChild(labelCoins3, 10);
		labelCoins3.setPosition(colL, rowCoins);
		
		// One cent is taken off the stored price before formatting, so a stored 5.0 shows as
		// "4.99$". This String.format uses the default locale, so its decimal separator can differ
		// from the Locale.US grouping in the coin labels.
		labelPrice1 = CCLabel.makeLabel(
				String.format("%.2f$",Global.package1_sale_prices[0]-0.01),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		labelPrice1.setColor(ccColor3B.ccWHITE);
		addChild(labelPrice1, 10);
		labelPrice1.setPosition(colS, rowPriceS);

		labelPrice2 = CCLabel.makeLabel(
				String.format("%.2f$",Global.package1_sale_prices[1]-0.01),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		labelPrice2.setColor(ccColor3B.ccWHITE);
		addChild(labelPrice2, 10);
		labelPrice2.setPosition(colM, rowPriceM);

		labelPrice3 = CCLabel.makeLabel(
				String.format("%.2f$",Global.package1_sale_prices[2]-0.01),
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)),
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf",
				Global.iDevPixelX(16)
		);
		labelPrice3.setColor(ccColor3B.ccWHITE);
		addChild(labelPrice3, 10);
		labelPrice3.setPosition(colL, rowPriceL);

		// Moving the menu origin to zero makes the buttons' positions, set above in layer
		// coordinates, apply as they stand.
		CCMenu menu = CCMenu.menu(btnBuyP1,btnBuyP2,btnBuyP3,btnClose);
		addChild(menu);
		menu.setPosition(CGPoint.zero());
	}
	
	/**
	 * Each buy handler plays the click effect and passes a fixed product id ending in b1, b2 or b3
	 * to the activity. That id is the only thing that tells the three buttons apart there.
	 */
	public void onBuyP1(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mActivityContext.onGetPackButtonClicked("sale_package_b1");
	}
	public void onBuyP2(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mActivityContext.onGetPackButtonClicked("sale_package_b2");
	}
	public void onBuyP3(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mActivityContext.onGetPackButtonClicked("sale_package_b3");
	}
		
	/**
	 * Passes false to disableBackButtons before popping this scene, which returns to whatever
	 * scene lay beneath it.
	 */
	public void onBack(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		Global.disableBackButtons(false);
		CCDirector.sharedDirector().popScene();
	}

	@Override
	public void onExit() {
		// Children are removed with cleanup first, so their textures are no longer in use when the
		// cache drops unused ones. The next onEnter loads everything again.
		this.removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}

}

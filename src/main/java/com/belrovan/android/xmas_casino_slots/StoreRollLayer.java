/*
 * Builds a store screen that offers three spin-roll packages and hands a chosen package to the
 * activity for purchase. scene() wraps a new layer in a tagged scene, and onEnter lays out a
 * background, a back button, three buy buttons, red spin-count labels read from
 * Global.roll_sale_spins and white price labels read from Global.roll_sale_prices. Every position
 * and size passes through Global.iDevPixelX/Y, and every sprite is stretched by
 * Global.scaleX/scaleY. Each buy callback plays a click and passes a fixed package id to
 * Global.mActivityContext. onBack pops the scene, and onExit releases children and textures that
 * are no longer used.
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

public class StoreRollLayer extends CCLayer {
	private static final String TAG = "StoreRollLayer";
	private CCLabel labelCoins1,labelCoins2,labelCoins3,labelPrice1,labelPrice2,labelPrice3;
	String[] coins = new String[3];
	String[] prices = new String[3];
	
	
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		// The scene carries Global.TAG_BONUSROLLSTORE_LAYER as its tag, so it can be identified on
		// the director's scene stack.
		scene.setTag(Global.TAG_BONUSROLLSTORE_LAYER);
		StoreRollLayer layer = new StoreRollLayer();
		scene.addChild(layer);
		
		return scene;
	}

	public void onEnter(){
		super.onEnter();
		Global.iDevPixelY(25.0f);
		Global.iDevPixelX(150.0f);
		
		CCSprite sprMask = CCSprite.sprite("roll_buy.jpg");
		sprMask.setScaleX(Global.scaleX);
		sprMask.setScaleY(Global.scaleY);
		addChild(sprMask);
		// The background is centred and stretched on each axis separately to cover the screen.
		sprMask.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		
		CCMenuItemImage btnClose = CCMenuItemImage.item("btnBack.png", "btnBack.png", this,
						"onBack");
		btnClose.setScaleX(Global.scaleX);
		btnClose.setScaleY(Global.scaleY);
		// The back button sits 40 scaled units in from the right edge and 15 down from the top,
		// because cocos2d measures y upward from the bottom.
		btnClose.setPosition(Global.SCREEN_WIDTH - Global.iDevPixelX(40), Global.SCREEN_HEIGHT - Global.iDevPixelY(15));
		
		// Row heights are distances from the bottom of the screen, and the three column x values
		// are shared by each package's button, spin label and price label.
		float numbersLineHeight = Global.iDevPixelY(52.0f);
		float spinsLineHeight = Global.iDevPixelY(127.0f);
		float smallLineHeight = Global.iDevPixelY(200.0f);
		float mediumLineHeight = Global.iDevPixelY(230.0f);
		float largeLineHeight = Global.iDevPixelY(261.0f);
		float colPosition = Global.iDevPixelX(97);
		float colPosition2 = Global.iDevPixelX(222);
		float colPosition3 = Global.iDevPixelX(371);
		
		CCMenuItemImage btnBuyP1 = CCMenuItemImage.item("bingo_getspins.png", "bingo_getspins.png", this,
		"onBuyP1");
		btnBuyP1.setScaleX(Global.scaleX);
		btnBuyP1.setScaleY(Global.scaleY);
		btnBuyP1.setPosition(colPosition, numbersLineHeight);

		CCMenuItemImage btnBuyP2 = CCMenuItemImage.item("bingo_getspins.png", "bingo_getspins.png", this,
		"onBuyP2");
		btnBuyP2.setScaleX(Global.scaleX);
		btnBuyP2.setScaleY(Global.scaleY);
		btnBuyP2.setPosition(colPosition2, numbersLineHeight);

		CCMenuItemImage btnBuyP3 = CCMenuItemImage.item("bingo_getspins.png", "bingo_getspins.png", this,
		"onBuyP3");
		btnBuyP3.setScaleX(Global.scaleX);
		btnBuyP3.setScaleY(Global.scaleY);
		btnBuyP3.setPosition(colPosition3, numbersLineHeight);


		// US number formatting adds grouping commas, so 25000 becomes "25,000". The "%s" wrapper
		// passes that text through unchanged.
		labelCoins1 = CCLabel.makeLabel(String.format("%s",
					NumberFormat.getNumberInstance(Locale.US).format(Global.roll_sale_spins[0])
					.toString()), CGSize.make(
							Global.iDevPixelX(250), Global.iDevPixelY(22)),
					CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global
							.iDevPixelX(22));
		labelCoins1.setColor(ccColor3B.ccRED);
		addChild(labelCoins1, 10);
		labelCoins1.setPosition(colPosition, spinsLineHeight);		
		labelCoins2 = CCLabel.makeLabel(String.format("%s",
					NumberFormat.getNumberInstance(Locale.US).format(Global.roll_sale_spins[1])
					.toString()), CGSize.make(
							Global.iDevPixelX(250), Global.iDevPixelY(22)),
					CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global
							.iDevPixelX(22));
		labelCoins2.setColor(ccColor3B.ccRED);
		addChild(labelCoins2, 10);
		labelCoins2.setPosition(colPosition2, spinsLineHeight);
		labelCoins3 = CCLabel.makeLabel(String.format("%s",
					NumberFormat.getNumberInstance(Locale.US).format(Global.roll_sale_spins[2])
					.toString()), CGSize.make(
							Global.iDevPixelX(250), Global.iDevPixelY(22)),
					CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global
							.iDevPixelX(22));
		labelCoins3.setColor(ccColor3B.ccRED);
		addChild(labelCoins3, 10);
		labelCoins3.setPosition(colPosition3, spinsLineHeight);
		
		// The price shown is the stored price minus 0.01 with two decimals and a trailing dollar
		// sign, so 2.0 becomes "1.99$". Unlike the spin counts, String.format with no locale uses
		// the device's default decimal separator.
		labelPrice1 = CCLabel.makeLabel(String.format("%.2f$",
							Global.roll_sale_prices[0]-0.01),
							CGSize.make(
									Global.iDevPixelX(250),
									Global.iDevPixelY(22)), CCLabel.TextAlignment.CENTER,
							"fonts/def.ttf",
							Global.iDevPixelX(16));
		labelPrice1.setColor(ccColor3B.ccWHITE);
		addChild(labelPrice1, 10);
		labelPrice1.setPosition(colPosition, smallLineHeight);		
		labelPrice2 = CCLabel.makeLabel(String.format("%.2f$",
				Global.roll_sale_prices[1]-0.01),
				CGSize.make(
						Global.iDevPixelX(250),
						Global.iDevPixelY(22)), CCLabel.TextAlignment.CENTER,
				"fonts/def.ttf",
				Global.iDevPixelX(16));
		labelPrice2.setColor(ccColor3B.ccWHITE);
		addChild(labelPrice2, 10);
		// The three price labels sit on different rows (smallLineHeight, mediumLineHeight,
		// largeLineHeight), while all three spin labels share spinsLineHeight.
		labelPrice2.setPosition(colPosition2, mediumLineHeight);
		
		labelPrice3 = CCLabel.makeLabel(String.format("%.2f$",
						Global.roll_sale_prices[2]-0.01),
						CGSize.make(
								Global.iDevPixelX(250),
								Global.iDevPixelY(22)),
						CCLabel.TextAlignment.CENTER,
						"fonts/def.ttf",
						Global.iDevPixelX(16));
		labelPrice3.setColor(ccColor3B.ccWHITE);
		addChild(labelPrice3,10);
		labelPrice3.setPosition(colPosition3, largeLineHeight);
		
		// With the menu at the origin, each item's position set above is read directly as a layer
		// coordinate.
		CCMenu menu = CCMenu.menu(btnBuyP1,btnBuyP2,btnBuyP3,btnClose);
		addChild(menu);
		menu.setPosition(CGPoint.zero());	
	}
	
	/**
	 * cocos2d calls this by reflection, using the selector name given when btnBuyP1 was created.
	 * Renaming the method without updating that string breaks the button. All three buy handlers
	 * work the same way and differ only in the package id.
	 */
	public void onBuyP1(Object o){
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		Global.mActivityContext.onGetPackButtonClicked("roller_package_1");		
	}
	
	public void onBuyP2(Object o){	
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		Global.mActivityContext.onGetPackButtonClicked("roller_package_2");		
	}
	
	public void onBuyP3(Object o){
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		
		Global.mActivityContext.onGetPackButtonClicked("roller_package_3");
	}

	
	/**
	 * Plays the back sound, calls Global.disableBackButtons(false), and then pops this scene to
	 * reveal the one beneath it.
	 */
	public void onBack(Object o){
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		Global.disableBackButtons(false);
		CCDirector.sharedDirector().popScene();			
	}
	
	
	/**
	 * Children are removed with cleanup first, so their textures become unreferenced and
	 * removeUnusedTextures can free them before the base class finishes exiting.
	 */
	public void onExit() {
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}

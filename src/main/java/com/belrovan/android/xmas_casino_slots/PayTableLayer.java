/*
 * Shows the slot pay table for the selected theme: two stacked background images, a back button
 * and twelve symbol icons in three rows of four. Icon file names are built from
 * Global.g_nSelectedTheme, except two that every theme shares. Back swaps in a fresh game scene,
 * and onExit releases the children and unused textures.
 */
package com.belrovan.android.xmas_casino_slots;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCSlideInBTransition;
import org.cocos2d.types.CGPoint;

public class PayTableLayer extends CCLayer {
	private static final String TAG = "PayTableLayer";
		
	/** Icon sprites */
	CCSprite sprIcons[] = new CCSprite[12];
	
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        scene.setTag(Global.TAG_PAY_LAYER);
        PayTableLayer layer = new PayTableLayer();
        scene.addChild(layer);
        return scene;
    }

	@Override
	public void onEnter() {
		super.onEnter();
		
		
		// 背景
		CCSprite sprBG = CCSprite.sprite("payTableRulesBg.jpg");
		// The backgrounds and icons all use z -1. At equal z, cocos2d draws in insertion order, so
		// the icons added later are drawn on top.
		addChild(sprBG, -1);
		sprBG.setScaleX(Global.scaleX);
		sprBG.setScaleY(Global.scaleY);
		sprBG.setPosition(Global.SCREEN_WIDTH/2.0f, Global.SCREEN_HEIGHT/2.0f);

		
		CCSprite sprBGnumbers = CCSprite.sprite("payTableRulesEmpty.png");
		addChild(sprBGnumbers, -1);
		sprBGnumbers.setScaleX(Global.scaleX);
		sprBGnumbers.setScaleY(Global.scaleY);
		sprBGnumbers.setPosition(Global.SCREEN_WIDTH/2.0f, Global.SCREEN_HEIGHT/2.0f);
		
		// back button
		CCMenuItemImage btnBack = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBack");
		btnBack.setScaleX(Global.scaleX);
		btnBack.setScaleY(Global.scaleY);
		btnBack.setPosition(Global.SCREEN_WIDTH-Global.iDevPixelX(40.0f), Global.SCREEN_HEIGHT-Global.iDevPixelY(15.0f));
	
		// menu
		CCMenu menu = CCMenu.menu(btnBack);
		addChild(menu);
		menu.setPosition(CGPoint.zero());
		
		// icons
		for (int i = 0; i < 12; i++)	{
			// Indices 0 to 7 use i+1 and indices 8 and 9 use (i+1)*100; indices 10 and 11 then get
			// fixed shared files. For theme 0, i=3 gives theme_1_icon_4.png and i=8 gives
			// theme_1_icon_900.png.
			String str = String.format("theme_%d_icon_%d.png", (Global.g_nSelectedTheme+1), i+1);
			if (i > 7) str = String.format("theme_%d_icon_%d.png", (Global.g_nSelectedTheme+1), (i+1) * 100);
			if (i == 10)	{
				str = "theme_x_icon_11.png";
			}
			if (i == 11)	{
				str = "theme_x_icon_12.png";
			}
			
			sprIcons[i] = CCSprite.sprite(str);
			sprIcons[i].setScaleX(Global.scaleX);
			sprIcons[i].setScaleY(Global.scaleY);
			addChild(sprIcons[i], -1);
		}
		
		// ROW
		float yr1 = Global.iDevPixelY(230.0f);
		float yr2 = Global.iDevPixelY(140.0f);
		float yr3 = Global.iDevPixelY(55.0f);
		
		// COL
		float xc1 = Global.iDevPixelX(52.0f);
		float xc2 = Global.iDevPixelX(167.0f);
		float xc3 = Global.iDevPixelX(278.0f);
		float xc4 = Global.iDevPixelX(389.0f);
		
		// ROW 1
		float xc1s = Global.iDevPixelX(60.0f);
		float xc2s = Global.iDevPixelX(170.0f);
		float xc3s = Global.iDevPixelX(265.0f);
		float xc4s = Global.iDevPixelX(355.0f);
		
		// special 
		sprIcons[9].setPosition(xc1s, yr1);
		sprIcons[10].setPosition(xc2s, yr1);
		sprIcons[11].setPosition(xc3s, yr1);
		sprIcons[8].setPosition(xc4s, yr1);		
		
		// row 2
		sprIcons[0].setPosition(xc1, yr2);
		sprIcons[1].setPosition(xc2, yr2);
		sprIcons[2].setPosition(xc3, yr2);
		sprIcons[3].setPosition(xc4, yr2);

		// row 3
		sprIcons[4].setPosition(xc1, yr3);
		sprIcons[5].setPosition(xc2, yr3);
		sprIcons[6].setPosition(xc3, yr3);
		sprIcons[7].setPosition(xc4, yr3);
	}
	
	/** on close */
	public void onBack(Object sender)	{
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);

		// Builds a new GameLayer scene and swaps it in with replaceScene, so this layer is
		// discarded rather than returned to.
		CCScene scene = GameLayer.scene();
		CCDirector.sharedDirector().replaceScene(new CCSlideInBTransition(0.7f, scene));
	}
	
	@Override
	public void onExit() {
    	// Children are removed with cleanup before the texture purge, so their textures count as
    	// unused.
    	removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
    	super.onExit();
	}
    
}

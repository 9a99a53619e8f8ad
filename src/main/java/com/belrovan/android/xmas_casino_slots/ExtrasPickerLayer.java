/*
 * Shows a full-screen chooser of four extras modes over a mask and removes itself after a choice.
 * onEnter builds a header and a 2×2 grid of image buttons. Each handler stores its mode in
 * Global.extrasType, sends an analytics event and calls play, which slides every element up one
 * screen height over half a second. The mask's action sequence calls removeAndClean last, so the
 * layer leaves only after the slide finishes.
 */
package com.belrovan.android.xmas_casino_slots;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ExtrasPickerLayer extends CCLayer{
	private static final String TAG = "ExtrasPickerLayer";
	
	private CCMenuItemImage btnType1, btnType2, btnType3, btnType4;
	private CCLabel label_bonus_header;
	private CCSprite sprMask;
	
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		// The tag lets other code find this scene by Global.TAG_EXTRAS_LAYER.
		scene.setTag(Global.TAG_EXTRAS_LAYER);
		
		ExtrasPickerLayer layer = null;
		layer = new ExtrasPickerLayer();
		
		scene.addChild(layer);
		
		return scene;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();

		Global.isExtras = false;
		
		// Back buttons stay disabled while the picker is shown; onExit re-enables them.
		Global.disableBackButtons(true);

		int header_bonus_height  = 50;
		
		sprMask = CCSprite.sprite("mask.png");
		// The mask sits at z -1, behind the label and menu.
		addChild(sprMask, -1);
		sprMask.setScaleX(Global.scaleX);
		sprMask.setScaleY(Global.scaleY);
		sprMask.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		
		label_bonus_header = CCLabel.makeLabel(
				(String)Global.mActivityContext.getResources().getText(R.string.Extras_header),
				CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(34)), CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(24));

		label_bonus_header.setColor(ccColor3B.ccWHITE);
		addChild(label_bonus_header, 10);
		// The header sits iDevPixelY(30) below the top, which is 3/5 of the 50-unit header band.
		label_bonus_header.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT - Global.iDevPixelY(((float)header_bonus_height*3/5)));
		
		btnType1 = CCMenuItemImage.item("extras_type1.png", "extras_type1.png", this, "onClick1");
		btnType1.setScaleX(Global.scaleX);
		btnType1.setScaleY(Global.scaleY);
		// Buttons split the area below the header into quarters: types 1 and 2 form the lower row
		// and types 3 and 4 the upper row.
		btnType1.setPosition(Global.SCREEN_WIDTH/4, (Global.SCREEN_HEIGHT - Global.iDevPixelY(header_bonus_height))/4);

		btnType2 = CCMenuItemImage.item("extras_type2.png", "extras_type2.png", this, "onClick2");
		btnType2.setScaleX(Global.scaleX);
		btnType2.setScaleY(Global.scaleY);
		btnType2.setPosition(Global.SCREEN_WIDTH/4*3, (Global.SCREEN_HEIGHT - Global.iDevPixelY(header_bonus_height))/4);
		
		btnType3 = CCMenuItemImage.item("extras_type3.png", "extras_type3.png", this, "onClick3");
		btnType3.setScaleX(Global.scaleX);
		btnType3.setScaleY(Global.scaleY);
		btnType3.setPosition(Global.SCREEN_WIDTH/4, (Global.SCREEN_HEIGHT - Global.iDevPixelY(header_bonus_height))/4*3);

		btnType4 = CCMenuItemImage.item("extras_type4.png", "extras_type4.png", this, "onClick4");
		btnType4.setScaleX(Global.scaleX);
		btnType4.setScaleY(Global.scaleY);
		btnType4.setPosition(Global.SCREEN_WIDTH/4*3, (Global.SCREEN_HEIGHT - Global.iDevPixelY(header_bonus_height))/4*3);
		
		
		CCMenu menu = CCMenu.menu(btnType1, btnType2, btnType3, btnType4);
		// With the menu at the origin, item positions read as layer coordinates.
		menu.setPosition(CGPoint.zero());
		addChild(menu);
	}

	public void onClick1(Object sender) {
		
		Global.extrasType = Global._BONUS_TYPES.MULTI;
		
		// The theme index is reported 1-based, so theme 0 is sent as _1.
		Global.mActivityContext.sentAnalytics("ExtrasPickerLayer", "button", "onExtraMulti_" + (Global.g_nSelectedTheme+1), 1);

		play();
	}

	public void onClick2(Object sender) {

		Global.extrasType = Global._BONUS_TYPES.DIAM;
		
		Global.mActivityContext.sentAnalytics("ExtrasPickerLayer", "button", "onExtraDian_" + (Global.g_nSelectedTheme+1), 1);
		
		play();
	}

	public void onClick3(Object sender) {

		Global.extrasType = Global._BONUS_TYPES.CHAMP;
		
		Global.mActivityContext.sentAnalytics("ExtrasPickerLayer", "button", "onExtraChamp_" + (Global.g_nSelectedTheme+1), 1);
		
		play();
	}
	
	public void onClick4(Object sender) {
		
		Global.extrasType = Global._BONUS_TYPES.WILD;
		
		Global.mActivityContext.sentAnalytics("ExtrasPickerLayer", "button", "onExtraWild_" + (Global.g_nSelectedTheme+1), 1);
		
		play();
	}
	
	public void play() {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		animateOutAndExit();
	}
	
	
	private void animateOutAndExit(){
		
		// Each node gets its own CCMoveBy, since one action instance runs on one node.
		CCMoveBy move1 = CCMoveBy.action(.5f,CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		btnType1.runAction(move1);
		
		CCMoveBy move2 = CCMoveBy.action(.5f,CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		btnType2.runAction(move2);
		
		CCMoveBy move3 = CCMoveBy.action(.5f,CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		btnType3.runAction(move3);
		
		CCMoveBy move4 = CCMoveBy.action(.5f,CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		btnType4.runAction(move4);
		
		CCMoveBy moveBonus = CCMoveBy.action(.5f,CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		label_bonus_header.runAction(moveBonus);
		
		CCMoveBy moveMask = CCMoveBy.action(.5f,CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeAndClean", sprMask);
        // Chaining the callback after the mask's move delays removal until the half-second slide
        // ends.
        CCSequence sequence3 = CCSequence.actions(moveMask, callafter);
        sprMask.runAction(sequence3);
	}
	
	/**
	 * Both arguments are ignored; the whole layer is removed and its actions cleaned up.
	 */
	public void removeAndClean(Object sender, Object data){
		 
          removeFromParentAndCleanup(true);
          
	}
	
	@Override
	public void onExit() {
		Global.disableBackButtons(false);
		removeAllChildren(true);
		// Removing the children first lets the texture cache drop textures only they used.
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
	
}

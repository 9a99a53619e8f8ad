/*
 * Shows a pay table panel whose ten figures are base rates scaled by the multiplier passed to the
 * constructor. onEnter first scales the rates with getRates, then builds a mask, the panel
 * background, a close button and ten labels. All but the mask start one screen height above their
 * final spot and slide down by outRange in 0.5 s. onClose plays a sound and reverses this: the
 * mask goes at once and the other nodes slide up, each ending in a callback that detaches the
 * layer. onExit then restores the back buttons and frees unused textures.
 */
package com.belrovan.android.xmas_casino_slots;

import java.text.NumberFormat;
import java.util.Locale;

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

public class NotePayCardsLayer extends CCLayer {
	
	private static final String TAG = "NotePayCardsLayer";
	
	CCMenuItemImage btnClose;
	private CCSprite sprMask;
	CCSprite sprbg;
	

	float outRange = Global.SCREEN_HEIGHT; 
	
	float btnLeftwid = Global.SCREEN_WIDTH/2-Global.iDevPixelX(170f);
	float btnRightwid = Global.SCREEN_WIDTH/2+Global.iDevPixelX(170f);

	
	/**
	 * Index 0 is never read or scaled; indices 1 to 10 feed label_row[0] to label_row[9].
	 */
	int bonusRatesArr[] = {0, 2, 4, 6,8,12, 16, 20,24, 40,60};
	//                    0 1   2 3 4  5  6  7  8  9   10
	
	CCLabel[] label_row = new CCLabel[10];
	
	float row1 = Global.iDevPixelY(190f);
	float row2 = Global.iDevPixelY(102f);
	float rowmid = Global.iDevPixelY(120f);
	float col1 = Global.iDevPixelX(155f);
	float col2 = Global.iDevPixelX(286f);
	float col3 = Global.iDevPixelX(173f);
	float col4 = Global.iDevPixelX(306f);
	
	float multipuleRate;


	public NotePayCardsLayer(float multipuleRate) {
		setTag(Global.TAG_CARDSNOTEPAY_LAYER);
		this.multipuleRate = multipuleRate;
	}
	
	public static CCScene scene(float multipuleRate) {
		
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_CARDSNOTEPAY_LAYER);
		NotePayCardsLayer layer = new NotePayCardsLayer(multipuleRate);
		scene.addChild(layer);
		
		return scene;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		Global.disableBackButtons(true);
		
		getRates();
		
		//Mask UP
		sprMask = CCSprite.sprite("mask.png");
		// Z-orders put the mask (-1) under the background (20), with the menu and labels (21)
		// drawn on top.
		addChild(sprMask, -1);
		sprMask.setScaleX(Global.scaleX);
		sprMask.setScaleY(Global.scaleY);
		sprMask.setPosition(Global.SCREEN_WIDTH/2f, Global.SCREEN_HEIGHT/2f);
		
		sprbg = CCSprite.sprite("bg_paytablecards.png");
		addChild(sprbg, 20);
		sprbg.setScaleX(Global.scaleX);
		sprbg.setScaleY(Global.scaleY);
		sprbg.setPosition(Global.SCREEN_WIDTH/2f, outRange+Global.SCREEN_HEIGHT/2f);
		
		
		btnClose = CCMenuItemImage.item("btnBack0.png", "btnBack0.png", this, "onClose");
		btnClose.setScaleX(Global.scaleX*1.5f);
		btnClose.setScaleY(Global.scaleY*1.5f);
		// X is btnRightwid, 170 device-scaled pixels right of centre. Y is three quarters up the
		// screen plus outRange, so the button lands there after the slide.
		btnClose.setPosition(btnRightwid+Global.iDevPixelX(0f), outRange+Global.SCREEN_HEIGHT/4f*3f+Global.iDevPixelY(0f));
		
		CCMenu menu = CCMenu.menu(btnClose);
		menu.setPosition(CGPoint.zero());
		addChild(menu,21);
		
		float marginY = Global.iDevPixelY(93);
		float gapY = Global.iDevPixelY(33f);
		
		int i;
		for(i = 0; i < 5; i++)
		{
			// Formats with US grouping, so a scaled rate of 1200 shows as "1,200".
			label_row[i] = CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(bonusRatesArr[i+1]).toString()), CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)), 
					CCLabel.TextAlignment.LEFT, 
					"fonts/def.ttf", 
					Global.iDevPixelX(16f));
	
			label_row[i].setColor(ccColor3B.ccc3(200, 0, 50));
			addChild(label_row[i], 21);
			// Right-hand column: row i sits (5-i) gaps below marginY from the top, so label_row[0]
			// is lowest and label_row[4] is one gap below marginY.
			label_row[i].setPosition(Global.SCREEN_WIDTH/4f*3f + Global.iDevPixelX(175), outRange+Global.SCREEN_HEIGHT - marginY - (5-i)*gapY);
		}
		for(i = 5; i < 10; i++)
		{
			label_row[i] = CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(bonusRatesArr[i+1]).toString()), CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)), 
					CCLabel.TextAlignment.LEFT, 
					"fonts/def.ttf", 
					Global.iDevPixelX(16f));
	
			label_row[i].setColor(ccColor3B.ccc3(200, 0, 50));
			addChild(label_row[i], 21);
			// Left-hand column for bonusRatesArr[6..10], stacked the same way with label_row[5]
			// lowest.
			label_row[i].setPosition(Global.SCREEN_WIDTH/4f*1f + Global.iDevPixelX(210), outRange+Global.SCREEN_HEIGHT - marginY - (10-i)*gapY);
		}
		
		CCMoveBy moveIn = CCMoveBy.action(0.5f, CGPoint.ccp(0, (0-outRange)));
		CCSequence sequenceIn= CCSequence.actions(moveIn);
		sprbg.runAction(sequenceIn);
		
		CCMoveBy moveIn3 = CCMoveBy.action(0.5f, CGPoint.ccp(0, (0-outRange)));
		CCSequence sequenceIn3= CCSequence.actions(moveIn3);
		btnClose.runAction(sequenceIn3);
		
		for(i = 0; i < 10; i++)
		{
			CCMoveBy moveInRow = CCMoveBy.action(0.5f, CGPoint.ccp(0, (0-outRange)));
			CCSequence sequenceInRow= CCSequence.actions(moveInRow);
			label_row[i].runAction(sequenceInRow);
		}
	}
	
	/**
	 * Scales entries 1 to 10 in place and truncates toward zero. With multipuleRate 1.5, 12
	 * becomes 18 and 2 becomes 3; with 0.3, 2 gives 0.6 and becomes 0.
	 */
	private void getRates(){
		for(int k = 0; k < 10; k++)
			bonusRatesArr[k+1] = (int) (bonusRatesArr[k+1]*multipuleRate);
	}

	public void onClose(Object o) {
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		animateOutAndExit();
	}
	
	private void animateOutAndExit(){
		// The mask is removed at once rather than slid out.
		sprMask.removeSelf();
		CCMoveBy moveOut1 = CCMoveBy.action(0.5f, CGPoint.ccp(0, outRange));
		CCCallFuncND callafter1 = CCCallFuncND.action(this, "removeAndClean", sprbg);
		CCSequence sequenceOut1= CCSequence.actions(moveOut1, callafter1);
		sprbg.runAction(sequenceOut1);
		
		CCMoveBy moveOut4 = CCMoveBy.action(0.5f, CGPoint.ccp(0, outRange));
		CCCallFuncND callafter4 = CCCallFuncND.action(this, "removeAndClean", btnClose);
		CCSequence sequenceOut4= CCSequence.actions(moveOut4, callafter4);
		btnClose.runAction(sequenceOut4);
		
		for(int i = 0; i < 10; i++)
		{
			CCMoveBy moveOut5 = CCMoveBy.action(0.5f, CGPoint.ccp(0, outRange));
			// As with the background and button, the node passed here is ignored by
			// removeAndClean, so every one of these endings detaches the whole layer.
			CCCallFuncND callafter5 = CCCallFuncND.action(this, "removeAndClean", label_row[i]);
			CCSequence sequenceOut5= CCSequence.actions(moveOut5, callafter5);
			label_row[i].runAction(sequenceOut5);
		}
	}
	public void removeAndClean(Object sender, Object data) {
		removeFromParentAndCleanup(true);
	}

	@Override
	public void onExit() {
		Global.disableBackButtons(false);
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
	
}

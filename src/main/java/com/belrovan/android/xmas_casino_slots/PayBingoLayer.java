/*
 * Shows the bingo bonus payout screen: a header taken from a string resource, a background image,
 * a back button and four prize amounts. The amounts are passed through scene() into the
 * constructor. onEnter stacks the amounts in one column, stepping down from the top, each
 * formatted with US digit grouping. Back replaces this scene with a new bingo bonus scene rather
 * than popping it. onExit releases the children and unused textures.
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
import org.cocos2d.transitions.CCSlideInBTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PayBingoLayer extends CCLayer {
	private static final String TAG = "PayBingoLayer";
	
	CCLabel label_row, label_col, label_diag, label_full;
	
	/**
	 * These are defaults only; the single constructor overwrites all four with the caller's
	 * values.
	 */
	int bingoPrizeRow = 5000;
	int bingoPrizeCol = 7500;
	int bingoPrizeDia = 25000;
	int bingoPrizeFull = 100000;
		
	/** Icon sprites */
	CCSprite sprIcons[] = new CCSprite[12];
	
	public PayBingoLayer(int bingoPrizeRow, int bingoPrizeCol, int bingoPrizeDia, int bingoPrizeFull)	{
		this.bingoPrizeRow = bingoPrizeRow;
		this.bingoPrizeCol = bingoPrizeCol;
		this.bingoPrizeDia = bingoPrizeDia;
		this.bingoPrizeFull = bingoPrizeFull;
	}
	
	public static CCScene scene(int bingoPrizeRow, int bingoPrizeCol, int bingoPrizeDia, int bingoPrizeFull)	{
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_PAYBINGO_LAYER);
		PayBingoLayer layer = new PayBingoLayer(bingoPrizeRow, bingoPrizeCol, bingoPrizeDia, bingoPrizeFull);
		scene.addChild(layer);
		return scene; 
	}
	
	@Override
	public void onEnter()	{
		super.onEnter();
		
		// Bonus Game Header
		CCLabel label_bonus_header = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.Bonus_header_bingo), CGSize.make(Global.iDevPixelX(400.0f), Global.iDevPixelY(34.0f)), CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(22));
		label_bonus_header.setColor(ccColor3B.ccc3(100, 50, 0));
		addChild(label_bonus_header, 10);
		label_bonus_header.setPosition(Global.SCREEN_WIDTH/2.0f, Global.SCREEN_HEIGHT-Global.iDevPixelY(50.0f)/2.0f);
				
		CCSprite sprBG = CCSprite.sprite("bingo_payout2.jpg");
		// Z order -1 keeps the background under the header and the prize labels, which use 10.
		addChild(sprBG, -1);
		sprBG.setScaleX(Global.scaleX);
		sprBG.setScaleY(Global.scaleY);
		sprBG.setPosition(Global.SCREEN_WIDTH/2.0f, Global.SCREEN_HEIGHT/2.0f);
				
		// back button
		CCMenuItemImage btnBack = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBack");
		btnBack.setScaleX(Global.scaleX);
		btnBack.setScaleY(Global.scaleY);
		btnBack.setPosition(Global.SCREEN_WIDTH-Global.iDevPixelX(40.0f), Global.SCREEN_HEIGHT-Global.iDevPixelY(15.0f));
	
		// Each prize row goes at SCREEN_HEIGHT - yPosStart - k*yPosLen, with k running 0 to 3 for
		// row, column, diagonal and full board. With a height of 480, a start of 102 and a step of
		// 37, the rows land at y 378, 341, 304 and 267.
		float yPosStart = Global.iDevPixelY(102.0f);
		float yPosLen = Global.iDevPixelY(37.0f);
		
		// row win
		label_row = CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(bingoPrizeRow).toString()), CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)), CCLabel.TextAlignment.LEFT, "fonts/def.ttf", Global.iDevPixelX(18));
		label_row.setColor(ccColor3B.ccc3(200, 0, 50));
		addChild(label_row, 10);
		// x is three quarters of the width plus iDevPixelX(120). Each label box is iDevPixelX(350)
		// wide and left-aligned, so amounts of different lengths start at the same edge.
		label_row.setPosition(Global.SCREEN_WIDTH/4.0f*3.0f+Global.iDevPixelX(120), Global.SCREEN_HEIGHT-yPosStart-(0*yPosLen));
				
		// col win
		label_col= CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(bingoPrizeCol).toString()), CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)), CCLabel.TextAlignment.LEFT, "fonts/def.ttf", Global.iDevPixelX(18));
		label_col.setColor(ccColor3B.ccc3(200, 0, 50));
		addChild(label_col, 10);
		label_col.setPosition(Global.SCREEN_WIDTH/4.0f*3.0f+Global.iDevPixelX(120), Global.SCREEN_HEIGHT-yPosStart-(1*yPosLen));
		
		// dia win
		label_diag= CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(bingoPrizeDia).toString()), CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)), CCLabel.TextAlignment.LEFT, "fonts/def.ttf", Global.iDevPixelX(18));
		label_diag.setColor(ccColor3B.ccc3(200, 0, 50));
		addChild(label_diag, 10);
		label_diag.setPosition(Global.SCREEN_WIDTH/4.0f*3.0f+Global.iDevPixelX(120), Global.SCREEN_HEIGHT-yPosStart-(2*yPosLen));

		// full board win
		label_full= CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(bingoPrizeFull).toString()), CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)), CCLabel.TextAlignment.LEFT, "fonts/def.ttf", Global.iDevPixelX(18));
		label_full.setColor(ccColor3B.ccc3(200, 0, 50));
		addChild(label_full, 10);
		label_full.setPosition(Global.SCREEN_WIDTH/4.0f*3.0f+Global.iDevPixelX(120), Global.SCREEN_HEIGHT-yPosStart-(3*yPosLen));
		
		// menu
		CCMenu menu = CCMenu.menu(btnBack);
		addChild(menu);
		menu.setPosition(CGPoint.zero());
	}
	
	
	/** on close */
	public void onBack(Object sender)	{
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);

		// The bingo scene receives fBets[g_nEndGameCount+2] times 20, so g_nEndGameCount+2 must be
		// a valid index of fBets; a bet of 2 gives 40. replaceScene discards this scene instead of
		// stacking it.
		CCScene scene = BonusGameBingo.scene(Global.fBets[Global.g_nEndGameCount+2] * 20);
		CCDirector.sharedDirector().replaceScene(new CCSlideInBTransition(0.7f, scene));
	}
		
	@Override
	public void onExit() {
    	// Children go first, with cleanup, so that removeUnusedTextures can purge their textures.
    	removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
    	super.onExit();
	}
}

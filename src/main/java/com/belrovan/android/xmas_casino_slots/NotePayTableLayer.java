/*
 * Shows a five-page pay table as an overlay: onEnter builds a mask, a paged background and twelve
 * theme icons, then slides them all down from one screen height above into place over 0.5 s. The
 * left and right buttons change the shared page counter currrentPos, which selects both the
 * background frame and, through updateIcons, which group of icons is visible. The close button
 * slides everything back up, and the callbacks at the end of those moves remove the whole layer.
 * onExit then turns the back buttons back on and frees unused textures.
 */
package com.belrovan.android.xmas_casino_slots;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.CCFormatter;

public class NotePayTableLayer extends CCLayer {
	private static final String TAG = "NotePayTableLayer";
	CCSprite sprbg;
	CCMenuItemImage btnLeft;
	CCMenuItemImage btnRight;
	CCMenuItemImage btnClose;
	/**
	 * Vertical offset for the slide animation: nodes start this far above their final position,
	 * move by -outRange to come in and by +outRange to go out.
	 */
	float outRange = Global.SCREEN_HEIGHT;
	
	/**
	 * The left and right buttons sit symmetrically, 170 scaled device pixels either side of the
	 * screen centre; the close button reuses the right-hand x.
	 */
	float btnLeftwid = Global.SCREEN_WIDTH/2 - Global.iDevPixelX(170);
	float btnRightwid = Global.SCREEN_WIDTH/2 + Global.iDevPixelX(170);
	
	/**
	 * One-based page number, from 1 to maxPos. It picks background frame currrentPos-1 and is the
	 * case that updateIcons switches on.
	 */
	int currrentPos = 1;
	/**
	 * Must match the number of bg_paytable frames added in onEnter, because the right button hides
	 * itself when currrentPos reaches this value.
	 */
	int maxPos = 5;
	/**
	 * Icons are grouped by page: 0–3 on page 1, 4–7 on page 2, 8–9 on page 3, 10–11 on page 4, and
	 * none on page 5.
	 */
	CCSprite[] sprIcons = new CCSprite[12];
	/**
	 * Pages 1 and 2 use a 2×2 grid from row1/row2 × col1/col2. Pages 3 and 4 put two icons on
	 * rowmid at col3/col4.
	 */
	float row1 = Global.iDevPixelY(190);
	float row2 = Global.iDevPixelY(102);
	float rowmid = Global.iDevPixelY(120);
	
	float col1 = Global.iDevPixelX(155);
	float col2 = Global.iDevPixelX(286);
	float col3 = Global.iDevPixelX(173);
	float col4 = Global.iDevPixelX(306);
	private CCSprite sprMask;
	
	//////////////////////////////////////////////////////////////////////////
	//  Public constructor(s)
	//////////////////////////////////////////////////////////////////////////
	public NotePayTableLayer()
	{
		setTag(Global.TAG_GAMENOTEPAY_LAYER);
	}

	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_GAMENOTEPAY_LAYER);
		NotePayTableLayer layer = new NotePayTableLayer();
		scene.addChild(layer);
		return scene;
	}

	public void onEnter()
	{
		super.onEnter();
		// Back buttons stay disabled while the pay table is open; onExit re-enables them.
		Global.disableBackButtons(true);
		sprMask = CCSprite.sprite("mask.png");
		// Z order -1 keeps the dimming mask behind the background (20), the menu (21) and the
		// icons (23).
		addChild(sprMask,-1);
		sprMask.setScaleX(Global.scaleX);
		sprMask.setScaleY(Global.scaleY);
		sprMask.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);  

		sprbg = CCSprite.sprite("bg_paytable1.png");
		addChild(sprbg,20);
		sprbg.setScaleX(Global.scaleX);
		sprbg.setScaleY(Global.scaleY);
		// The background starts a full screen above centre and is brought down by the move at the
		// end of onEnter.
		sprbg.setPosition(Global.SCREEN_WIDTH/2, outRange+Global.SCREEN_HEIGHT/2); 
		
		//create anim
		int i;
		// The frames are added in page order, so frame index k shows bg_paytable(k+1).png.
		// setDisplayFrame in the click handlers relies on this mapping.
		CCAnimation animationBG = CCAnimation.animation("backSpAnim", 0);
		
		final String name = "bg_paytable%d.png";
		for(i=1;i<=maxPos;i++)
			animationBG.addFrame(CCFormatter.format(name, i));
		
		sprbg.addAnimation(animationBG);

		btnLeft = CCMenuItemImage.item("btnLeft.png","btnLeft.png",this, "onClickLeft");
		btnLeft.setScaleX(Global.scaleX);
		btnLeft.setScaleY(Global.scaleY);
		btnLeft.setPosition(btnLeftwid, outRange+Global.SCREEN_HEIGHT/4*1.0f);

		btnRight = CCMenuItemImage.item("btnRight.png","btnRight.png",this, "onClickRight");
		btnRight.setScaleX(Global.scaleX);
		btnRight.setScaleY(Global.scaleY);
		btnRight.setPosition(btnRightwid, outRange+Global.SCREEN_HEIGHT/4*1.0f);

		btnClose = CCMenuItemImage.item("btnBack0.png","btnBack0.png",this, "onClose");
		btnClose.setScaleX(Global.scaleX*1.5f);
		btnClose.setScaleY(Global.scaleY*1.5f);
		// The close button sits at three quarters of the screen height over the right button's x;
		// the arrow buttons sit at one quarter.
		btnClose.setPosition(btnRightwid+Global.iDevPixelX(0), outRange+Global.SCREEN_HEIGHT/4*3.0f+Global.iDevPixelY(0));

		//create menu
		CCMenu menu = CCMenu.menu(btnLeft,btnRight,btnClose);
		menu.setPosition(CGPoint.zero());
		addChild(menu,21);
		
		for(i=0;i<12;i++)
		{
			// Icons 0–7 use numbers 1–8. Icons 8 and 9 use (i+1)*100, giving 900 and 1000. Icons
			// 10 and 11 then override this with fixed theme_x names shared across themes.
			String sprname=String.format("theme_%d_icon_%d.png", Global.g_nSelectedTheme+1,i+1);
			if (i > 7)
			{
				sprname = String.format("theme_%d_icon_%d.png", Global.g_nSelectedTheme+1,(i+1)*100);
			}
			if(i==10){
				sprname = "theme_x_icon_11.png";
			}
			if(i==11){
				sprname = "theme_x_icon_12.png";
			}
			sprIcons[i] = CCSprite.sprite(sprname);
			// The icons shown singly on pages 3 and 4 are drawn at 1.5× the normal scale.
			if (i > 7 )
			{
				sprIcons[i].setScaleX(Global.scaleX*1.5f);
				sprIcons[i].setScaleY(Global.scaleY*1.5f);
			}
			else
			{
				sprIcons[i].setScaleX(Global.scaleX);
				sprIcons[i].setScaleY(Global.scaleY);
			}
			addChild(sprIcons[i],23);
		}
		// Only the page-1 icons get an off-screen start position here, because the rest are hidden
		// until updateIcons places them.
		sprIcons[0].setPosition(col1, outRange+row1*1.0f);
		sprIcons[1].setPosition(col2, outRange+row1*1.0f);
		sprIcons[2].setPosition(col1, outRange+row2*1.0f);
		sprIcons[3].setPosition(col2, outRange+row2*1.0f);
		for(i=0;i<4;i++)
		{
			sprIcons[i].setVisible(true);
			//actions
			CCMoveBy moveIn = CCMoveBy.action(0.5f, CGPoint.ccp(0, -outRange));
			CCSequence sequenceIn = CCSequence.actions(moveIn);
			sprIcons[i].runAction(sequenceIn);


		}
		for(i=4;i<12;i++)
		{
			sprIcons[i].setVisible(false);
		}
		//actions
		CCMoveBy moveIn = CCMoveBy.action(0.5f, CGPoint.ccp(0, -outRange));
		CCSequence sequenceIn = CCSequence.actions(moveIn);	
		sprbg.runAction(sequenceIn);

		CCMoveBy moveIn1 = CCMoveBy.action(0.5f, CGPoint.ccp(0, -outRange));
		CCSequence sequenceIn1 = CCSequence.actions(moveIn1);	
		btnLeft.runAction(sequenceIn1);
		// The view opens on page 1, so there is nothing to the left yet.
		btnLeft.setVisible(false);

		CCMoveBy moveIn2 = CCMoveBy.action(0.5f, CGPoint.ccp(0, -outRange));
		CCSequence sequenceIn2 = CCSequence.actions(moveIn2);	
		btnRight.runAction(sequenceIn2);

		CCMoveBy moveIn3 = CCMoveBy.action(0.5f, CGPoint.ccp(0, -outRange));
		CCSequence sequenceIn3 = CCSequence.actions(moveIn3);	
		btnClose.runAction(sequenceIn3);
	}

	/**
	 * Shows only the icon group for page current and then places all twelve at their on-screen
	 * coordinates, whether or not they are visible. Page 5 leaves every icon hidden, and values
	 * outside 1–5 change no visibility.
	 */
	public void updateIcons(int current)
	{
		int i;
		switch (current) {
		case 1:
			for(i=0;i<4;i++)
				sprIcons[i].setVisible(true);
			for(i=4;i<8;i++)
				sprIcons[i].setVisible(false);
			for(i=8;i<10;i++)
				sprIcons[i].setVisible(false);
			for(i=10;i<12;i++)
				sprIcons[i].setVisible(false);
			break;
		case 2:
			for(i=0;i<4;i++)
				sprIcons[i].setVisible(false);
			for(i=4;i<8;i++)
				sprIcons[i].setVisible(true);
			for(i=8;i<10;i++)
				sprIcons[i].setVisible(false);
			for(i=10;i<12;i++)
				sprIcons[i].setVisible(false);
			break;
		case 3:
			for(i=0;i<4;i++)
				sprIcons[i].setVisible(false);
			for(i=4;i<8;i++)
				sprIcons[i].setVisible(false);
			for(i=8;i<10;i++)
				sprIcons[i].setVisible(true);
			for(i=10;i<12;i++)
				sprIcons[i].setVisible(false);
			break;
		case 4:
			for(i=0;i<4;i++)
				sprIcons[i].setVisible(false);
			for(i=4;i<8;i++)
				sprIcons[i].setVisible(false);
			for(i=8;i<10;i++)
				sprIcons[i].setVisible(false);
			for(i=10;i<12;i++)
				sprIcons[i].setVisible(true);
			break;
		case 5:
			for(i=0;i<4;i++)
				sprIcons[i].setVisible(false);
			for(i=4;i<8;i++)
				sprIcons[i].setVisible(false);
			for(i=8;i<10;i++)
				sprIcons[i].setVisible(false);
			for(i=10;i<12;i++)
				sprIcons[i].setVisible(false);
			break;
		default:
			break;
		}
		// These positions have no outRange added, so they assume the slide-in has finished. Pages
		// 1 and 2 share the same four grid slots.
		sprIcons[0].setPosition(col1, row1);
		sprIcons[1].setPosition(col2, row1);
		sprIcons[2].setPosition(col1, row2);
		sprIcons[3].setPosition(col2, row2);
		sprIcons[4].setPosition(col1, row1);
		sprIcons[5].setPosition(col2, row1);
		sprIcons[6].setPosition(col1, row2);
		sprIcons[7].setPosition(col2, row2);
		// Icons 8 and 10 sit on opposite sides, because 8 is at col4 and 10 at col3.
		sprIcons[8].setPosition(col4, rowmid);
		sprIcons[9].setPosition(col3, rowmid);
		sprIcons[10].setPosition(col3, rowmid);
		sprIcons[11].setPosition(col4, rowmid);
	}
	
	public void onClickLeft(Object sender) { 
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		currrentPos--;
		// Frame index is one less than the page, so page 2 shows bg_paytable2.png.
		sprbg.setDisplayFrame("backSpAnim", currrentPos-1);	
		// Both arrows are shown first, and then the one at a boundary is hidden: page 1 hides
		// left, and maxPos hides right in onClickRight.
		btnLeft.setVisible(true);
		btnRight.setVisible(true);
		if(currrentPos==1)
			btnLeft.setVisible(false);
		updateIcons(currrentPos);
	}
	
	public void onClickRight(Object sender) { 
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		currrentPos++;
		sprbg.setDisplayFrame("backSpAnim", currrentPos-1);
		btnLeft.setVisible(true);
		btnRight.setVisible(true);
		if(currrentPos==maxPos)
			btnRight.setVisible(false);
		updateIcons(currrentPos);
	}
	
	public void onClose(Object sender) { 
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		animateOutAndExit();   
	}
	
	/**
	 * Every node gets the same 0.5 s upward move followed by removeAndClean. The mask is removed
	 * at once rather than animated.
	 */
	private void animateOutAndExit()
	{

		//BG
		sprMask.removeSelf();
		//actions
		CCMoveBy moveOut1 = CCMoveBy.action(0.5f, CGPoint.ccp(0, outRange));
		CCCallFuncND callafter1 = CCCallFuncND.action(this, "removeAndClean", sprbg);
		CCSequence sequenceOut1 = CCSequence.actions(moveOut1,callafter1);	
		sprbg.runAction(sequenceOut1);
		//Buttons
		CCMoveBy moveOut2 = CCMoveBy.action(0.5f, CGPoint.ccp(0,outRange));
		CCCallFuncND callafter2 = CCCallFuncND.action(this, "removeAndClean", btnLeft);
		CCSequence sequenceOut2 = CCSequence.actions(moveOut2,callafter2);	
		btnLeft.runAction(sequenceOut2);

		CCMoveBy moveOut3 = CCMoveBy.action(0.5f, CGPoint.ccp(0,outRange));
		CCCallFuncND callafter3 = CCCallFuncND.action(this, "removeAndClean", btnRight);
		CCSequence sequenceOut3 = CCSequence.actions(moveOut3,callafter3);	
		btnRight.runAction(sequenceOut3);

		CCMoveBy moveOut4 = CCMoveBy.action(0.5f, CGPoint.ccp(0,outRange));
		CCCallFuncND callafter4 = CCCallFuncND.action(this, "removeAndClean", btnClose);
		CCSequence sequenceOut4 = CCSequence.actions(moveOut4,callafter4);	
		btnClose.runAction(sequenceOut4);
		
		for(int i = 0;i<12;i++){
			CCMoveBy moveOut5 = CCMoveBy.action(0.5f, CGPoint.ccp(0,outRange));
			CCCallFuncND callafter5 = CCCallFuncND.action(this, "removeAndClean", sprIcons[i]);
			CCSequence sequenceOut5 = CCSequence.actions(moveOut5,callafter5);	
			sprIcons[i].runAction(sequenceOut5);
		}
	}
	/**
	 * Ignores both arguments and removes this whole layer from its parent, cleaning up its
	 * actions.
	 */
	public void removeAndClean(Object sender,Object data){
		this.removeFromParentAndCleanup(true);
	}

	
	public void onExit()
	{
		// The back buttons are re-enabled and the children and unused textures released before the
		// superclass exit runs.
		Global.disableBackButtons(false);
		 removeAllChildren(true);
		 CCTextureCache.sharedTextureCache().removeUnusedTextures();
		 super.onExit();
	}
}

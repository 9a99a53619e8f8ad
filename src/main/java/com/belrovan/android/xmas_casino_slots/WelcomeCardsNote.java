/*
 * Shows a one-time welcome panel that grants card-game rounds and then opens the cards bonus game.
 * onEnter adds NEW_CARDS_BONUS to the remaining rounds, clears the welcome flag and saves, then
 * slides the background and collect button down from a screen height above. The collect button
 * sends both back up. Once the background's slide-out finishes, removeAndClean detaches the layer,
 * plays a click and pushes the cards bonus scene behind a 0.5 s fade.
 */
package com.belrovan.android.xmas_casino_slots;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class WelcomeCardsNote extends CCLayer {

	private static final String TAG = "WelcomeCardsNote";
	/**
	 * Set in onEnter and used again by animateOutAndExit, which therefore needs onEnter to have
	 * run.
	 */
	CCSprite sprbg;
	CCMenuItemImage btnBackToGame;

	public static CCScene scene() {
		
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_WELCOMECARDSNOTE_LAYER);
		WelcomeCardsNote layer = new WelcomeCardsNote();

		// add layer as a child to scene
		scene.addChild(layer);
		// return the scene
		return scene;
	}

	public WelcomeCardsNote() {
		setTag(Global.TAG_WELCOMECARDSNOTE_LAYER2);
		
	    
	}

	@Override
	public void onEnter() {
		super.onEnter();

		// Rounds and flag are persisted at once, before the panel appears, so closing the app
		// early still keeps the grant.
		Global.g_CardsRoundsLeft += Global.NEW_CARDS_BONUS;
		Global.g_isWelcomeCards = false;
		Global.saveSettings();
		
		
	    // Every start y is lifted by one screen height, so the nodes begin off-screen above. On a
	    // 600-high screen the background goes from y 900 down to 300 in 0.5 s, and the button
	    // drops from its 80-pixel target plus 600.
	    float outRange = Global.SCREEN_HEIGHT;
	    
		sprbg = CCSprite.sprite("cards_welcomenote.png");
		addChild(sprbg);
		sprbg.setScaleX(Global.scaleX);
		sprbg.setScaleY(Global.scaleY);
		sprbg.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2 + outRange);

	    
	    // onClickCollect is looked up by this name string, so it must stay public and keep this
	    // name.
	    btnBackToGame = CCMenuItemImage.item("bonus_collect.png", "bonus_collect.png", this, "onClickCollect");
	    btnBackToGame.setScaleX(Global.scaleX);
	    btnBackToGame.setScaleY(Global.scaleY);
	    btnBackToGame.setPosition(Global.SCREEN_WIDTH/2, Global.iDevPixelY(80.0f) + outRange);
	    CCMenu menu = CCMenu.menu(btnBackToGame);
	    menu.setPosition(CGPoint.zero());
	    addChild(menu);

	    
	    CCMoveTo moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2));
	    CCCallFuncND callafter = CCCallFuncND.action(this, "addMask", sprbg);
	    CCSequence sequenceIn = CCSequence.actions(moveIn, callafter);
	    
	    sprbg.runAction(sequenceIn);
	    
	    moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.iDevPixelY(80.0f)));
	    btnBackToGame.runAction(moveIn);
		
	}// end onEnter

	public void addMask(Object sender, Object data){
		
	}
	

	@Override
	public void onExit() {
		Global.disableBackButtons(false);

		removeAllChildren(true);

		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
       
	public void onClickCollect(Object o)
	{
        Global.disableBackButtons(false);

		animateOutAndExit();
     
	}// end onClickCollect.

	private void animateOutAndExit()
	{
	    CCMoveBy moveOut2 = CCMoveBy.action(0.5f, CGPoint.ccp(0.0f,Global.SCREEN_HEIGHT));
	    btnBackToGame.runAction(moveOut2);
	    
	    CCMoveBy moveOut = CCMoveBy.action(0.5f, CGPoint.ccp(0.0f,Global.SCREEN_HEIGHT));
	    // removeAndClean fires only when the background's 0.5 s upward move completes, so the
	    // layer stays visible during the exit slide.
	    CCCallFuncND callafter = CCCallFuncND.action(this, "removeAndClean", sprbg);
	    CCSequence sequence3 = CCSequence.actions(moveOut,callafter);
	    
	    sprbg.runAction(sequence3);
	}


	  public void removeChild(Object sender, Object data){
		 ((CCSprite)sender).removeSelf();
	  }
	  
	  public void removeAndClean(Object sender, Object data){
		 
		this.removeFromParentAndCleanup(true);
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);

		// The bonus scene is pushed only when no child tagged TAG_BONUSCARDS_LAYER is found.
		CCNode nd = getChildByTag(Global.TAG_BONUSCARDS_LAYER);
		if (nd==null) {
			Global.mActivityContext.sentAnalytics(TAG, "button", "onWelcomeCards", 1L);

			// The stake passed on is fBets at index g_nEndGameCount+2 multiplied by 20; for
			// example, 25 becomes 500. The index must be within the array.
			CCScene pScene = BonusGameCards.scene(Global.fBets[Global.g_nEndGameCount+2]*20);
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(.5f, pScene));		
		}
	  }
	  
	
}// end class

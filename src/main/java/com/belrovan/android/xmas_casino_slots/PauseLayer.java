/*
 * Shows a pause dialog that slides down into the centre over a full-screen backdrop, with resume
 * and quit buttons. onEnter builds the nodes one screen height too high and animates them in.
 * Resume slides them back up, and when the dialog's slide ends it pops this scene off the
 * director, so this scene is expected to have been pushed. Quit hands control to the activity
 * instead. onExit re-enables the back buttons and releases the children and unused textures.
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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

@SuppressWarnings("unused")
public class PauseLayer extends CCLayer{ 
	/** Tag. */
	private static final String TAG = "PauseLayer";
	
	CCSprite sprbg;					// pause dialog background
	CCMenuItemImage btnBackToGame;
	CCMenuItemImage btnBackToLobby;
	
	/**
	 * Wraps a new layer in a scene; the scene and the layer carry two different tags,
	 * TAG_PAUSE_LAYER here and TAG_PAUSE_LAYER2 set in the constructor.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_PAUSE_LAYER);
		PauseLayer layer = new PauseLayer();
		scene.addChild(layer);
		return scene; 
	}
	
	public PauseLayer()
	{	
		this.setTag(Global.TAG_PAUSE_LAYER2);		
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		CCSprite sprMask = CCSprite.sprite("bg_lobby.jpg");
		addChild(sprMask);
		sprMask.setScaleX(Global.scaleX);
		sprMask.setScaleY(Global.scaleY);
		sprMask.setPosition(Global.SCREEN_WIDTH/2.0f, Global.SCREEN_HEIGHT/2.0f);
		
		// Every node starts offset upward by one screen height, which puts it off screen. On a
		// 480-high screen the dialog starts at y 720, and the CCMoveTo below ends it at 240.
		float outRange = Global.SCREEN_HEIGHT;
		sprbg = CCSprite.sprite("bg_pause.png");
		addChild(sprbg);
		sprbg.setScaleX(Global.scaleX);
		sprbg.setScaleY(Global.scaleY);
		sprbg.setPosition(Global.SCREEN_WIDTH/2.0f, Global.SCREEN_HEIGHT/2.0f+outRange);
		
		// The selector string is looked up by name at run time, so it must match a public method
		// of this layer taking one Object.
		btnBackToGame = CCMenuItemImage.item("pause_btResume.png", "pause_btResume.png", this, "onClickResume");
		btnBackToGame.setScaleX(Global.scaleX);
		btnBackToGame.setScaleY(Global.scaleY);
		btnBackToGame.setPosition(Global.iDevPixelX(150.0f), Global.iDevPixelY(130.0f)+outRange);
		
		
		btnBackToLobby = CCMenuItemImage.item("pause_btQuit.png", "pause_btQuit.png", this, "onClickQuit");
		btnBackToLobby.setScaleX(Global.scaleX);
		btnBackToLobby.setScaleY(Global.scaleY);
		btnBackToLobby.setPosition(Global.iDevPixelX(330.0f), Global.iDevPixelY(130.0f)+outRange);
		
		CCMenu menu = CCMenu.menu(btnBackToGame, btnBackToLobby);
		menu.setPosition(CGPoint.zero());
		addChild(menu);
				
		CCMoveTo moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2.0f, Global.SCREEN_HEIGHT/2.0f));
		// Calls addMask(sender, data) by name when the slide-in ends; its body is empty, so this
		// step has no visible effect.
		CCCallFuncND callafter = CCCallFuncND.action(this, "addMask", sprbg);
		CCSequence sequenceIn = CCSequence.actions(moveIn, callafter);
		sprbg.runAction(sequenceIn);
		
		CCMoveTo moveIn2 = CCMoveTo.action(0.5f, CGPoint.ccp(Global.iDevPixelX(150.0f), Global.iDevPixelY(130.0f)));
		btnBackToGame.runAction(moveIn2);
		
		CCMoveTo moveIn3 = CCMoveTo.action(0.5f, CGPoint.ccp(Global.iDevPixelX(330.0f), Global.iDevPixelY(130.0f)));
		btnBackToLobby.runAction(moveIn3);
	}
	
	public void addMask(Object sender, Object data)
	{
	}
	public void onClickResume(Object sender) {
		Global.g_bGameEnd = false;
		animateOutAndExit();
	}

	public void onClickQuit(Object sender) {
		Global.mActivityContext.onGenerateBackPressed();
	}
		
	private void animateOutAndExit()	{ 
		// 按钮回原位
    	CCMoveBy moveOut2 = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));
    	if (btnBackToGame != null) btnBackToGame.runAction(moveOut2);
    	CCMoveBy moveOut3 = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));
    	if (btnBackToLobby != null) btnBackToLobby.runAction(moveOut3);

    	// 背景回原位
		CCMoveBy moveOut = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		// Only the dialog's sequence leads to popScene. The button moves have the same duration,
		// so they finish together. If onEnter never ran, sprbg is null and no pop is scheduled.
		CCCallFuncND backupAndExit = CCCallFuncND.action(this, "removeAndClean", sprbg);
		CCSequence sequence3 = CCSequence.actions(moveOut, backupAndExit);
		if (sprbg != null) sprbg.runAction(sequence3);
    	
	}
	
	public void removeAndClean(Object sender, Object data)	{

		CCDirector.sharedDirector().popScene();
	}
		
	@Override
	public void onExit() {
		Global.disableBackButtons(false);
		// Children are released with cleanup before removeUnusedTextures, so their textures no
		// longer count as used and can be purged.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		
		super.onExit();
	}
	
}

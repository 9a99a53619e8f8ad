/*
 * Shows one image note that drops in from above over a dimmed mask and leaves again when tapped.
 * onEnter builds the mask and the note, then slides the note one screen height down to the centre.
 * A tap runs onClick, which slides the note and mask back up and detaches the layer once the
 * mask's move ends. onExit then restores the back buttons and frees unused textures.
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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class NoteLayer extends CCLayer {
	
	private static final String TAG = "NoteLayer";

	//notes
	public final static int NOTE_CHAMP = 0;
	

	/**
	 * Indexed by option in onEnter, so option must be a valid index: with one entry only
	 * NOTE_CHAMP (0) works, and any other value throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] imagesStr = {
		"note_champ.png", 
	};
	
	CCMenuItemImage btnBackToGame;
	CCMenuItemImage btnBackToLobby;
	
	private CCMenuItemImage mainNote;
	
	private CCSprite sprMask;
	CCSprite sprbg;
	
	float outRange = Global.SCREEN_HEIGHT;
	int option;
	
	public NoteLayer(int option) {
		
		this.option = option;
		setTag(Global.TAG_GAMENOTE_LAYER);
		
	}
	
	public static CCScene scene(int option) {
		
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_GAMENOTE_LAYER);
		NoteLayer layer = new NoteLayer(option);
		scene.addChild(layer);
		
		return scene;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		Global.disableBackButtons(true);
		
		//Mask UP
		sprMask = CCSprite.sprite("mask.png");
		addChild(sprMask, -1);
		sprMask.setScaleX(Global.scaleX);
		sprMask.setScaleY(Global.scaleY);
		sprMask.setPosition(Global.SCREEN_WIDTH/2f, Global.SCREEN_HEIGHT/2f);
		
		
		mainNote = CCMenuItemImage.item(imagesStr[this.option], imagesStr[this.option], this, "onClick");
		mainNote.setScaleX(Global.scaleX);
		mainNote.setScaleY(Global.scaleY);
		// Starts outRange (one screen height) above the centre, so the move below brings it into
		// view.
		mainNote.setPosition(Global.SCREEN_WIDTH/2f, outRange+Global.SCREEN_HEIGHT/2f);
		
		CCMenu menu = CCMenu.menu(mainNote);
		menu.setPosition(CGPoint.zero());
		addChild(menu);
		
		CCMoveTo moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2f, Global.SCREEN_HEIGHT/2f));
		// addMask has an empty body, so this callback does nothing after the slide-in.
		CCCallFuncND callafter = CCCallFuncND.action(this, "addMask", mainNote);
		CCSequence sequenceIn= CCSequence.actions(moveIn, callafter);
		mainNote.runAction(sequenceIn);
		
		
	}
	
	public void addMask(Object sender, Object data) {
	}
	
	public void onClick(Object o) {
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		
		animateOutAndExit();
	}
	
	private void animateOutAndExit(){
		
		CCMoveBy moveOut1 = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		mainNote.runAction(moveOut1);
		
		// Only the mask's sequence carries the removal callback, and both moves last 0.5 s, so the
		// note is off screen by the time the layer is removed.
		CCMoveBy moveOut = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeAndClean", sprMask);
		CCSequence sequence3 = CCSequence.actions(moveOut, callafter);
		sprMask.runAction(sequence3);
		
		
	}
	/**
	 * Ignores both arguments and detaches this whole layer with cleanup.
	 */
	public void removeAndClean(Object sender, Object data) {
		removeFromParentAndCleanup(true);
		
	}

	@Override
	public void onExit() {
				Global.disableBackButtons(false);
				// Children are released before the texture purge so their images count as unused
				// and can be dropped.
				removeAllChildren(true);
				CCTextureCache.sharedTextureCache().removeUnusedTextures();
				super.onExit();
	}
	
}

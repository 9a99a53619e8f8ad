/*
 * Options overlay: onEnter slides the background, two sound toggles, a rate button, a done button
 * and, when a user ID exists, an ID label down from half a screen above with absolute moves. The
 * mask is only added after the background finishes arriving. Each toggle writes its setting to
 * shared preferences and applies it right away. Done slides everything up a full screen, and the
 * background's completion callback removes the layer.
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
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class OptionsLayer extends CCLayer  {
	private static final String TAG = "OptionsLayer";
	CCSprite sprbg;
	CCMenuItemToggle item1;
	CCMenuItemToggle item2;
	CCMenuItemImage btnBack;
	CCMenuItemImage btnRate;
	
	CCLabel userIdLabel;
	private float userIdLabelX;
	private float userIdLabelY;

	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		// The scene and the layer carry different tags: TAG_OPTION_LAYER on the scene and
		// TAG_OPTION_LAYER2 on the layer.
		scene.setTag(Global.TAG_OPTION_LAYER);
		OptionsLayer layer= new OptionsLayer();
		scene.addChild(layer);
		return scene;
	}


	public OptionsLayer()
	{
		setTag(Global.TAG_OPTION_LAYER2);
	}



	public void onEnter()
	{
		super.onEnter();
		// Only half a screen height, because the entry uses CCMoveTo to exact targets, so the
		// start offset just needs to put nodes off screen.
		float outRange =  Global.SCREEN_HEIGHT/2;
		sprbg = CCSprite.sprite("bg_option.png");
		addChild(sprbg);
		sprbg.setScaleX(Global.scaleX);
		sprbg.setScaleY(Global.scaleY);
		sprbg.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2+outRange);
	

		item1 = CCMenuItemToggle.item(this, "menuEffect", CCMenuItemImage.item("options_btnOff.png","options_btnOff.png"), CCMenuItemImage.item("options_btnOn.png","options_btnOn.png"));
		// Toggle index 1 is the On image and index 0 the Off image. A missing preference counts as
		// on.
		if(Global.getSharedPrefers(Global.EFFECT_KEY, true)) 
		{
			item1.setSelectedIndex(1);
		}else{
			item1.setSelectedIndex(0);
		}
		item1.setScaleX(Global.scaleX);
		item1.setScaleY(Global.scaleY);
		final float item1X = Global.iDevPixelX(350.0f);
		final float item1Y = Global.iDevPixelY(223.0f);

		item1.setPosition(item1X, item1Y+outRange);

		item2 = CCMenuItemToggle.item(this, "menuBGM",  CCMenuItemImage.item("options_btnOff.png","options_btnOff.png"), CCMenuItemImage.item("options_btnOn.png","options_btnOn.png")); 
		if(Global.getSharedPrefers(Global.BGM_KEY, true))
		{
			item2.setSelectedIndex(1);
		}else{
			item2.setSelectedIndex(0);
		}
		item2.setScaleX(Global.scaleX);
		item2.setScaleY(Global.scaleY);
		final float item2X = Global.iDevPixelX(350.0f);
		final float item2Y = Global.iDevPixelY(185.0f);

		item2.setPosition(item2X, item2Y+outRange);

		//***buttons below
		btnRate = CCMenuItemImage.item("option_btRate.png","option_btRate.png",this, "onClickRate");
		btnRate.setScaleX(Global.scaleX);
		btnRate.setScaleY(Global.scaleY);
		final float btnRateX = Global.iDevPixelX(350.0f);
		final float btnRateY = Global.iDevPixelY(142.0f);
		btnRate.setPosition(btnRateX, btnRateY+outRange);
		
		btnBack = CCMenuItemImage.item("options_btDone.png","options_btDone.png",this, "menuBack");
		btnBack.setScaleX(Global.scaleX);
		btnBack.setScaleY(Global.scaleY);
		final float btnBackX = Global.SCREEN_WIDTH/2;
		final float btnBackY = Global.iDevPixelY(65.0f);
		btnBack.setPosition(btnBackX,btnBackY+outRange );
		
		//user Id
		if (Global.myUserID != null ) {
			// IDs of 13 or more characters show their first 13 characters grouped 4-4-5 with
			// dashes; for example, ABCDEFGHIJKLMNO becomes ABCD-EFGH-IJKLM. Shorter IDs are shown
			// unchanged.
			if (Global.myUserID.length() >= 13 ) 
			{
				userIdLabel = CCLabel.makeLabel("ID:  "+ Global.myUserID.substring(0, 4) + "-" + Global.myUserID.substring(4, 8) + "-" + Global.myUserID.substring(8, 13) , CGSize.make(Global.iDevPixelX(350.0f), Global.iDevPixelY(34.0f)),CCLabel.TextAlignment.CENTER,"fonts/def.ttf",Global.iDevPixelX(14.0f));
			} else {
				userIdLabel = CCLabel.makeLabel("ID:  " + Global.myUserID , CGSize.make(Global.iDevPixelX(350.0f), Global.iDevPixelY(34.0f)),CCLabel.TextAlignment.CENTER,"fonts/def.ttf",Global.iDevPixelX(14.0f));
			}
			userIdLabel.setColor(ccColor3B.ccc3(0x88, 0x44, 0x00));
			userIdLabelX = Global.iDevPixelX(300.0f);
			userIdLabelY = Global.iDevPixelY(255.0f);
			userIdLabel.setPosition(userIdLabelX, userIdLabelY+outRange);
			addChild(userIdLabel,10);
		}

		CCMenu menu = CCMenu.menu(item1, item2, btnRate,btnBack);
		menu.setPosition(CGPoint.zero());
		addChild(menu);
		
		//actions
		CCMoveTo moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2));
		// The mask is added only after the background's slide-in completes, through the addMask
		// callback.
		CCCallFuncND callafter = CCCallFuncND.action(this, "addMask", sprbg);
		CCSequence sequenceIn = CCSequence.actions(moveIn,callafter);	
		sprbg.runAction(sequenceIn);

		//actions
		CCMoveTo moveIn1 = CCMoveTo.action(0.5f, CGPoint.ccp(item1X,item1Y));
		item1.runAction(moveIn1);

		CCMoveTo moveIn2 = CCMoveTo.action(0.5f, CGPoint.ccp(item2X,item2Y));
		item2.runAction(moveIn2);

		CCMoveTo moveIn3 = CCMoveTo.action(0.5f, CGPoint.ccp(btnBackX,btnBackY));
		btnBack.runAction(moveIn3);

		CCMoveTo moveIn4 = CCMoveTo.action(0.5f, CGPoint.ccp(btnRateX,btnRateY));
		btnRate.runAction(moveIn4);
		
		// Same null check as at creation, because userIdLabel exists only when an ID was present.
		if (Global.myUserID != null ) {
			CCMoveTo moveIn5 = CCMoveTo.action(0.5f, CGPoint.ccp(userIdLabelX,userIdLabelY));
			userIdLabel.runAction(moveIn5);
		}
	}

	/**
	 * Adds the full-screen dimming mask at z -1, behind the other children.
	 */
	public void addMask(Object sender,Object data){

		CCSprite sprMask = CCSprite.sprite("mask.png");
		addChild(sprMask,-1);
		sprMask.setScaleX(Global.scaleX);
		sprMask.setScaleY(Global.scaleY);
		sprMask.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		
		
	}

	public void onBackPressed(Object sender) {

	}

	/**
	 * Index 1 means the toggle now shows On: music resumes and a click plays. Switching off pauses
	 * music silently.
	 */
	public void menuBGM(Object sender) {
		if (((CCMenuItemToggle)sender).selectedIndex() == 1)
		{
			Global.saveSharedPrefers(Global.BGM_KEY,true);
			Global.resumeMusic();
			Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		} else 
		{
			Global.saveSharedPrefers(Global.BGM_KEY,false);
			Global.pauseMusic();
		}
	}
	public void menuEffect(Object sender) {
		
		if (((CCMenuItemToggle)sender).selectedIndex() == 1)
		{
			// The volume is raised before the click plays, so turning effects on is audible, while
			// turning them off mutes effects without a click.
			Global.saveSharedPrefers(Global.EFFECT_KEY,true);
			SoundEngine.sharedEngine().setEffectsVolume(1.0f);
			
			Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		} else 
		{
			Global.saveSharedPrefers(Global.EFFECT_KEY,false);
			SoundEngine.sharedEngine().setEffectsVolume(0.0f);
		}
	}
	public void menuBack(Object sender)
	{
		animateOutAndExit();   
}
	public void onClickRate(Object sender) {
		
		// Rating is handled by the activity stored in Global.mActivityContext.
		Global.mActivityContext.on_rate();
	}

	private void animateOutAndExit()
	{

		//actions
		CCMoveBy moveOut1 = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		item1.runAction(moveOut1);


		//actions
		CCMoveBy moveOut2 = CCMoveBy.action(0.5f, CGPoint.ccp(0,Global.SCREEN_HEIGHT));
		item2.runAction(moveOut2);
		

		//actions
		CCMoveBy moveOut3 = CCMoveBy.action(0.5f, CGPoint.ccp(0,Global.SCREEN_HEIGHT));
		btnBack.runAction(moveOut3);
		
		//actions
		CCMoveBy moveOut4 = CCMoveBy.action(0.5f, CGPoint.ccp(0,Global.SCREEN_HEIGHT));
		btnRate.runAction(moveOut4);
		
		if (Global.myUserID != null) {
			//actions
			CCMoveBy moveOut5 = CCMoveBy.action(0.5f, CGPoint.ccp(0,Global.SCREEN_HEIGHT));
			userIdLabel.runAction(moveOut5);
		}
		
		
		CCMoveBy moveOut = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		// Only the background's sequence ends in removeAndClean, which removes the whole layer
		// with all children, so the other moves need no callbacks.
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeAndClean", sprbg);
		CCSequence sequence3 = CCSequence.actions(moveOut,callafter);	
		sprbg.runAction(sequence3);

	}
	public void removeAndClean(Object sender,Object data){
		this.removeFromParentAndCleanup(true);
	}

	
	public void onExit()
	{
		// Unlike the pay table, this layer runs the superclass exit first and then re-enables back
		// buttons and frees its children and unused textures.
		super.onExit();
		Global.disableBackButtons(false);
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}

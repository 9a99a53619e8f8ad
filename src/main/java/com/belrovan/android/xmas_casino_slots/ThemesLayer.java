/*
 * Shows the available themes as a horizontal carousel inside a parent TitleLayer. onEnter creates
 * one tappable item and one overlay mask per theme, shrinks each by 1.2 to the power of its
 * distance from the selected theme, spaces them around the screen centre, and adds an animated
 * highlight plus left and right arrows. onLeft and onRight slide every item one slot, update and
 * save Global.g_nSelectedTheme, and disable input until markChosen runs after the last item
 * finishes moving. markChosen restores input, dims edge arrows and refreshes the parent's
 * play/download buttons. draw fades each mask by its distance from the centre.
 */
package com.belrovan.android.xmas_casino_slots;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.CCFormatter;

public class ThemesLayer extends CCLayer {
	private static final String TAG = "ThemesLayer";
	
	/**
	 * scaleBy is the size ratio between neighbouring items. widBetween, the spacing between item
	 * centres, is filled in by onEnter.
	 */
	float scaleBy = 1.2f, widBetween = 0;	
	/**
	 * Both arrays are sized from Global.m_themeCount when the layer is constructed, and index i
	 * stands for theme i+1.
	 */
	CCMenuItemImage btnThemes[] = new CCMenuItemImage[Global.m_themeCount];
	CCSprite btnThemesMasks[] = new CCSprite[Global.m_themeCount];
	
	CCMenuItemImage btnLeft, btnRight;
	/**
	 * These count pending slide steps, and markChosen starts another step only while one of them
	 * is above zero. onSetTheme sets a counter to at most 1, and onLeft/onRight decrement it
	 * before animating, so after one step it reaches 0 and no further step chains.
	 */
	private int leftCount, rightCount;
	private CCSprite themeHspr;
	
	private CGPoint startlocation = CGPoint.zero();
	private CGPoint endlocation = CGPoint.zero();		
	float generalscalefactor = 0;
	CCBitmapFontAtlas statusLabel;
	
	public ThemesLayer(){	
		setTag(Global.TAG_THEMES_LAYER);
	}
		
	public void buildScroller() {  
    	
		this.setIsTouchEnabled(true);
		this.setIsKeyEnabled(true);
		isTouchEnabled_ = true;
		generalscalefactor = CCDirector.sharedDirector().winSize().height/500.0f;
	}		
		
    public void onEnter() {
		super.onEnter();
		
		// Theme status is refreshed first because updatePlayButton reads Global.g_nThemeStat for
		// the selected theme.
		Global.checkThemeStatus();
				
		updatePlayButton();
		
		for(int i=0;i<btnThemes.length;i++){
			// Themes past the available count get the "_lock" image. For example, with 3 available
			// themes, indices 3 and above are shown locked. Locked and unlocked items share the
			// onSetTheme callback.
			if(i+1>Global.g_nAvailalbeThemeCount)
				btnThemes[i] = CCMenuItemImage.item(String.format("theme_%d_lock.png", i+1), 
						String.format("theme_%d_lock.png", i+1),
						String.format("theme_%d_lock.png", i+1), this, "onSetTheme" );
			else
				btnThemes[i] = CCMenuItemImage.item(String.format("theme_%d.png", i+1), 
						String.format("theme_%d.png", i+1),
						String.format("theme_%d.png", i+1), this, "onSetTheme" );
			
			btnThemesMasks[i] = CCSprite.sprite("theme_mask.png");
			addChild(btnThemesMasks[i], 20);
						
			// The tag holds the theme index, and onSetTheme compares it with the selected index to
			// decide the slide direction.
			btnThemes[i].setTag(i);
			
			// Each pass overwrites widBetween, so the spacing used later comes from the last
			// item's width times 1.3.
			widBetween = (float) (1.3 * btnThemes[i].getContentSize().width * Global.scaleX); 
			// The scale is the base scale divided by 1.2 raised to the distance from the selected
			// theme. With theme 2 selected, item 4 is at distance 2 and gets scale/1.44, while
			// item 2 keeps the full scale.
			btnThemes[i].setScaleX((float) (Global.scaleX * (1.0f / Math.pow(scaleBy, Math.abs(i-Global.g_nSelectedTheme)))));
			btnThemes[i].setScaleY((float) (Global.scaleY * (1.0f / Math.pow(scaleBy, Math.abs(i-Global.g_nSelectedTheme)))));
						
			btnThemesMasks[i].setScaleX((float) (Global.scaleX * (1.0f / Math.pow(scaleBy, Math.abs(i-Global.g_nSelectedTheme)))));
			btnThemesMasks[i].setScaleY((float) (Global.scaleY * (1.0f / Math.pow(scaleBy, Math.abs(i-Global.g_nSelectedTheme)))));			
			
			// The selected item sits at screen centre, and each other item is offset by widBetween
			// times its index distance, to the right for higher indices.
			btnThemes[i].setPosition(Global.SCREEN_WIDTH / 2 + widBetween * (i - Global.g_nSelectedTheme),
					Global.SCREEN_HEIGHT / 2 + Global.iDevPixelY(0));			
			
			btnThemesMasks[i].setPosition(btnThemes[i].getPosition());
			
			// Each item gets its own menu at the origin, so the item's position is read as a layer
			// coordinate.
			CCMenu menu = CCMenu.menu(btnThemes[i]);
			addChild(menu);
			menu.setPosition(CGPoint.zero());
		}
		
		themeHspr = CCSprite.sprite("theme_h1.png");
		addChild(themeHspr);
		themeHspr.setScaleX(Global.scaleX);
		themeHspr.setScaleY(Global.scaleY);		
		themeHspr.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
		
		// The highlight loops through the eight frames theme_h1 to theme_h8 over the centre slot.
		CCAnimation animation = CCAnimation.animation(
				"highlightTheme", 0.5f);
		for (int i = 1; i <= 8; i++) {
			animation.addFrame(CCFormatter.format("theme_h%d.png", i));
		}
		CCIntervalAction themeHFrameAction = CCAnimate.action(1, animation, false);
		CCRepeatForever repeatBack = CCRepeatForever
				.action(themeHFrameAction);
		themeHspr.runAction(repeatBack);
		
		btnRight = CCMenuItemImage.item("btnRight.png", "btnRight.png", this,
				"onRight");
		btnRight.setScaleX(Global.scaleX);
		btnRight.setScaleY(Global.scaleY);
		
		btnRight.setPosition(Global.SCREEN_WIDTH - Global.iDevPixelX(30), Global.SCREEN_HEIGHT/2);		
		
		btnLeft = CCMenuItemImage.item("btnLeft.png", "btnLeft.png", this,
				"onLeft");
		btnLeft.setScaleX(Global.scaleX);
		btnLeft.setScaleY(Global.scaleY);
		
		btnLeft.setPosition(Global.iDevPixelX(30),Global.SCREEN_HEIGHT/2);
		
		// The arrow that would move past either end is disabled and dimmed to 70 of 255. Because
		// this is an else-if, with a single theme only the right arrow is disabled.
		if(Global.g_nSelectedTheme+1 == btnThemes.length){
			btnRight.setIsEnabled(false);		
			btnRight.setOpacity(70);
		} else if(Global.g_nSelectedTheme == 0){
			btnLeft.setIsEnabled(false);
			btnLeft.setOpacity(70);
		}		
		
		CCMenu menu = CCMenu.menu(btnRight, btnLeft);
		addChild(menu,21);
		menu.setPosition(CGPoint.zero());	

    }   
    
    /**
     * The slide is ignored while an overlay is up or the game has ended. At the first theme it
     * only resets leftCount.
     */
    public void onLeft(Object o){    	
		if(Global.g_overlayOn) return;
		
		if(Global.g_bGameEnd) return;
		
    	if(Global.g_nSelectedTheme == 0){
    		leftCount = 0;
    		return;
    	} else {
    		leftCount--;
    	}
    	
    	// Input is disabled so that a second slide cannot start mid-animation. markChosen enables
    	// it again.
    	setEnableTouch(false);
    	
		float dur = 0.3f;
		
		for(int i=0;i<btnThemes.length;i++){			
			CCScaleBy scaleAction = null;
			// Items left of the current selection grow by scaleBy and all others shrink, while
			// everything moves right by widBetween. With theme 2 selected, item 1 grows to full
			// size and becomes the centre, and item 2 shrinks to 1/1.2.
			if(i<Global.g_nSelectedTheme)
				scaleAction = CCScaleBy.action(dur, scaleBy,scaleBy);
			else
				scaleAction = CCScaleBy.action(dur, 1.0f/scaleBy,1.0f/scaleBy);
			
			CCSequence sequenceScale = CCSequence.actions(scaleAction);
			btnThemes[i].runAction(sequenceScale);
			
			CCMoveBy moveAction = CCMoveBy.action(dur, CGPoint.ccp(widBetween, 0));
			CCDelayTime delay = CCDelayTime.action(0.1f);
			CCCallFuncND callafter = CCCallFuncND.action(this, "markChosen", btnThemes[i]);
			
			CCSequence sequence_move = null;
			// Only the last item's move carries the callback, so markChosen runs once per slide,
			// 0.1 s after the 0.3 s move ends.
			if(i==btnThemes.length-1)
				sequence_move = CCSequence.actions(moveAction,delay,callafter);
			else
				sequence_move = CCSequence.actions(moveAction,delay);
			
			btnThemes[i].runAction(sequence_move);
			
			CCScaleBy scaleActionM = null;
			if(i<Global.g_nSelectedTheme)
				scaleActionM = CCScaleBy.action(dur, scaleBy,scaleBy);
			else
				scaleActionM = CCScaleBy.action(dur, 1.0f/scaleBy,1.0f/scaleBy);
				
			// Masks get the same scale and move, without a callback, so they stay aligned with
			// their items.
			btnThemesMasks[i].runAction(scaleActionM);
			
			CCMoveBy moveActionM = CCMoveBy.action(dur, CGPoint.ccp(widBetween, 0));
			
			btnThemesMasks[i].runAction(moveActionM);			
		}		
		
		// The index is changed only after all actions are queued, because the loop's grow or
		// shrink test relies on the old value. The new value is then persisted.
		--Global.g_nSelectedTheme;		
		
		Global.saveSettings();            
    }
    
    /**
     * Mirrors onLeft. Items right of the current selection grow, everything moves left by
     * widBetween, and the selected index is incremented.
     */
    public void onRight(Object o){    	
		if(Global.g_overlayOn) return;
		
		if(Global.g_bGameEnd) return;		
    	
    	if(Global.g_nSelectedTheme == btnThemes.length-1){
    		rightCount = 0;
    		return;
    	} else {
    		rightCount--;
    	}
    	
    	setEnableTouch(false);
    	
		float dur = 0.3f;
		
		for(int i=0;i<btnThemes.length;i++){			
			CCScaleBy scaleAction = null;
			if(i>Global.g_nSelectedTheme)
				scaleAction = CCScaleBy.action(dur, scaleBy,scaleBy);
			else
				scaleAction = CCScaleBy.action(dur, 1.0f/scaleBy,1.0f/scaleBy);
			
			CCSequence sequenceScale = CCSequence.actions(scaleAction);
			btnThemes[i].runAction(sequenceScale);
			
			CCMoveBy moveAction = CCMoveBy.action(dur, CGPoint.ccp(-widBetween, 0));
			CCDelayTime delay = CCDelayTime.action(0.1f);
			CCCallFuncND callafter = CCCallFuncND.action(this, "markChosen", btnThemes[i]);
			CCSequence sequence_move = null;
			if(i==btnThemes.length-1)
				sequence_move = CCSequence.actions(moveAction,delay,callafter);
			else
				sequence_move = CCSequence.actions(moveAction,delay);
			
			btnThemes[i].runAction(sequence_move);
			
			CCScaleBy scaleActionM = null;
			if(i>Global.g_nSelectedTheme)
				scaleActionM = CCScaleBy.action(dur, scaleBy,scaleBy);
			else
				scaleActionM = CCScaleBy.action(dur, 1.0f/scaleBy,1.0f/scaleBy);
				
			btnThemesMasks[i].runAction(scaleActionM);
			
			CCMoveBy moveActionM = CCMoveBy.action(dur, CGPoint.ccp(-widBetween, 0));
			btnThemesMasks[i].runAction(moveActionM);
		}
		
		++Global.g_nSelectedTheme;		
		
		Global.saveSettings();            
    }

    /**
     * Enables or disables the arrows, theme items and the parent's play and download buttons, and
     * hides the highlight during a slide. Opacity goes to 255, 255 and 127 when enabled, and to
     * 70, 90 and 40 when disabled. parent_ must be a TitleLayer, or the casts fail.
     */
    private void setEnableTouch(boolean isEnable){
    	btnRight.setIsEnabled(isEnable);
    	btnLeft.setIsEnabled(isEnable);    	
    	themeHspr.setVisible(isEnable);
    	for(int i=0;i<btnThemes .length;i++){
    		btnThemes[i].setIsEnabled(isEnable);
    	}
    	
    	((TitleLayer)parent_).btnPlay.setIsEnabled(isEnable);
    	((TitleLayer)parent_).btnDownload.setIsEnabled(isEnable);
    	
    	if(isEnable){
    		btnRight.setOpacity(255);
    		btnLeft.setOpacity(255);    		
    		((TitleLayer)parent_).btnPlay.setOpacity(255);
    		((TitleLayer)parent_).btnDownload.setOpacity((byte) 127);	
    	}
    	else {
    		btnRight.setOpacity(70);
    		btnLeft.setOpacity(70);
    		((TitleLayer)parent_).btnPlay.setOpacity(90);
    		((TitleLayer)parent_).btnDownload.setOpacity((byte) 40);	
    	}    		
    }
    
    /**
     * Runs after a slide ends. It re-enables both arrows through setEnableTouch, then dims
     * whichever one points past an end, refreshes the play/download state, and continues with a
     * pending step if a counter is still positive.
     */
    public void markChosen(Object sender, Object data){
    	setEnableTouch(true);
    	
    	if(Global.g_nSelectedTheme+1 == btnThemes.length){
			btnRight.setIsEnabled(false);
			btnRight.setOpacity(70);
		} else if(Global.g_nSelectedTheme == 0){
			btnLeft.setIsEnabled(false);
			btnLeft.setOpacity(70);
		}
    	
    	updatePlayButton();
    	
		if(rightCount>0) onRight(sender);
		else if(leftCount>0) onLeft(sender);
    }
    
    /**
     * Picks the parent's button by the selected theme's status. NOT_EXISTS shows download in state
     * 0, enabled at opacity 127. DOWNLOADING shows download in state 1, disabled at opacity 70.
     * Any other status shows play, which is enabled only when the theme index is within the
     * available count and is dimmed to 90 otherwise.
     */
    public void updatePlayButton(){    	
    	
    	if(Global.g_nThemeStat[Global.g_nSelectedTheme] == Global._THM_STATUS.NOT_EXISTS){ 
			((TitleLayer)parent_).btnPlay.setVisible(false);
			((TitleLayer)parent_).btnDownload.setVisible(true);    					    				
			((TitleLayer)parent_).btnDownload.setSelectedIndex(0);
    		
    		((TitleLayer)parent_).btnDownload.setOpacity((byte) 127);				
			((TitleLayer)parent_).btnDownload.setIsEnabled(true);
		
		} else if(Global.g_nThemeStat[Global.g_nSelectedTheme] == Global._THM_STATUS.DOWNLOADING){
			((TitleLayer)parent_).btnPlay.setVisible(false);
			((TitleLayer)parent_).btnDownload.setVisible(true);    					    				
			((TitleLayer)parent_).btnDownload.setSelectedIndex(1);
    		
    		((TitleLayer)parent_).btnDownload.setOpacity((byte) 70);				
			((TitleLayer)parent_).btnDownload.setIsEnabled(false);
		} else {						
			// A theme past Global.g_nAvailalbeThemeCount is the locked case. Its play button stays
			// visible but cannot be pressed.
			if(Global.g_nSelectedTheme + 1 > Global.g_nAvailalbeThemeCount){
				((TitleLayer) parent_).btnPlay.setVisible(true);
				((TitleLayer) parent_).btnDownload.setVisible(false);
				
				((TitleLayer) parent_).btnPlay.setIsEnabled(false);
				((TitleLayer) parent_).btnPlay.setOpacity(90);
				
			} else {				
				((TitleLayer) parent_).btnPlay.setVisible(true);
				((TitleLayer) parent_).btnDownload.setVisible(false);
				
				((TitleLayer) parent_).btnPlay.setIsEnabled(true);
				((TitleLayer) parent_).btnPlay.setOpacity(255);
			}
		}
    }
    
    /**
     * Tapping an item slides at most one slot toward it. With theme 1 selected, tapping tag 4
     * gives 1-4 = -3, which is clamped to -1 and calls onRight once. Tapping the centred item
     * gives 0 and does nothing.
     */
    public void onSetTheme(Object o) {
    	if(Global.g_overlayOn) return;
    	
    	if(Global.g_bGameEnd) return;
    	
    	int moves = Global.g_nSelectedTheme - ((CCMenuItemImage) o).getTag();
    	
    	if(moves>1) moves = 1;
    	if(moves<-1) moves = -1;
    	
    	if(moves<0){
    		rightCount = -moves;
    		onRight(o);
    	} else if(moves>0){
    		leftCount = moves;
    		onLeft(o);
    	}    		
    }
    
    
    /**
     * Mask opacity is recomputed every frame from each mask's current x, so the fade follows masks
     * while they move.
     */
    public void draw(GL10 gl){    	
    	super.draw(gl);
    	//set opacity of item mask
    	for(int i=0;i<btnThemes.length;i++){    		
    		btnThemesMasks[i].setOpacity(calcMaskOpac(btnThemesMasks[i].getPosition().x));
    	}
    }
    
    /**
     * Opacity scales linearly from 0 at the centre to 255 at either screen edge. On an 800-wide
     * screen, x = 600 gives 200/400 × 255 = 127, and an off-screen x of 1000 gives 510.
     */
    private int calcMaskOpac(float currentX) {
		// 0 opacity in middle, 255 at the edge of screen 
		return (int) (Math.abs(Global.SCREEN_WIDTH / 2 - currentX) / (Global.SCREEN_WIDTH / 2) * 255);
	}
    
    /**
     * Plays the back sound and pops the current scene.
     */
    public void onBack(Object o) { 
    	Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		CCDirector.sharedDirector().popScene();
	}
	
    /**
     * Children are removed with cleanup before unused textures are purged, so the theme images
     * they held can be freed.
     */
    public void onExit() {
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}

/*
 * Shows a one-time welcome panel announcing the player's coin total. onEnter clears the welcome
 * flag and saves, then builds a background, a coin label and a collect button one screen height
 * above, and slides them in. If the running scene is tagged as the title scene, it also writes the
 * total into that layer's score label. Collect plays a win sound and a 20-coin burst and slides
 * everything up. After the background's slide plus a 3 s wait, the layer only removes itself, with
 * no scene pushed.
 */
package com.belrovan.android.xmas_casino_slots;

import android.util.Log;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.CCFormatter;

//-----------------------------------------------------------------------
//
//		Welcome panel when player is logging into a new game
//
//-----------------------------------------------------------------------

public class WelcomeNote extends CCLayer {

	private static final String TAG = "WelcomeNote";
	CCSprite sprbg;
	CCLabel rwdLabel;
	CCMenuItemImage btnBackToGame;

	public static CCScene scene() {
		
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_WELCOMENOTE_LAYER);
		WelcomeNote layer = new WelcomeNote();

		// add layer as a child to scene
		scene.addChild(layer);
		// return the scene
		return scene;
	}

	public WelcomeNote() {
		setTag(Global.TAG_WELCOMENOTE_LAYER2);
		
	    
	}

	@Override
	public void onEnter() {
		super.onEnter();

	    // Cleared and saved before drawing, so the panel is not shown again even if it is never
	    // collected.
	    Global.g_isWelcome = false;
	    Global.saveSettings();
	    
	    float outRange = Global.SCREEN_HEIGHT;
	    
		sprbg = CCSprite.sprite("bg_welcomenote.png");
		addChild(sprbg);
		sprbg.setScaleX(Global.scaleX);
		sprbg.setScaleY(Global.scaleY);
		sprbg.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2 + outRange);

		// The text uses US grouping and the theme's font file. For example, 12500 coins gives
		// "12,500 Coins Awarded" drawn with fonts/font_2.ttf when the theme is 2.
		rwdLabel = CCLabel.makeLabel(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fCoin)+ " Coins Awarded", CGSize.make(Global.iDevPixelX(450), Global.iDevPixelY(32)), CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf",Global.g_nSelectedTheme), Global.iDevPixelX(20));
		rwdLabel.setColor(ccColor3B.ccWHITE);
		rwdLabel.setPosition(Global.SCREEN_WIDTH/2, Global.iDevPixelY(130.0f) + outRange);
	    // Z-order 11 keeps the label above the burst coins, which are added at z 10 and pass
	    // across it.
	    addChild(rwdLabel,11);
	    
	    btnBackToGame = CCMenuItemImage.item("bonus_collect.png", "bonus_collect.png", this, "onClickCollect");
	    btnBackToGame.setScaleX(Global.scaleX);
	    btnBackToGame.setScaleY(Global.scaleY);
	    btnBackToGame.setPosition(Global.SCREEN_WIDTH/2, Global.iDevPixelY(80.0f) + outRange);
	    
	    
		// When the running scene is tagged TAG_TITLE_LAYER, its first child is cast to TitleLayer so
		// its score shows the coin total. Any failure is only logged, and the panel still shows.
		try {

			if (CCDirector.sharedDirector().getRunningScene().getTag() == Global.TAG_TITLE_LAYER) {
		        TitleLayer tLayer = (TitleLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0); 
		        if (tLayer!=null){
		            tLayer.m_lblScore.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fCoin));
		        }
			}
			
		} catch (Exception err) {
			Log.w(TAG, "Exception" + "cannot welcome note tLayer.m_lblScore.setString "+err.getMessage());
			err.printStackTrace();
		}	    
	    
	    
	    CCMenu menu = CCMenu.menu(btnBackToGame);
	    menu.setPosition(CGPoint.zero());
	    addChild(menu);
	    
	    
	    CCMoveTo moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2));
	    CCCallFuncND callafter = CCCallFuncND.action(this, "addMask", sprbg);
	    CCSequence sequenceIn = CCSequence.actions(moveIn, callafter);
	    
	    sprbg.runAction(sequenceIn);
	    
	    moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.iDevPixelY(80.0f)));
	    btnBackToGame.runAction(moveIn);

	   
	    moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.iDevPixelY(130.0f)));
	    rwdLabel.runAction(moveIn);
	    
	    
		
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

	    playBigWin();
	    
	    CCMoveBy moveOut1 = CCMoveBy.action(0.5f, CGPoint.ccp(0.0f,Global.SCREEN_HEIGHT));
	    rwdLabel.runAction(moveOut1);

	    CCMoveBy moveOut2 = CCMoveBy.action(0.5f, CGPoint.ccp(0.0f,Global.SCREEN_HEIGHT));
	    btnBackToGame.runAction(moveOut2);
	    
	    CCMoveBy moveOut = CCMoveBy.action(0.5f, CGPoint.ccp(0.0f,Global.SCREEN_HEIGHT));
	    // The 3 s pause keeps the layer and its coin children alive until the burst ends. The last
	    // coin starts at 1.9 s and moves for 1.4 s, finishing at 3.3 s, while removal comes at 0.5
	    // + 3.0 = 3.5 s after the tap.
	    CCDelayTime delayk = CCDelayTime.action(3.0f);
	    CCCallFuncND callafter = CCCallFuncND.action(this, "removeAndClean", sprbg);
	    CCSequence sequence3 = CCSequence.actions(moveOut,delayk,callafter);
	    
	    sprbg.runAction(sequence3);

	}

  	private void playBigWin()
  	{
  		Global.playSystemEffect(Global._EFFECT_ID.E_MEDWIN);
          // burst coins
        animBurstCoins((int)Global.SCREEN_WIDTH/2,(int)(Global.SCREEN_HEIGHT/2.0f));

  	}

	public void animBurstCoins(int sX,int sY)
	{

		// Twenty coins, each cycling through six face frames.
		int mCoin = 20;
		int nCoinRot = 6;

		Random rand = new Random();

		CCSprite[] bigCoinSps = new CCSprite[mCoin];

		int k;
		for (k = 0; k < bigCoinSps.length; k++) {
			bigCoinSps[k] = CCSprite.sprite("bigcoin1.png");
			bigCoinSps[k].setScaleX(Global.scaleX / 10);
			bigCoinSps[k].setScaleY(Global.scaleY / 10);
		}



		for (int i = 0; i < bigCoinSps.length; i++) {
			CCSprite coinSp = bigCoinSps[i];
			coinSp.setScaleX(Global.scaleX / 10);
			coinSp.setScaleY(Global.scaleY / 10);

			this.addChild(coinSp, 10);

			coinSp.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
			int mx;
			mx = ((rand.nextInt(100) % 2 == 0) ? -1 : 1);
			int y;
			y = ((rand.nextInt(100) % 2 == 0) ? -1 : 1);
			// A random parity picks left or right, and the offset is below SCREEN_WIDTH/8. On an
			// 800-wide screen, startX falls between 301 and 499. The width must be at least 8,
			// since nextInt needs a positive bound.
			float startX = Global.SCREEN_WIDTH / 2 + mx* rand.nextInt((int)(Global.SCREEN_WIDTH / 8));
			// This final start point replaces the centre set above, placing each coin 30 pixels
			// below the bottom edge.
			coinSp.setPosition(startX, -30);

			// animate coins
			CCDelayTime delay = CCDelayTime.action(i * 0.1f);
			CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f);

			// startRotate is 0 to 6, and k % 6 + 1 wraps the frames. For example, 4 yields
			// bigcoin5, 6, 1, 2, 3, 4, while 6 gives the same order as 0.
			int startRotate = rand.nextInt(7);
			for (k = startRotate; k < startRotate + nCoinRot; k++)
				coinFrameAnim.addFrame(CCFormatter.format("bigcoin%d.png", k % 6 + 1));

			// Six frames over 0.5 s, repeated 100 times, last 50 s, well past the layer's removal.
			CCIntervalAction coinFrameAction = CCAnimate.action(0.5f, coinFrameAnim, false);
			CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 100);
			CCSequence sequence = CCSequence.actions(delay, repeatCoin);

			// rotate coins
			coinSp.runAction(sequence);

			// Growing by 10 over 1.5 s brings each coin from one-tenth scale back to the full
			// screen scale.
			CCIntervalAction bigaction = CCScaleBy.action(1.5f, 10, 10);

			CCSequence sequence2 = CCSequence.actions(delay, bigaction);
			
			coinSp.runAction(sequence2);

			int mx1 = 1;
			// The coin drifts to the same side as its start offset; a coin starting exactly at
			// centre drifts right.
			if (startX<Global.SCREEN_WIDTH/2) mx1=-1;
			
			// The SCREEN_WIDTH/4*0 term is zero, so x is a signed value below half the width. For
			// example, x = -300 moves the coin 150 left on the rise and 200 more on the fall.
			float x = mx1*(0+Global.SCREEN_WIDTH/4*0+rand.nextInt((int)(Global.SCREEN_WIDTH / 2)));
			// The rise is between H/3 and H/3 + H/4 (160 to 279 for H = 480). The second move
			// subtracts the same y1, so each coin lands back at y -30.
			float y1 = Global.SCREEN_HEIGHT / 3 + rand.nextInt((int)(Global.SCREEN_HEIGHT / 4));

			CCMoveBy levelupAction = CCMoveBy.action(0.7f,
					CGPoint.ccp((x / 2), y1));
			CCMoveBy levelupAction2 = CCMoveBy.action(0.7f,
					CGPoint.ccp(((x / 3)*2), -y1));


			// Each coin removes itself through removeChild once its arc ends, which casts the
			// sender to CCSprite.
			CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild",
					coinSp);
			
			CCSequence sequence3 = CCSequence
					.actions(delay, levelupAction,
							levelupAction2, callafter);

			coinSp.runAction(sequence3);

		}

	}
	

  
  public void removeChild(Object sender, Object data){
	 ((CCSprite)sender).removeSelf();
  }
  
  /**
   * Unlike the bonus notes, this only detaches the layer and leads to no other scene.
   */
  public void removeAndClean(Object sender, Object data){
	 
	this.removeFromParentAndCleanup(true);
	  
  }
  
	
}// end class

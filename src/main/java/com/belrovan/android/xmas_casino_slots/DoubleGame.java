/*
 * Runs a double-or-nothing red/black gamble on the pending winnings held in Global.g_fWinningCoin.
 * The constructor takes those winnings out of Global.g_fCoin, and onEnter builds the scene and
 * then creates the buttons and reusable animations. Each red or black press goes through
 * onBetSpin, which draws a random colour and plays a coin animation whose last action calls
 * doneBet. doneBet settles the round by doubling, multiplying or zeroing the winnings, and
 * maxRounds caps play at five guesses. onTake returns the current winnings to the balance, saves,
 * and moves to GameLayer's scene.
 */
package com.belrovan.android.xmas_casino_slots;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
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
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.CCFormatter;

public class DoubleGame extends CCLayer{
	static private final String TAG = "DoubleGame";
	
	/**
	 * Built once in initAnimation and appended to every spin sequence, so doneBet runs when the
	 * coin animation ends. It captures imgCoinSpr as data, so initImages must have run first.
	 */
	CCCallFuncND callafter;
	
	CCSprite imgWinSpr;
	CCLabel labelWin;
	
	CCMenuItemImage btnTake;
	CCMenuItemImage btnRed;
	CCMenuItemImage btnBlack;
	
	CCSprite imgCoinSpr;
	
	/**
	 * Reusable frame animations shared by every spin; onBetSpin chains them each time instead of
	 * building new ones.
	 */
	CCIntervalAction action0;
	CCIntervalAction action1;
	CCIntervalAction actionWin0, actionWin1;
	
	float 	marginY = Global.iDevPixelY(40);
	float 	marginX = Global.iDevPixelX(80);
	
	/**
	 * Guesses still allowed. doneBet decrements it after each spin, and it also sets how far down
	 * the left column each placed guess sprite lands.
	 */
	int 	maxRounds = 5;
	int 	betChoice; // 0 : Red, 1: Black
	/**
	 * Drawn colour for the current spin, 0 or 1, compared directly with betChoice in doneBet.
	 */
	int 	betRandom;
	/////////////////////////////////////////////
	public DoubleGame()
	{
		super();
		
		// Refreshes the shared screen size and the scale factors against the base layout, which
		// every sprite position and scale in this layer relies on.
		Global.SCREEN_WIDTH = (float)CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT = (float)CCDirector.sharedDirector().winSize().height;
		
		Global.scaleY = Global.SCREEN_HEIGHT/Global.BASE_HEIGHT;
		Global.scaleX = Global.SCREEN_WIDTH/Global.BASE_WIDTH;

		Global.convertX = Global.scaleX * Global.IPHONE_X;
		Global.convertY = Global.scaleY * Global.IPHONE_Y;

		// Takes the pending winnings out of the balance while they are at stake. onTake adds back
		// whatever amount is left, so a lost gamble leaves the balance reduced.
		Global.g_fCoin -= Global.g_fWinningCoin;
	}
	
    public static CCScene scene() 
    {
        CCScene scene = CCScene.node();
        scene.setTag(Global.TAG_DOUBLE_LAYER);
        DoubleGame layer = new DoubleGame();
        scene.addChild(layer);

        return scene;
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        
        Global.playSystemEffect(Global._EFFECT_ID.E_REWARD_FREE);
        
        // back
		CCSprite sprBg = CCSprite.sprite("double_back.jpg");
		addChild(sprBg);
		sprBg.setScaleX( Global.scaleX );
		sprBg.setScaleY( Global.scaleY );
		sprBg.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2 );
		
		// header
		CCSprite label_bonus_header  = CCSprite.sprite("double_header.png");
		addChild(label_bonus_header);
		label_bonus_header.setScaleX(Global.scaleX);
		label_bonus_header.setScaleY(Global.scaleY);
        label_bonus_header.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT - marginY);
        
        CCAnimation headerFrameAnim = CCAnimation.animation("headerAnim", 0.0f);
        for (int k = 1; k <= 7; k++) {
        	headerFrameAnim.addFrame(CCFormatter.format("double_header%d.png", k));
        }
        
        // The seven header frames cycle once per second, forever.
        CCIntervalAction headerFrameAction = CCAnimate.action(1.0f, headerFrameAnim, false);
        CCRepeatForever repeatHeader = CCRepeatForever.action(headerFrameAction);
        label_bonus_header.runAction(repeatHeader);
        
        // promo
		CCSprite label_bonus_header2  = CCSprite.sprite("double_promo.png");
		addChild(label_bonus_header2);
		label_bonus_header2.setScaleX(Global.scaleX);
		label_bonus_header2.setScaleY(Global.scaleY);
		// Places the promo three quarters of marginX in from the right edge and 1.5 marginY below
		// the top.
		label_bonus_header2.setPosition((float)(Global.SCREEN_WIDTH - marginX/4.0f * 3), (float)(Global.SCREEN_HEIGHT - marginY*1.5));
		
		// initImages must come before initAnimation because the callback built there captures
		// imgCoinSpr.
		initImages();
		initAnimation();
    }
    
    private void initAnimation() {
        CCAnimation animation0 = CCAnimation.animation("BetAnim0", 0.0f);
        for (int k = 1; k <= 16; k++) {
        	animation0.addFrame(CCFormatter.format("double_%d.png", k));
        }
        action0 = CCAnimate.action(0.4f, animation0, false);
        
        CCAnimation animation1 = CCAnimation.animation("BetAnim1", 0.0f);
        for (int k = 1; k <= 16; k++) {
        	animation1.addFrame(CCFormatter.format("double_%d.png", k));
        }
        action1 = CCAnimate.action(0.8f, animation1, false);
        
        // A spin plays the 16 frames in 0.4 s, then again in 0.8 s, then a closing run. That run
        // is either frames 1 to 9 in 0.8 s or all 16 plus frame 1 in 1.6 s, so a spin lasts 2.0 s
        // or 2.8 s and stops on frame 9 or frame 1.
        CCAnimation animationWin0 = CCAnimation.animation("BetAnimWin0", 0.0f);
        for (int k = 1; k <= 9; k++) {
        	animationWin0.addFrame(CCFormatter.format("double_%d.png", k));
        }
        actionWin0 = CCAnimate.action(0.8f, animationWin0, false);
        
        CCAnimation animationWin1 = CCAnimation.animation("BetAnimWin0", 0.0f);
        for (int k = 1; k <= 16; k++) {
        	animationWin1.addFrame(CCFormatter.format("double_%d.png", k));
        }
        animationWin1.addFrame(CCFormatter.format("double_1.png"));
        actionWin1 = CCAnimate.action(1.6f, animationWin1, false);
        
        callafter = CCCallFuncND.action(this, "doneBet", imgCoinSpr);
    }
    
    private void initImages() {
    	imgWinSpr = CCSprite.sprite("double_win.png");
		imgWinSpr.setScaleX(Global.scaleX);
		imgWinSpr.setScaleY(Global.scaleY);
        imgWinSpr.setPosition((float)(marginX*1.2), (float)(marginY*1.0));
        addChild(imgWinSpr, 10);
        
        // Formats the amount with US grouping, e.g. 1600 shows as 1,600.
        labelWin = CCLabel.makeLabel(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fWinningCoin), 
        		CGSize.make(Global.iDevPixelX(100), Global.iDevPixelY(24)), 
        		CCLabel.TextAlignment.CENTER, String.format("fonts/def.ttf"), 
        		Global.iDevPixelX(16));
        labelWin.setColor(ccColor3B.ccc3(0, 102, 51));
        labelWin.setPosition((float)(marginX*1.2), (float)(marginY*0.6));
        
        addChild(labelWin, 10);
        
        btnTake = CCMenuItemImage.item("double_take.png", "double_take.png", this, "onTake");
		btnTake.setScaleX(Global.scaleX);
		btnTake.setScaleY(Global.scaleY);
        btnTake.setPosition(Global.SCREEN_WIDTH - marginX, marginY);
        
        btnRed = CCMenuItemImage.item("double_bet_r.png", "double_bet_r.png", this, "onBetRed");
		btnRed.setScaleX(Global.scaleX);
		btnRed.setScaleY(Global.scaleY);
        btnRed.setPosition(Global.SCREEN_WIDTH/4.0f * 3.0f, Global.SCREEN_HEIGHT/2.0f);
        CCSprite dis = CCSprite.sprite("double_bet_r_dis.png");
        // This image shows while onBetSpin has the bet buttons turned off.
        btnRed.setDisabledImage(dis);
        
        btnBlack = CCMenuItemImage.item("double_bet_b.png", "double_bet_b.png", this, "onBetBlack");
		btnBlack.setScaleX(Global.scaleX);
		btnBlack.setScaleY(Global.scaleY);
        btnBlack.setPosition(Global.SCREEN_WIDTH/4.0f * 1.0f, Global.SCREEN_HEIGHT/2.0f);
        dis = CCSprite.sprite("double_bet_b_dis.png");
        btnBlack.setDisabledImage(dis);
        
        // img
		imgCoinSpr = CCSprite.sprite("double_0_dis.png");
		imgCoinSpr.setScaleX(Global.scaleX);
		imgCoinSpr.setScaleY(Global.scaleY);
		imgCoinSpr.setPosition(Global.SCREEN_WIDTH/2.0f, Global.SCREEN_HEIGHT/2.0f);
		addChild(imgCoinSpr, 10);

		// menus
		CCMenu menu = CCMenu.menu(btnTake, btnRed, btnBlack);
		addChild(menu);
		// Puts the menu at the origin so the items' setPosition values act as screen coordinates.
		menu.setPosition(CGPoint.zero());
    }

    public void onBetRed(Object o) {
    	betChoice = 0;
    	
    	CCSprite guessSpr = CCSprite.sprite("double_bet_r.png");
		guessSpr.setScaleX(Global.scaleX);
		guessSpr.setScaleY(Global.scaleY);
		guessSpr.setPosition(Global.SCREEN_WIDTH/4.0f * 3.0f, Global.SCREEN_HEIGHT/2.0f);
        addChild(guessSpr, 10);
        
        // A copy of the pressed button flies to the left column and shrinks to half size. With
        // maxRounds 5 it lands 2.2 marginY below the top, and each later round lands
        // iDevPixelY(20) lower, e.g. the third guess sits 40 of those units below the first,
        // building a history of guesses.
        CCMoveTo guessMove = CCMoveTo.action(0.7f, CGPoint.ccp(marginX/2, (float)(Global.SCREEN_HEIGHT - 2.2*marginY - (5 - maxRounds)*Global.iDevPixelY(20))));
        guessSpr.runAction(guessMove);
        
        CCIntervalAction guessScaleAction = CCScaleBy.action(0.5f, 0.5f, 0.5f);
        guessSpr.runAction(guessScaleAction);
        
        // play anim
        onBetSpin();
    }

    public void onBetBlack(Object o) {
    	betChoice = 1;
    	
    	CCSprite guessSpr = CCSprite.sprite("double_bet_b.png");
		guessSpr.setScaleX(Global.scaleX);
		guessSpr.setScaleY(Global.scaleY);
		guessSpr.setPosition(Global.SCREEN_WIDTH/4.0f * 1.0f, Global.SCREEN_HEIGHT/2.0f);
        addChild(guessSpr, 10);
        
        // Uses the same history placement as onBetRed, starting from the black button on the left
        // quarter.
        CCMoveTo guessMove = CCMoveTo.action(0.7f, CGPoint.ccp(marginX/2, (float)(Global.SCREEN_HEIGHT - 2.2*marginY - (5 - maxRounds)*Global.iDevPixelY(20))));
        guessSpr.runAction(guessMove);
        
        CCIntervalAction guessScaleAction = CCScaleBy.action(0.5f, 0.5f, 0.5f);
        guessSpr.runAction(guessScaleAction);
        
        // play anim
        onBetSpin();
    }
    
    public void onBetSpin() {
    	Global.playSystemEffect(Global._EFFECT_ID.E_CHOOSE_BONUS);
    	
    	Random rand = new Random();
    	// nextInt(2) gives 0 or 1 with even odds, matching betChoice's 0 for red and 1 for black.
    	betRandom = rand.nextInt(2);

    	CCSequence sequenceBet;
    	
    	// Only the closing animation differs between outcomes. callafter comes last in both, so
    	// doneBet fires once the coin stops.
    	if( betRandom == 0 ) {
    		sequenceBet = CCSequence.actions(action0, action1, actionWin0, callafter);
    	} else {
    		sequenceBet = CCSequence.actions(action0, action1, actionWin1, callafter);
    	}
        imgCoinSpr.runAction(sequenceBet);
        
        // disable buttons
        btnRed.setIsEnabled(false);
        btnBlack.setIsEnabled(false);
		btnTake.setIsEnabled(false);
		btnRed.setOpacity(80);
		btnBlack.setOpacity(80);
		btnTake.setOpacity(80);
    }
    
    public void doneBet(Object sender, Object data) {
    	// Decremented before the check, so on the fifth guess maxRounds reaches 0.
    	maxRounds--;
    	
    	// enable buttons
		btnTake.setIsEnabled(true);
		btnTake.setOpacity(255);
    	if( betChoice == betRandom ) {
    		// right guess
    		if( maxRounds > 0 ) {
    			Global.g_fWinningCoin *= 2;
        		labelWin.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fWinningCoin));
        		
        	    // A fade plus a 1.6x grow pulses the new amount. resetLabel then sets scale and
        	    // opacity again, so the pulses do not compound.
        	    CCFadeOut labelWinFadeAction = CCFadeOut.action(0.6f);
        	    labelWin.runAction(labelWinFadeAction);
        	    
        	    CCIntervalAction labelWinScaleAction = CCScaleBy.action(0.7f, 1.6f, 1.6f);
        		CCCallFuncND callafter = CCCallFuncND.action(this, "resetLabel", labelWin);
        		CCSequence sequenceLabelWin = CCSequence.actions(labelWinScaleAction, callafter);
        		labelWin.runAction(sequenceLabelWin);
        		
        		// enable
        		btnRed.setIsEnabled(true);
        		btnBlack.setIsEnabled(true);
        		btnRed.setOpacity(255);
        		btnBlack.setOpacity(255);
    		} else {
    			Global.g_fWinningCoin *= 6.25;

        		labelWin.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fWinningCoin));
        		
        	    CCFadeOut labelWinFadeAction = CCFadeOut.action(0.6f);
        	    labelWin.runAction(labelWinFadeAction);
        	    
        	    CCIntervalAction labelWinScaleAction = CCScaleBy.action(0.7f, 1.6f, 1.6f);
        		CCCallFuncND callafter = CCCallFuncND.action(this, "resetLabel", labelWin);
        		CCSequence sequenceLabelWin = CCSequence.actions(labelWinScaleAction, callafter);
        		labelWin.runAction(sequenceLabelWin);
    			
        		playBigWin();
    		}
    	} else {
    		// A wrong guess zeroes the winnings and swaps Take's images for the lost artwork.
    		Global.g_fWinningCoin = 0;
    		labelWin.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fWinningCoin));
    		
    	    CCFadeOut labelWinFadeAction = CCFadeOut.action(0.6f);
    	    labelWin.runAction(labelWinFadeAction);
    	    
    	    CCIntervalAction labelWinScaleAction = CCScaleBy.action(0.7f, 1.6f, 1.6f);
    		CCCallFuncND callafter = CCCallFuncND.action(this, "resetLabel", labelWin);
    		CCSequence sequenceLabelWin = CCSequence.actions(labelWinScaleAction, callafter);
    		labelWin.runAction(sequenceLabelWin);
    		
    		
    		CCSprite spLost = CCSprite.sprite("double_take_lost.png");
    		btnTake.setNormalImage(spLost);
    		btnTake.setSelectedImage(spLost);
    	}
    }
    
    /**
     * Runs at the end of each label pulse. CCScaleBy multiplies the current scale, so without this
     * reset each round would leave the label larger and faded.
     */
    public void resetLabel(Object sender, Object data) {
		labelWin.setScaleX(Global.scaleX);
		labelWin.setScaleY(Global.scaleX);
		labelWin.setOpacity(255);
    }
    
    public void onTake(Object o) {
    	Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
    	
    	// The balance gets back the current winnings, which may be doubled, multiplied or zero
    	// depending on the rounds played, before the settings are saved and the stats are shown.
    	Global.g_fCoin += Global.g_fWinningCoin;
		Global.saveSettings();
		Global.mActivityContext.updatUserStats();
		
		Global.disableBackButtons(false);
		// Pushes a new GameLayer scene with a 0.7 s fade on top of this one.
		CCScene scene = GameLayer.scene();
		CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.7f, scene));
    }
	
	private void playBigWin() {
		Global.playSystemEffect(Global._EFFECT_ID.E_BIGWIN);
		
		// The big-win banner starts at a tenth of normal scale and grows 8x over 2 s to 0.8 of
		// normal. It holds for 4 s, then removeChildBig deletes it.
		CCSprite sprBigwin = CCSprite.sprite("bigwin1.png");
		addChild(sprBigwin, 10);
		sprBigwin.setScaleX(Global.scaleX/10);
		sprBigwin.setScaleY(Global.scaleY/10);
		sprBigwin.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		
		CCIntervalAction bigaction = CCScaleBy.action(2.0f, 8f, 8f);
		CCDelayTime delay = CCDelayTime.action(4.0f);
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildBig", sprBigwin);
		
		CCSequence sequence_big= CCSequence.actions(bigaction, delay, callafter);
		sprBigwin.runAction(sequence_big);
		
		// Runs the coin burst alongside the banner.
		animBurstCoins((int) Global.SCREEN_WIDTH/2, (int) (Global.SCREEN_HEIGHT/2));	
	}
	
	Random rand = new Random();
	/**
	 * Fires 50 coins from just below the bottom edge near the centre, one every 0.1 s. Each coin
	 * spins, grows, and arcs up and back down before removing itself, driven by three action
	 * sequences that run at once behind the same start delay.
	 */
	public void animBurstCoins(int sX, int sY) {
		CCSprite[] bigCoinSps = new CCSprite[50];
		for (int k = 0; k < bigCoinSps.length; k++) {
	    	bigCoinSps[k] = CCSprite.sprite("bigcoin1.png");
	    	bigCoinSps[k].setScaleX( Global.scaleX / 10.0f);
	    	bigCoinSps[k].setScaleY( Global.scaleY / 10.0f);
		}
		
	    for(int i = 0; i < bigCoinSps.length; i++){
	    	CCSprite coinSp = bigCoinSps[i];
	    	coinSp.setScaleX( Global.scaleX / 10.0f);
	    	coinSp.setScaleY( Global.scaleY / 10.0f);
	    	
	    	addChild(coinSp,10);
	    	
	    	coinSp.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
	    	
	    	
	    	int mx = (rand.nextInt(100)%2==0)?-1:1;
	    	int my = (rand.nextInt(100)%2==0)?-1:1;
	    	
	    	// Start x is the centre plus or minus up to SCREEN_WIDTH/8, and y of -30 puts the coin
	    	// just off screen below.
	    	float startX = Global.SCREEN_WIDTH/2 + mx*rand.nextInt((int)(Global.SCREEN_WIDTH/8));
	    	
	    	coinSp.setPosition(startX, -30);

	    	
			// Staggers the coins: coin i waits i*0.1 s, so the last of 50 starts at 4.9 s.
			CCDelayTime delay = CCDelayTime.action(i*0.1f);
			
			// anim
	    	CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f);
	    	// A random start of 0 to 6 with k%6+1 cycles the six coin frames from different
	    	// points, e.g. startRotate 4 plays frames 5,6,1,2,3,4.
	    	int startRotate = rand.nextInt(7);
	    	for (int k = startRotate; k < startRotate+6; k++) {
	    		coinFrameAnim.addFrame(CCFormatter.format("bigcoin%d.png", k%6 + 1));
	    	}
	    	
	    	CCIntervalAction coinFrameAction = CCAnimate.action(0.5f, coinFrameAnim, false);
	        
	        // 100 repeats of 0.5 s outlast the coin's 1.4 s of motion, after which the coin is
	        // removed.
	        CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 100);
	        
	        CCSequence sequence = CCSequence.actions(delay, repeatCoin);
	    	coinSp.runAction(sequence);
	    	
	    	
	    	// Grows the coin 10x over 1.5 s, from a tenth of normal scale to full scale.
	    	CCIntervalAction bigaction = CCScaleBy.action(1.5f, 10f, 10f);
	    	CCSequence sequence2 = CCSequence.actions(delay, bigaction);
	    	coinSp.runAction(sequence2);
	    	
	    	
	    	// Horizontal drift follows the side of centre the coin started on, with a size from 0
	    	// to just under SCREEN_WIDTH/2.
	    	mx = (startX < Global.SCREEN_WIDTH/2)?-1:1;
	    	float x = mx*(0 * Global.SCREEN_WIDTH/4 + rand.nextInt((int)(Global.SCREEN_WIDTH/2)));
	    	float y = Global.SCREEN_HEIGHT/3 + rand.nextInt((int)(Global.SCREEN_HEIGHT/4));
	    	
	    	// The coin rises by y, from SCREEN_HEIGHT/3 to just under 7/12 of the height, while
	    	// moving x/2, then falls the same y while moving 2x/3. It ends back at y -30 with a
	    	// total drift of 7x/6, e.g. x = 120 drifts 60 then 80, 140 in all.
	    	CCIntervalAction levelupAction = CCMoveBy.action(0.7f, CGPoint.ccp(x/2, y));
	    	CCIntervalAction levelupAction2 = CCMoveBy.action(0.7f, CGPoint.ccp(x/3*2, -y));
	    	CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", coinSp);
	    	CCSequence sequence3 = CCSequence.actions(delay, levelupAction, levelupAction2, callafter);
	    	coinSp.runAction(sequence3);
		}
	}
	
	
	 /**
	  * Callback for each coin's last action. The sender is the coin that ran the sequence, and
	  * data is ignored.
	  */
	 public void removeChild(Object sender, Object data) {
		CCSprite sp = (CCSprite) sender;
		sp.removeSelf();
	 }
	
	 /**
	  * Callback for the banner's last action; the sender is the banner sprite.
	  */
	 public void removeChildBig(Object sender, Object data) {
		CCSprite sp = (CCSprite) sender;
		sp.removeSelf();
	 }

	
	
	@Override public void onExit() {
		// Removes the children with cleanup so their running actions stop, then frees unused
		// textures before handing off to the base class.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}	
}

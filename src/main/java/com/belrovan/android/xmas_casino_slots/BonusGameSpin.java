/*
 * Runs a bonus wheel of twelve 30-degree slots. onEnter builds the scene from the rates set by
 * getRates, onBetSpin spends one round and chains rotation steps on the wheel sprite, and doneBet
 * reads the slot the wheel stops on and pays coins, two extra rounds or a gem. Coin total, rounds
 * left and gem flags live in Global and are saved after each outcome; collecting all six gems pays
 * bigbonusCoins and clears the flags. Each outcome is shown as chained cocos2d actions whose last
 * callback ends the spin. betCurrent keeps the wheel's resting slot across a store visit, because
 * onExit removes every child and onEnter rebuilds them on the same instance.
 */
package com.belrovan.android.xmas_casino_slots;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.CCFormatter;

import com.belrovan.android.xmas_casino_slots.Global._EFFECT_ID;

public class BonusGameSpin extends CCLayer {
	private static final String TAG = "BonusGameSpin";
	
	CCMenuItemImage btnSpin;
	CCLabel m_lblSpinBtn;

	CCSprite btnSpinSpr;
	CCMenuItemImage btnClose;
	
	CCSprite imgArrowSpr;
	CCSprite imgCoinSpr;
	CCSprite imgCoinPinSpr;
	CCSprite roller_promo;
	CCLabel roller_promo_label;
	
	CCIntervalAction actionSpin;
	
	/**
	 * Field initializers run before the constructor body, so these margins are computed before it
	 * updates Global's screen size and scale.
	 */
	float marginY = Global.iDevPixelY(40);
	float marginX = Global.iDevPixelX(80);

	/**
	 * Indexed by gem number 0..5; gem i sits on wheel slot bonusGemsArrLoc[i].
	 */
	CCSprite[] gemsSpr = new CCSprite[6];
	CCLabel[] prizes = new CCLabel[6];
	CCSprite[] prizesSpr = new CCSprite[6];
	/**
	 * -1 means no new gem on this spin; checkGemStat sets it to the gem just collected.
	 */
	int winnerGem = -1;
	/**
	 * True when this spin completed the six-gem set; it keeps updateGemWinner from enabling the
	 * spin button until the big-win banner ends.
	 */
	boolean isBigGem=false;
	
	/**
	 * One rotation step per slot, so twelve slots of 30 degrees make a full turn.
	 */
	int ROTATE_CNT = 12;
	CCRotateBy[] rotateSpins = new CCRotateBy[ROTATE_CNT];
	CCCallFuncND callafter;
	
	/**
	 * Coin value per wheel slot after scaling by multipuleRate; zero marks a slot that is not a
	 * coin prize.
	 */
	int[] bonusRatesArr = new int[12];
	/**
	 * Slots whose values the side panel lists, in display order; only the first five get a label.
	 */
	int[] bonusRatesArrLoc = new int[6];
	int[] bonusGemsArrLoc = new int[6];
	
	/**
	 * Slot the wheel rests on; between spins the wheel sprite sits at -30 * betCurrent degrees.
	 */
	int betCurrent;
	int betRandom;
	int bigbonusCoins;
	/**
	 * Factor applied to every coin prize and to the six-gem bonus.
	 */
	float multipuleRate = 0;
	
	CCLabel freeCoinsLabel;
	
	Random rand = new Random();
	public BonusGameSpin(float multipuleRate) {
		Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT  = CCDirector.sharedDirector().winSize().height;
		
		Global.scaleY = Global.SCREEN_HEIGHT/Global.BASE_HEIGHT;
		Global.scaleX = Global.SCREEN_WIDTH/Global.BASE_WIDTH;
		
		Global.convertX = Global.scaleX * Global.IPHONE_X;
		Global.convertY = Global.scaleY * Global.IPHONE_Y;

		this.multipuleRate = multipuleRate;
	}
	
	public static CCScene scene(float multipuleRate) {
		CCScene s = CCScene.node();
		s.setTag(Global.TAG_BONUSROLL_LAYER);
		
		BonusGameSpin layer = new BonusGameSpin(multipuleRate);
		s.addChild(layer);
		
		return s;
	}
	
	private void getRates() {
		// Nonzero entries are the coin slots 0, 3, 5, 7 and 9. Slot 8 becomes extra rounds in
		// doneBet, and every other zero slot is a gem slot.
		bonusRatesArr = new int[] {
			12,  0,  0,  8,  0, 
			 4,  0, 10,  0,  6, 
			 0,  0
		};
		// items
		bonusRatesArrLoc = new int [] {
				0,7,3,9,5,1
		};
	
		// gems
		bonusGemsArrLoc = new int [] {
				1,2,4,6,10,11
		};
		
		for (int k = 0; k < 12; k++) {
			// The int times float product is truncated: with multipuleRate 1.5, slot 0 pays 18,
			// slot 5 pays 6, and the set bonus below is 112 (from 112.5).
			bonusRatesArr[k] = (int) (bonusRatesArr[k] * multipuleRate);
		}
		bigbonusCoins = (int) (75*multipuleRate);
	}

	@Override
	public void onEnter(){
		super.onEnter();

		//BACKGROUND IMAGE
		CCSprite sprBg = CCSprite.sprite("roller_back.jpg");;
		this.addChild(sprBg);
		
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);
		sprBg.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		
		//CLOSE BUTTON
		btnClose = CCMenuItemImage.item("bonus_collect.png", "bonus_collect.png", this, "onBack");
		btnClose.setScaleX(Global.scaleX); 
		btnClose.setScaleY(Global.scaleY);
		btnClose.setPosition(Global.SCREEN_WIDTH/2, marginY);
		btnClose.setVisible(false);
		
		CCMenu menu = CCMenu.menu(btnClose);
	    this.addChild(menu);
		menu.setPosition(CGPoint.zero());
		
	
		// getRates must run first because the labels read the scaled rates and bigbonusCoins.
		// initAnimation must follow initImagesAndLabels because callafter captures imgCoinSpr,
		// which that method creates.
		getRates();
		initImagesAndLabels();
		initAnimation();
		
	}
	
	private void initAnimation() {
		for(int i = 0; i < ROTATE_CNT; i++)
		{
			// Step i turns one slot in 0.12 * (i + 1) s, from 0.12 s for i = 0 to 1.44 s for i =
			// 11; the slower steps ease the wheel to a stop. The same instances are appended over
			// and over in every spin.
			rotateSpins[i] = CCRotateBy.action(0.12f*(i+1), 30.0f);
		}
		// Built once and appended to the end of every spin sequence, so doneBet runs when the
		// wheel stops.
		callafter = CCCallFuncND.action(this, "doneBet",imgCoinSpr);
	}

	private void initImagesAndLabels() {
		float[] sx = new float[1];
		sx[0] = 447;
		float[] sy = new float[1];
		sy[0] = 36;
		
		//CLOSE BUTTON
		CCMenuItemImage btnClose = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBack");
		btnClose.setScaleX(Global.scaleX);
		btnClose.setScaleY(Global.scaleY);
		btnClose.setPosition(Global.SCREEN_WIDTH - Global.iDevPixelX(40), Global.SCREEN_HEIGHT - Global.iDevPixelY(15));
		
		//SPIN BUTTON
		btnSpin = CCMenuItemImage.item("btnSpin1.png", "btnSpin1.png", this, "onBetSpin");
		btnSpin.setScaleX(Global.scaleX); 
		btnSpin.setScaleY(Global.scaleY);
		btnSpin.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		
		//SPIN Sprite
		btnSpinSpr = CCSprite.sprite("btnSpin1.png");
		btnSpinSpr.setScaleX(Global.scaleX); 
		btnSpinSpr.setScaleY(Global.scaleY);
		btnSpinSpr.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
				
		this.addChild(btnSpinSpr, 11);
			
		CCAnimation headerFrameAnim = CCAnimation.animation("spinBtnAnim", 0.2f);
		for(int k = 1; k <= 12; k++) {
		    headerFrameAnim.addFrame(CCFormatter.format("btnSpin%d.png", k));
		}
		CCIntervalAction headerFrameAction = CCAnimate.action(1, headerFrameAnim, false);
		
		CCRepeatForever repeatHeader = CCRepeatForever.action(headerFrameAction);
		btnSpinSpr.runAction(repeatHeader);
		
		//BUTTON LABEL
		m_lblSpinBtn = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.game_spin), 
				CGSize.make(Global.iDevPixelX(50), Global.iDevPixelY(80)), 
				CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), 
				Global.iDevPixelX(16));
		
		m_lblSpinBtn.setColor(ccColor3B.ccRED);
		m_lblSpinBtn.setColor(ccColor3B.ccc3(0x85, 0x36, 0x16));
		this.addChild(m_lblSpinBtn, 11);
		m_lblSpinBtn.setPosition(CGPoint.ccp(btnSpin.getPosition().x , btnSpin.getPosition().y + Global.iDevPixelY(2)));
		
		// COIN SPR
		imgCoinSpr = CCSprite.sprite("roller.png");
		imgCoinSpr.setScaleX(Global.scaleX); 
		// Both axes use scaleX so the round wheel keeps its shape on any aspect ratio. The pin,
		// arrow and promo sprites do the same.
		imgCoinSpr.setScaleY(Global.scaleX);
		imgCoinSpr.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		// A rebuilt wheel, after the store is popped, shows the slot it stopped on.
		imgCoinSpr.setRotation(-30 * betCurrent);
		this.addChild(imgCoinSpr,10);
		
		// COIN PIN SPR
		imgCoinPinSpr = CCSprite.sprite("roller_pin.png");
		imgCoinPinSpr.setScaleX(Global.scaleX); 
		imgCoinPinSpr.setScaleY(Global.scaleX);
		imgCoinPinSpr.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT - Global.iDevPixelY(20));
		this.addChild(imgCoinPinSpr,10);
				
		// COIN ARROW SPR
		imgArrowSpr = CCSprite.sprite("roller_arrow.png");
		imgArrowSpr.setScaleX(Global.scaleX); 
		imgArrowSpr.setScaleY(Global.scaleX);
		imgArrowSpr.setPosition(Global.SCREEN_WIDTH/2 + Global.iDevPixelX(115), Global.SCREEN_HEIGHT/2 + Global.iDevPixelY(55));
		this.addChild(imgArrowSpr, 13);

		
		//roller_promo
		roller_promo = CCSprite.sprite("roller_promo.png");
		roller_promo.setScaleX(Global.scaleX); 
		roller_promo.setScaleY(Global.scaleX);
		roller_promo.setPosition(Global.iDevPixelX(57), Global.SCREEN_HEIGHT -  Global.iDevPixelY(130));
		this.addChild(roller_promo,7);
		
		// BIG BONUS COIN LABEL
		roller_promo_label = CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(bigbonusCoins).toString()), 
				CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)), 
                CCLabel.TextAlignment.CENTER, "fonts/def.ttf", 
                Global.iDevPixelX(14));
		roller_promo_label.setColor(ccColor3B.ccRED);
		this.addChild(roller_promo_label, 14);
		roller_promo_label.setPosition(Global.iDevPixelX(58), Global.SCREEN_HEIGHT -  Global.iDevPixelY(78));
		
		// The arrow hint shows only while rounds remain; onBetSpin also hides it when a spin
		// starts.
		if (Global.g_RollRoundsLeft == 0) {
			imgArrowSpr.setVisible(false);
		}
	
		float gapY = Global.iDevPixelY(42);
		float marginYR = Global.iDevPixelY(72);
		int i=0;
		// Lists the first five slots of bonusRatesArrLoc, paired with roller_item1..5: item1 shows
		// slot 0's value, item2 slot 7's, and so on. Slot 1 gets no row.
		for (i = 0; i < 5; i++) {
			prizes[i] = CCLabel.makeLabel(String.format("%s", " = " + NumberFormat.getNumberInstance(Locale.US).format(bonusRatesArr[bonusRatesArrLoc[i]]).toString()), 
					CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)), 
	                CCLabel.TextAlignment.LEFT, "fonts/def.ttf", 
	                Global.iDevPixelX(16));
			prizes[i].setColor(ccColor3B.ccRED);
			this.addChild(prizes[i], 8);
			prizes[i].setPosition(3 * Global.SCREEN_WIDTH/4 + Global.iDevPixelX(220), Global.SCREEN_HEIGHT - marginYR - i*gapY);
	
			prizesSpr[i] = CCSprite.sprite("roller_item" + (i+1) + ".png");
			this.addChild(prizesSpr[i], 8);
			prizesSpr[i].setScaleX(Global.scaleX); 
			prizesSpr[i].setScaleY(Global.scaleY); 
			prizesSpr[i].setPosition(3 * Global.SCREEN_WIDTH/4 + Global.iDevPixelX(30), Global.SCREEN_HEIGHT - marginYR - i*gapY);
		}
		
		float gapYgem = Global.iDevPixelY(37);
		float gapXgem = Global.iDevPixelX(28);
		float marginYRgem = Global.iDevPixelY(135);
		for (i = 0; i < 6; i++) {
			gemsSpr[i] = CCSprite.sprite("roller_gem" + i + ".png");
			// Frame 0 is the dim image and frame 1 the lit one; updateGems and updateGemWinner
			// choose between them by index.
			CCAnimation gemAnimation = CCAnimation.animation("gemAnim" + i, 0.2f);
			gemAnimation.addFrame(CCFormatter.format("roller_gem%d_dis.png", i));
			gemAnimation.addFrame(CCFormatter.format("roller_gem%d.png", i));
			gemsSpr[i].addAnimation(gemAnimation);
			
			this.addChild(gemsSpr[i], 8);
			gemsSpr[i].setScaleX(Global.scaleX); 
			gemsSpr[i].setScaleY(Global.scaleY); 
		}
		
		// Places the gems as an inverted triangle: 3, 4 and 5 on the top row, 1 and 2 below them,
		// and 0 at the bottom point.
		gemsSpr[0].setPosition(2*gapXgem   ,  Global.SCREEN_HEIGHT -  marginYRgem - 2*gapYgem);
		gemsSpr[1].setPosition((float) (1.5*gapXgem) ,  Global.SCREEN_HEIGHT -  marginYRgem - 1*gapYgem);
		gemsSpr[2].setPosition((float) (2.5*gapXgem) ,  Global.SCREEN_HEIGHT -  marginYRgem - 1*gapYgem);
		gemsSpr[3].setPosition(1*gapXgem ,  Global.SCREEN_HEIGHT -  marginYRgem - 0*gapYgem);
		gemsSpr[4].setPosition(2*gapXgem ,  Global.SCREEN_HEIGHT -  marginYRgem - 0*gapYgem);
		gemsSpr[5].setPosition(3*gapXgem ,  Global.SCREEN_HEIGHT -  marginYRgem - 0*gapYgem);
		

		// updateGems ends with updateSpinButton, which needs m_lblSpinBtn and btnSpin built above.
		updateGems();
		
		CCMenu menu = CCMenu.menu(btnSpin, btnClose);
		this.addChild(menu);
		menu.setPosition(CGPoint.zero());
		
		updateSpinButton();
	}
	
	
	private void updateGems() {
		// Each gem shows lit or dim from its own Global flag, so the panel reflects gems collected
		// before this layer was built.
		if (!Global.g_rollerTarget0) {
			gemsSpr[0].setDisplayFrame("gemAnim0",0);
		} else {
			gemsSpr[0].setDisplayFrame("gemAnim0",1);
		}
		
		if (!Global.g_rollerTarget1) {
			gemsSpr[1].setDisplayFrame("gemAnim1",0);
		} else {
			gemsSpr[1].setDisplayFrame("gemAnim1",1);
		}
		
		if (!Global.g_rollerTarget2) {
			gemsSpr[2].setDisplayFrame("gemAnim2",0);
		} else {
			gemsSpr[2].setDisplayFrame("gemAnim2",1);
		}
		
		if (!Global.g_rollerTarget3) {
			gemsSpr[3].setDisplayFrame("gemAnim3",0);
		} else {
			gemsSpr[3].setDisplayFrame("gemAnim3",1);
		}
		
		if (!Global.g_rollerTarget4) {
			gemsSpr[4].setDisplayFrame("gemAnim4", 0);
		} else {
			gemsSpr[4].setDisplayFrame("gemAnim4", 1);
		}
		
		if (!Global.g_rollerTarget5) {
			gemsSpr[5].setDisplayFrame("gemAnim5",0);
		} else {
			gemsSpr[5].setDisplayFrame("gemAnim5",1);
		}
		
		updateSpinButton();
	}
	
	
	/**
	 * Lights only the gem just won. When that win completed the set, the targets are already
	 * cleared, and removeChildBig later calls updateGems to dim them all again and enables the
	 * spin button, which stays off under the big-win banner.
	 */
	private void updateGemWinner() {
		if (winnerGem == 0) {
			gemsSpr[0].setDisplayFrame("gemAnim0",1);
		} 
		if (winnerGem == 1) {
			gemsSpr[1].setDisplayFrame("gemAnim1",1);
		}
		if (winnerGem == 2){
			gemsSpr[2].setDisplayFrame("gemAnim2",1);
		}
		if (winnerGem == 3){
			gemsSpr[3].setDisplayFrame("gemAnim3",1);
		}
		if (winnerGem == 4) {
			gemsSpr[4].setDisplayFrame("gemAnim4",1);
		}
		if (winnerGem == 5) {
			gemsSpr[5].setDisplayFrame("gemAnim5",1);
		}
        if (!isBigGem) updateSpinButton();
	}
	
	
	/**
	 * Every outcome path ends here through a display callback, which re-enables the button and
	 * the back buttons that onBetSpin disabled.
	 */
	private void updateSpinButton() {
        btnSpin.setIsEnabled(true); 
        Global.disableBackButtons(false);
        btnSpin.setOpacity(255);
        // %.0f prints the count as a whole number, so 3 rounds reads "3  Spins  ". At zero the
        // label offers more rounds, and a tap then opens the store.
        if(Global.g_RollRoundsLeft > 0 ){
        	m_lblSpinBtn.setString(String.format("%.0f", Float.valueOf(Global.g_RollRoundsLeft)) + "  Spins  ");
        } else {
        	m_lblSpinBtn.setString("Get More");
        }
	}
	
		
	public void onBetSpin(Object sender){
		// Per-spin outcome state is reset before anything is decided.
		winnerGem = -1;
		isBigGem=false;

		// With no rounds left, the button opens the roll store instead. The store is pushed only
		// when this layer has no child tagged TAG_BONUSROLLSTORE_LAYER.
		if(Global.g_RollRoundsLeft <= 0)
		{
			Global.playSystemEffect(_EFFECT_ID.E_CLICK);
			CCNode nodeView = getChildByTag(Global.TAG_BONUSROLLSTORE_LAYER);
			
			if (nodeView == null) {	
	            // The store is pushed over this scene. When it pops, onExit has already cleared
	            // this layer and onEnter rebuilds it.
	            CCScene scene = StoreRollLayer.scene();
	            CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.7f, scene));	            
			}
			
		} else {
			Global.playSystemEffect(_EFFECT_ID.E_CHOOSE_BONUS);
			
			imgArrowSpr.setVisible(false);
			// The round is spent before the spin, so the count shown afterwards is already
			// current; doneBet's saveSettings stores it.
			Global.g_RollRoundsLeft--;
			m_lblSpinBtn.setString("");
			btnSpin.setIsEnabled(false);
			btnSpin.setOpacity(80);
			// Back stays off until the outcome is paid, so leaving cannot lose it.
			Global.disableBackButtons(true);

			// The offset is in 0..11, one value per slot.
			this.betRandom = new Random().nextInt(12);
			
			// full turns at constant speed, then slowing steps
			CCSequence sequenceBetMain = CCSequence.actions(this.rotateSpins[0]);
			int i = 0;
			// The run at constant speed has 38 - betRandom steps of 0.12 s. The slowing loop below
			// always adds 22 more (4, 3, 3, 3, 2, 2, 2, 1, 1, 1 for i = 0..9 and none for 10 or
			// 11), so the wheel turns 60 - betRandom slots: five full turns less betRandom slots.
			for(i=0; i<(37-this.betRandom); i++)
			{
				sequenceBetMain = CCSequence.actions(sequenceBetMain, this.rotateSpins[0]);
			}
			
			for(i=0; i<this.ROTATE_CNT; i++)
			{
				// Fewer repeats of each slower step, (12 - i) / 3 in integer division, give a
				// decelerating tail of 11.28 s in total.
				for(int j=0; j < (this.ROTATE_CNT-i)/3; j++)
					sequenceBetMain = CCSequence.actions(sequenceBetMain, this.rotateSpins[i]);
			}
			
			sequenceBetMain = CCSequence.actions(sequenceBetMain, this.callafter);
			imgCoinSpr.runAction(sequenceBetMain);
			
		}
	}

	
	public void doneBet(Object sender, Object data)
	{
		// The wheel started at -30 * betCurrent degrees and turned 30 * (60 - betRandom) more,
		// which is -30 * (betCurrent + betRandom) modulo 360, so this sum mod 12 is the new
		// resting slot. Example: betCurrent 3 and betRandom 5 give 55 steps and slot 8.
		int currentVal = (this.betRandom + this.betCurrent) % 12;
		
		// A coin slot whose scaled value truncated to zero falls through to checkGemStat, which
		// finds no gem there and shows the no-win note.
		if(this.bonusRatesArr[currentVal] > 0)
		{
			boolean isBig=false;
			// Compares against the unscaled prize. With multipuleRate 1, prizes 12, 10 and 8 count
			// as big and 6 and 4 do not.
			if(bonusRatesArr[currentVal]/multipuleRate>7)
				isBig=true;
			Global.g_fCoin += (float)this.bonusRatesArr[currentVal];
			displayCoinsWins(this.bonusRatesArr[currentVal],isBig);
		}
		else if(currentVal == 8)
		{
			Global.g_RollRoundsLeft += 2;
			displayFreeRollCount();
		}  else {
			checkGemStat(currentVal);
		}
		
		// Updated only after the display calls, because displayFreeRollCount recomputes the slot
		// from betRandom + betCurrent.
		this.betCurrent = currentVal;
		Global.saveSettings();
	}

	/////////////////////// GEMS ////////////////////////////////////////////////////////////////////////
	
	
    public void checkGemStat(int currentVal){
		// bonusGemsArrLoc holds six distinct slots, so at most one i matches. A gem already
		// collected leaves winnerGem at -1, and playGemUI then shows the no-win note.
		for (int i = 0; i < 6; i++){        
            if (currentVal == this.bonusGemsArrLoc[i]){                
                if (!Global.g_rollerTarget0 && i==0){
                	Global.g_rollerTarget0 = true;
                	winnerGem = i;
                }                
                if (!Global.g_rollerTarget1 && i==1){
                	Global.g_rollerTarget1 = true;
                	winnerGem = i;
                }                
                if (!Global.g_rollerTarget2 && i==2){
                	Global.g_rollerTarget2 = true;
                	winnerGem = i;
                }                
                if (!Global.g_rollerTarget3 && i==3){
                	Global.g_rollerTarget3 = true;
                	winnerGem = i;
                }                
                if (!Global.g_rollerTarget4 && i==4){
                	Global.g_rollerTarget4 = true;
                	winnerGem = i;
                }                
                if (!Global.g_rollerTarget5 && i==5){
                	Global.g_rollerTarget5 = true;
                	winnerGem = i;
                }	                
            }
        }
		
		// if bonus win is triggered
        if (Global.g_rollerTarget0 &&
        		Global.g_rollerTarget1 &&
        		Global.g_rollerTarget2 &&
        		Global.g_rollerTarget3 &&
        		Global.g_rollerTarget4 &&
        		Global.g_rollerTarget5)
        {
        	// The set bonus is paid here and all six flags reset, so the next set starts empty.
        	// isBigGem makes clearGem follow with the big-win banner.
        	Global.g_fCoin += bigbonusCoins;
        	Global.g_rollerTarget0 = false;
        	Global.g_rollerTarget1 = false;
        	Global.g_rollerTarget2 = false;
        	Global.g_rollerTarget3 = false;
        	Global.g_rollerTarget4 = false;
        	Global.g_rollerTarget5 = false;
        	
        	isBigGem=true;
        }
        
        // Flags and coins are saved before the animation starts, so the outcome is stored even if
        // the display is cut short.
        Global.saveSettings();        
        playGemUI();
    }
		
	
    
    public void playGemUI()
    {
        if(winnerGem>-1)
        {            
        	playGem(winnerGem);
        }else{
        	displayNoWin();
        }        
    }

	
	/**
	 * Does nothing while a spin or a note holds the back buttons off; otherwise saves, then pops
	 * back to the scene below on the director's stack.
	 */
	public void onBack(Object sender){
		Global.playSystemEffect(_EFFECT_ID.E_BTN_BACK);
		if (Global.g_bGameEnd) return;
		Global.disableBackButtons(false);
		
		// saveSettings runs before popScene, so the coins, rounds and gem flags from this visit
		// are written before leaving.
		Global.saveSettings();
		Global.mActivityContext.updatUserStats();
		
        CCDirector.sharedDirector().popScene();
	}
	
	
    private void playGem(int gemN)
    {
    	Global.playSystemEffect(_EFFECT_ID.E_INGAME_WILD1);
    	   
        // A temporary copy with the texture the gem sprite shows right now, placed near the top at
        // half scale.
        CCSprite imgGem = CCSprite.sprite(gemsSpr[gemN].getTexture());
        imgGem.setScaleX(Global.scaleX/2); 
        imgGem.setScaleY(Global.scaleY/2);
        imgGem.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT-Global.iDevPixelY(65));
        this.addChild(imgGem, 18);
	
    	// Both delays count from the start. At 0.8 s the copy grows to 4x base scale (half times
    	// 8) while moving to the centre, rests there from 1.5 s, and at 2.8 s shrinks to 0.4x
    	// while flying back onto its gem, after which clearGem runs.
    	CCDelayTime delay = CCDelayTime.action(0.8f);
        CCDelayTime delay2 = CCDelayTime.action(2.8f);     
        CCMoveTo move1 = CCMoveTo.action(0.7f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2));
        CCIntervalAction scale1 = CCScaleBy.action(0.7f, 8, 8);
        CCSequence seq1 = CCSequence.actions(delay,move1);
        CCSequence seq2 = CCSequence.actions(delay,scale1);
            
        imgGem.runAction(seq1);
        imgGem.runAction(seq2);
    
        CCCallFuncND callafter = CCCallFuncND.action(this, "clearGem",imgGem);
        CCMoveTo guessMove = CCMoveTo.action(0.7f, gemsSpr[gemN].getPosition());
        CCIntervalAction guessScaleAction = CCScaleBy.action(0.7f, 0.1f, 0.1f);
        CCSequence seq3 = CCSequence.actions(delay2,guessMove,callafter);
        CCSequence seq4 = CCSequence.actions(delay2,guessScaleAction);
    
        imgGem.runAction(seq3);
        imgGem.runAction(seq4);            
    }

    public void clearGem(Object sender, Object data)
	{
    	((CCSprite)sender).removeSelf();
    	Global.playSystemEffect(_EFFECT_ID.E_INGAME_WILD2);
    	// The copy is removed before the gem is lit, so the gem appears to land in its slot.
    	updateGemWinner();
    	if(isBigGem)
    		playBigWin();
    }
	
	
	///////////////////// GAME NOTES ////////////////////////////////////////////////////////////////////////
	private void displayFreeRollCount(){
		Global.playSystemEffect(_EFFECT_ID.E_REWARD_LEVELUP);
		CCSprite freeNote;
		// Recomputes the landed slot, which is why doneBet updates betCurrent only afterwards.
		// From doneBet only slot 8 arrives here, so the b note is shown.
		if(((this.betRandom + this.betCurrent) % 12) == 2)
			freeNote = CCSprite.sprite("note_free_spins_a.png");
		else if(((this.betRandom + this.betCurrent) % 12) == 8) 
			freeNote = CCSprite.sprite("note_free_spins_b.png");
		else 
			return;
		
		this.addChild(freeNote,19);
		// Starts at a tenth of normal scale and grows 10x over 1 s to full size. It holds for 4 s,
		// then removeChildRoll removes it and re-enables the spin button.
		freeNote.setScaleX(Global.scaleX/10); 
		freeNote.setScaleY(Global.scaleY/10);
		freeNote.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		CCIntervalAction bigactionFree = CCScaleBy.action(1, 10, 10);
		
		CCCallFuncND callafterFree = CCCallFuncND.action(this, "removeChildRoll",freeNote);
        CCDelayTime delay = CCDelayTime.action(4.0f);
        
        CCSequence sequence_Free = CCSequence.actions(bigactionFree,delay,callafterFree);
        freeNote.runAction(sequence_Free);
	}	
	
	
	private void displayNoWin(){
		Global.playSystemEffect(_EFFECT_ID.E_REWARD_LEVELUP);
		Global.disableBackButtons(true);
		CCSprite freeSpinSum;
		freeSpinSum = CCSprite.sprite("double_take_lost.png");

		this.addChild(freeSpinSum,17);
		freeSpinSum.setScaleX(Global.scaleX/10); 
		freeSpinSum.setScaleY(Global.scaleY/10);
		freeSpinSum.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		// Grows from a tenth to 1.2x scale over 1 s and holds for 3 s before removeChildFreeSpins
		// removes it and releases the buttons.
		CCIntervalAction freeSpinsAction = CCScaleBy.action(1, 12, 12);

		float waitTime = 3;
		CCDelayTime delay = CCDelayTime.action(waitTime);
		CCCallFuncND callafterSpin = CCCallFuncND.action(this, "removeChildFreeSpins",freeSpinSum);

		CCSequence sequence_free = CCSequence.actions(freeSpinsAction,delay,callafterSpin);
		freeSpinSum.runAction(sequence_free);

	}	
	
	
	/////////////////// COINS ////////////////////////////////////////////////////////////////////////
	private void displayCoinsWins(int freeCoins,boolean isBig)
	{
		// doneBet calls this only with positive values, so the guard matters only for other
		// callers.
		if(freeCoins==0) return ;
		if(isBig)Global.playSystemEffect(_EFFECT_ID.E_BIGWIN);
		else Global.playSystemEffect(_EFFECT_ID.E_MEDWIN);
		Global.disableBackButtons(true);

		CCSprite freeSpinSum = CCSprite.sprite("note_roller_sum.png");
		this.addChild(freeSpinSum,17);

		freeSpinSum.setScaleX(Global.scaleX/10); 
		freeSpinSum.setScaleY(Global.scaleY/10);
		freeSpinSum.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);

		CCIntervalAction freeSpinsAction = CCScaleBy.action(1, 10, 10);
		// Big wins hold the note for 6 s and others for 3 s, after the 1 s growth.
		float waitTime = 6;
		if(!isBig)waitTime=3;
		CCDelayTime delay = CCDelayTime.action(waitTime);

		// The amount label is added only once the note has reached full size.
		CCCallFuncND showLabelsFree = CCCallFuncND.action(this, "showLabelsFree",freeSpinSum);			
		CCCallFuncND callafterSpin = CCCallFuncND.action(this, "removeChildFreeSpins",freeSpinSum);			
		CCSequence sequence_free = CCSequence.actions(freeSpinsAction,showLabelsFree, delay,callafterSpin);
		freeSpinSum.runAction(sequence_free);
		
		// smaller font for longer numbers
		int fontSize = 22 + Math.max(0, 10-(int) (1+ Math.log10(freeCoins)));		
		freeCoinsLabel = CCLabel.makeLabel("" + freeCoins, 
				CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(44)), 
				CCLabel.TextAlignment.CENTER, "fonts/main.ttf", 
				Global.iDevPixelX(fontSize));
		freeCoinsLabel.setColor(ccColor3B.ccc3(0x88, 0x44, 0x00));		
		freeCoinsLabel.setScaleX(Global.scaleX); 
		freeCoinsLabel.setScaleY(Global.scaleY);
		freeCoinsLabel.setPosition(Global.SCREEN_WIDTH/2,Global.iDevPixelY(175));

		CCDelayTime delay2 = CCDelayTime.action(waitTime);
		// The label removes itself on its own timer, and its callback also refreshes the spin
		// button.
		CCCallFuncND callafterSpin2 = CCCallFuncND.action(this, "removeChildfreeLabel",freeCoinsLabel);
		CCSequence sequence_label = CCSequence.actions(delay2,callafterSpin2);
		freeCoinsLabel.runAction(sequence_label);
		// Big coin wins add a burst of 50 coins over the note.
		if(isBig)animBurstCoins((int) Global.SCREEN_WIDTH / 2, (int) (Global.SCREEN_HEIGHT / 2));
	}
	

	public void showLabelsFree(Object pSender, Object data)
	{
		// Adds whichever label freeCoinsLabel holds when the callback fires, not the data
		// argument.
		this.addChild(freeCoinsLabel,17);			
	}

	public void removeChildfreeLabel(Object pSender, Object data)
	{
		((CCSprite)pSender).removeSelf();			
		updateSpinButton();
	}

	public void removeChildFreeSpins(Object pSender, Object data)
	{
		((CCSprite)pSender).removeSelf();
		Global.disableBackButtons(false);
        updateSpinButton();
	}
	
	
	///////////////////COINS ANIM////////////////////////////////////////////////////////////////
	public void animBurstCoins(int sX, int sY) {
		// Fifty coins per burst, each on its own random path.
		int t=50;
		CCSprite[] bigCoinSps = new CCSprite[t];
		for (int k=0; k<bigCoinSps.length; k++) {
			bigCoinSps[k] = CCSprite.sprite("bigcoin1.png");
			bigCoinSps[k].setScaleX(Global.scaleX/10); 
			bigCoinSps[k].setScaleY(Global.scaleY/10);
		}	

		for (int i=0; i<bigCoinSps.length; i++) {
			CCSprite coinSp=bigCoinSps[i];
			coinSp.setScaleX(Global.scaleX/10); 
			coinSp.setScaleY(Global.scaleY/10);
			this.addChild(coinSp, 31);

			coinSp.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);

			// Each coin picks a random side, left or right of centre.
			int mx = (rand.nextInt(100) % 2 == 0) ? (-1) : 1;
			int my = (rand.nextInt(100) % 2 == 0) ? (1) : -1;

			// Starts within an eighth of the width from centre on that side, e.g. within 100 px
			// when the width is 800.
			float startX = Global.SCREEN_WIDTH / 2 + rand.nextInt((int) (Global.SCREEN_WIDTH / 8)) * mx; 
			// start just below the bottom edge
			coinSp.setPosition(startX, -30 );
			// Staggers the coins by 0.1 s each, so the last one starts 4.9 s after the first.
			CCDelayTime delay = CCDelayTime.action(i*0.1f);
			
			CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f);
			// startRotate in 0..6 sets where the six-frame spin begins; (k % 6) + 1 wraps it back
			// into bigcoin1..6, and 6 gives the same order as 0.
			int startRotate = rand.nextInt(7);
			for(int k = startRotate; k < startRotate+6; k++)
			{ 
				coinFrameAnim.addFrame(CCFormatter.format("bigcoin%d.png", (k % 6) + 1));
			}
			CCIntervalAction coinFrameAction = CCAnimate.action(0.5f, coinFrameAnim, false);
			CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 100);
			CCSequence sequence = CCSequence.actions(delay,repeatCoin);
			coinSp.runAction(sequence);

			// Grows from a tenth to full scale over 1.5 s while flying.
			CCIntervalAction bigaction = CCScaleBy.action(1.5f, 10, 10);
			CCSequence sequence2 = CCSequence.actions(delay,bigaction);
			coinSp.runAction(sequence2);
				float x,y;
				// x takes the side of startX, and a coin exactly at centre goes right. It spans up
				// to half the width; y rises a third of the height plus up to a quarter more.
				x=((startX < Global.SCREEN_WIDTH / 2? -1 :1) *
						(0 * Global.SCREEN_WIDTH/4 + rand.nextInt((int) (Global.SCREEN_WIDTH / 2))));
				
					y=Global.SCREEN_HEIGHT/3 + rand.nextInt((int) (Global.SCREEN_HEIGHT/4));
				
				
				
				// Rises by (x/2, y), then falls by (2x/3, -y), ending 7x/6 sideways back at its
				// start height below the screen, where removeChild drops it. With x = 300 the coin
				// moves 150 px going up and 200 px more coming down.
				CCMoveBy levelupAction = CCMoveBy.action(0.7f, CGPoint.ccp(x/2, y));
				CCMoveBy levelupAction2 = CCMoveBy.action(0.7f, CGPoint.ccp(x/3*2, -y));

				CCCallFuncND callafterBurst = CCCallFuncND.action(this, "removeChild",coinSp);

				CCSequence sequence3 = CCSequence.actions(delay,levelupAction,levelupAction2, callafterBurst);

				coinSp.runAction(sequence3);
		
		}
	}

////////////////////WINS/////////////////////////////////////////////////////////////////////////
private void playBigWin(){
	Global.playSystemEffect(_EFFECT_ID.E_BIGWIN);
	// Back stays held until removeChildBig releases it.
	Global.disableBackButtons(true);

		CCSprite sprBigwin = CCSprite.sprite("bigwin1.png");
		this.addChild(sprBigwin,30);
		sprBigwin.setScaleX(Global.scaleX/10); 
		sprBigwin.setScaleY(Global.scaleY/10);
		sprBigwin.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		// Grows from a tenth to 0.8x scale over 2 s and holds for 4 s before removeChildBig runs.
		CCIntervalAction bigaction = CCScaleBy.action(2,8, 8);
		CCDelayTime delay = CCDelayTime.action(4.0f);
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildBig",sprBigwin);
		CCSequence sequence_big = CCSequence.actions(bigaction,delay,callafter);
		sprBigwin.runAction(sequence_big);
		// Two bursts, so 100 coins fly for the six-gem win.
		animBurstCoins((int) Global.SCREEN_WIDTH / 2, (int) (Global.SCREEN_HEIGHT / 2));
		animBurstCoins((int) Global.SCREEN_WIDTH / 2, (int) (Global.SCREEN_HEIGHT / 2));
}

	/**
	 * Callback for burst coins; it is an overload taking the two Object arguments CCCallFuncND
	 * passes.
	 */
	public void removeChild(Object pSender, Object data)
	{
		((CCSprite)pSender).removeSelf();
	}
	
	  
	public void removeChildRoll(Object pSender, Object data)
	{
		((CCSprite)pSender).removeSelf();
        updateSpinButton();
	}

    
	public void removeChildBig(Object pSender, Object data)
	{
		((CCSprite)pSender).removeSelf();
		Global.disableBackButtons(false);
		// The flags were cleared in checkGemStat, so this dims all six gems for the next set.
		updateGems();
        updateSpinButton();
	}

    @Override
    public void onExit(){    	
        // Removing every child with cleanup lets onEnter rebuild the layer from scratch when the
        // store scene pops; textures no longer in use are then released.
        this.removeAllChildren(true);
        CCTextureCache.sharedTextureCache().removeUnusedTextures();
        super.onExit();
    }

}

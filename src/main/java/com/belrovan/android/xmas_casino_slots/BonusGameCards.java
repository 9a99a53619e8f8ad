/*
 * Runs a five-card draw bonus game on a 52-card deck, together with a board that persists in
 * Global.g_CardsBoardFull and records which cards have already been played. Entering the layer
 * scales the payouts by the multiplier, builds every sprite and menu, and paints the board. Each
 * Deal press advances phase, draws random unused cards into the unlocked slots and animates them
 * face up; lefToDeal counts the unfinished card animations, and the last one to finish triggers
 * the next step. After the second deal the hand is ranked, its bonus is added to Global.g_fCoin
 * and saved, and the five cards fly onto the board. Filling every board cell pays bigbonusCoins,
 * clears the board and plays a big-win effect.
 */
package com.belrovan.android.xmas_casino_slots;

import java.text.NumberFormat;
import java.util.Arrays;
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

/**
 * Layer holding one card bonus game. Card sprites are addressed everywhere by index = suit*13 +
 * rank offset, so index/13 gives the board column and index%13 gives the board row.
 */
public class BonusGameCards extends CCLayer {
	private static final String TAG = "BonusGameCards";
	
	/**
	 * Ranks per suit. With COLUMNS and PACK_OF_CARDS it fixes the 13x4 board and the index
	 * arithmetic used throughout.
	 */
	private final int ROWS = 13;
	private final int COLUMNS = 4;
	private final int PACK_OF_CARDS = 52;

    CCMenuItemImage btnDeal;
    CCMenuItemImage btnBoard;
    CCMenuItemImage btnBoardBack;
    CCMenuItemImage btnSpin;
    CCSprite btnSpinSpr;
    CCSprite cardPackSpr;
    CCSprite imgArrowSpr;

    CCSprite sprBg, sprBgDark;
    CCLabel freeCoinsLabel;
    CCLabel gameResultLabel;
    
    /**
     * Origin and spacing of the small board grid: one column per suit and one row per rank,
     * stepping down from yFullStart. playFoundCards and onBoardOut use the same formula, so cards
     * land exactly on their board cell.
     */
    float xFullStart = Global.iDevPixelX(20);
    float yFullStart = Global.iDevPixelY(172);
	float xFullGap = Global.iDevPixelX(18);
    float yFullGap = Global.iDevPixelY(12);

	/**
	 * Display names indexed by the hand code from checkPokertRules (0..10), parallel to
	 * BASE_RATES.
	 */
	String[] pokerWindsStr = {"Maybe Next Time", "Ace High", "One Pair", "Two Pairs", "3 Of A Kind", "Straight", "Flush", "Full House", "4 Of A Kind", "Str Flush", "Royal flush"};
	Random rand = new Random();
	
	float multipuleRate = 0;
	float marginY = Global.iDevPixelY(50);
	float marginXLarge = Global.iDevPixelX(140);
	float marginXSmall = Global.iDevPixelX(140);

	CCMenuItemImage[] btnLock = new CCMenuItemImage[5];
	CCSprite[] sprLock = new CCSprite[5];

	private int prizeFull = 100;
    int bigbonusCoins;

    /**
     * Base payout for each hand code 0..10. getRates multiplies these by multipuleRate into
     * bonusRatesArr, so code 0 (no hand) always pays 0.
     */
    static final int[] BASE_RATES = {0, 2, 4, 6, 8, 12, 16, 20, 24, 40, 60};
    int[] bonusRatesArr = new int[BASE_RATES.length];

    CCLabel cards_promo_label;
	int wonCoins = 0;
	boolean isFull = false;

	/**
	 * Number of dealt cards whose animation has not yet reached singleCardDone. When it reaches
	 * zero, backToPlayPhase2 runs.
	 */
	int lefToDeal = 0;
	boolean[] isLock = {false, false, false, false, false};
	/**
	 * Card index held in each of the five slots; -1 means the slot has not been dealt yet, which
	 * getDealCards checks before removing an old sprite.
	 */
	int[] cardChosenNum = {-1, -1, -1, -1, -1};
	CCMoveTo[] moveCardsOne = new CCMoveTo[5];
	CCSequence[]  sequenceCardsOne = new CCSequence[5];
	/**
	 * 0 = idle, 1 = first deal shown and locks offered, 2 = redraw in progress. onDeal increments
	 * it, and doneDeal sets it back to 0.
	 */
	int phase = 0;
	CCSprite[] sprCards = new CCSprite[52];
	CCSprite[] sprCardSmalls = new CCSprite[52];
	/**
	 * Cards drawn since the last resetGame. It keeps the redraw from repeating any card from the
	 * first deal, including cards that were discarded.
	 */
	boolean[] isUsed = new boolean[52];
	CCMoveTo[] moveBoard = new CCMoveTo[52];
	CCMoveTo[] moveBoardBack = new CCMoveTo[52];
	CCSequence[] sequenceBoard = new CCSequence[52];
	CCSequence[] sequenceBoardBack = new CCSequence[52];

	CCLabel m_lblSpinBtn;
    CCSprite cardlockon;
    CCSprite cardlockdis;
	

	/**
	 * Recomputes the shared screen size and the scale factors from the current window before any
	 * sprite is built. Everything in this class positions and scales through those Global values.
	 */
	public BonusGameCards(float _multipuleRate) {
        Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
        Global.SCREEN_HEIGHT =CCDirector.sharedDirector().winSize().height;

        Global.scaleY = Global.SCREEN_HEIGHT/Global.BASE_HEIGHT;
        Global.scaleX = Global.SCREEN_WIDTH/Global.BASE_WIDTH;
		
		Global.convertX = Global.scaleX * Global.IPHONE_X;
        Global.convertY = Global.scaleY * Global.IPHONE_Y;
        
        multipuleRate = _multipuleRate;
	}
	
	/**
	 * Builds a scene tagged TAG_BONUSCARDS_LAYER that holds a single card-game layer. The
	 * multiplier scales every payout in getRates.
	 */
	public static CCScene scene(float _multipuleRate)
	{
		   	CCScene scene = CCScene.node();
	    	scene.setTag(Global.TAG_BONUSCARDS_LAYER);

	    	BonusGameCards layer = new BonusGameCards(_multipuleRate);
	        scene.addChild(layer);
	        
	        return scene;    
	}

	/**
	 * Order matters here. getRates must run before initLabels, because the promo label shows
	 * bigbonusCoins. initImages must run before initLabels and resetGame, because those touch
	 * btnSpin, m_lblSpinBtn, sprLock, btnLock and sprCards.
	 */
	public void onEnter()
	{
		super.onEnter();		
		Global.disableBackButtons(false);

		getRates();
		
		initImages();
	    initLabels();
	    initAnimation();
		resetGame();
		paintBorad();
	}

	/**
	 * Starts a fresh hand. It clears isUsed so the full deck is available again, clears and hides
	 * all five locks, and moves every big card back to the deck position showing its back frame.
	 * It does not remove card sprites from the layer.
	 */
	private void resetGame() {
		for (int k = 0; k < PACK_OF_CARDS; k++) {
			isUsed[k] = false;
		}

		for (int k1 = 0; k1 < 5; k1++) {
			isLock[k1] = false;
			sprLock[k1].setVisible(false);
			btnLock[k1].setVisible(false);
			btnLock[k1].setNormalImage(cardlockon);
		}

		// i runs over suits 1..4 and j over file ranks 2..14, so (i-1)*ROWS + (j-2) walks indices
		// 0..51. For example, i=3, j=5 gives 29.
		for (int i = 1; i <= COLUMNS; i++)
		{
            for (int j = 2; j <= ROWS+1; j++)
            {
            	sprCards[(i-1)*ROWS + (j-2)].setPosition(Global.iDevPixelX(257), Global.iDevPixelY(218));
            	sprCards[(i-1)*ROWS + (j-2)].setDisplayFrame("2frame", 0);
            	sprCards[(i-1)*ROWS + (j-2)].setScaleX(Global.scaleX);
            	sprCards[(i-1)*ROWS + (j-2)].setScaleY(Global.scaleY);
			}
		}
	}
	
	/**
	 * Truncates each scaled payout toward zero. For example, with multipuleRate 1.5,
	 * BASE_RATES[7]=20 becomes 30 and prizeFull 100 becomes bigbonusCoins 150; with 0.3, Ace
	 * High's 2 becomes 0.
	 */
	private void getRates() {
		for (int k = 0; k < 11; k++) {
			bonusRatesArr[k] = (int) (BASE_RATES[k]*multipuleRate);
		}

        bigbonusCoins = (int) (prizeFull*multipuleRate);

	}

	/**
	 * Builds every node once per entry. Z-orders stack as follows: empty slots and deck at 11,
	 * dealt cards 12, lock badges 13, result labels 17, arrow 20, dark mask 27, board overlay 29,
	 * light mask 30, coins 31.
	 */
	private void initImages() {

        // The light mask is kept in the sprBg field so addlight1 and removeChildLight can toggle
        // it. The local sprBg declared below hides this field only for the rest of this method.
        sprBg = CCSprite.sprite("mask.png");
        sprBg.setScaleX(Global.scaleX);
        sprBg.setScaleY(Global.scaleY);
        sprBg.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);
        addChild(sprBg, 30);
        sprBg.setVisible(false);

        sprBgDark = CCSprite.sprite("mask_2.png");
        sprBgDark.setScaleX(Global.scaleX);
        sprBgDark.setScaleY(Global.scaleY);
        sprBgDark.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);
        addChild(sprBgDark, 27);
        sprBgDark.setVisible(false);

		
		CCSprite sprBg = CCSprite.sprite("cards_bg.jpg");
		addChild(sprBg);
        sprBg.setScaleX(Global.scaleX);
        sprBg.setScaleY(Global.scaleY);
        sprBg.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);		


		float[] btnPromoX = {47};
		float[] btnPromoY = {145};
        btnBoard = CCMenuItemImage.item("cards_promo.png", "cards_promo.png", this, "onBoard");
        btnBoard.setScaleX(Global.scaleX);
        btnBoard.setScaleY(Global.scaleY);
        btnBoard.setPosition(Global.iDevPixelX(btnPromoX[0]), Global.iDevPixelY(btnPromoY[0]));

		float[] btnbBackX = {40};
		float[] btnbBackY = {15};
        btnBoardBack = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBoardOut");
        btnBoardBack.setScaleX(Global.scaleX);
        btnBoardBack.setScaleY(Global.scaleY);
        btnBoardBack.setPosition(Global.SCREEN_WIDTH - Global.iDevPixelX(btnbBackX[0]), Global.SCREEN_HEIGHT - Global.iDevPixelY(btnbBackY[0]) );
        btnBoardBack.setVisible(false);

		
		float[] btnBackX = {40};
		float[] btnBackY = {15};
		
        CCMenuItemImage btnBack = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBack");
        btnBack.setScaleX(Global.scaleX);
        btnBack.setScaleY(Global.scaleY);
        btnBack.setPosition(Global.SCREEN_WIDTH - Global.iDevPixelX(btnBackX[0]), Global.SCREEN_HEIGHT - Global.iDevPixelY(btnBackY[0]) );
        
		float[] btnPayX = {40};
		float[] btnPayY = {15};
		
        CCMenuItemImage btnPay = CCMenuItemImage.item("bingo_payout_but.png", "bingo_payout_but.png", this, "onPayTable");
        btnPay.setScaleX(Global.scaleX);
        btnPay.setScaleY(Global.scaleY);
        btnPay.setPosition(Global.iDevPixelX(btnPayX[0]), Global.SCREEN_HEIGHT - Global.iDevPixelY(btnPayY[0]) );
        
		
        
        for (int i = 0; i < 5; i++ )
        {
    		float[] btnLockX = {122};
    		float[] btnLockY = {40};
            // Menu selectors are looked up by name, so slot i calls the public method
            // onLock0..onLock4. Renaming those methods would break the buttons silently.
            btnLock[i] = CCMenuItemImage.item("cards_b_lock.png", "cards_b_lock_off.png", this, "onLock" + i);

            btnLock[i].setScaleX(Global.scaleX);
            btnLock[i].setScaleY(Global.scaleY);
            btnLock[i].setPosition(Global.iDevPixelX(btnLockX[0]) + Global.iDevPixelX(61)*i, Global.iDevPixelY(btnLockY[0]));
            btnLock[i].setVisible(false);
        }
        // Spare sprites swapped in as the lock button's normal image, so the button shows whether
        // its slot is locked.
        cardlockon =  CCSprite.sprite("cards_b_lock.png");
        cardlockdis =  CCSprite.sprite("cards_b_lock_off.png");

        for (int i = 0; i < 5; i++ )
        {
        	CCSprite cardEmpty = CCSprite.sprite("card_empty.png");
        	cardEmpty.setScaleX(Global.scaleX);
        	cardEmpty.setScaleY(Global.scaleY);
        	cardEmpty.setPosition(CGPoint.ccp(Global.iDevPixelX(122) + Global.iDevPixelX(61)*i, Global.iDevPixelY(110)));
        	addChild(cardEmpty, 11);
        }

        for (int i = 0; i < 5; i++ )
        {
            sprLock[i] = CCSprite.sprite("b_cards_lock.png");
            sprLock[i].setScaleX(Global.scaleX);
            sprLock[i].setScaleY(Global.scaleY);
            sprLock[i].setPosition(CGPoint.ccp(Global.iDevPixelX(122) + Global.iDevPixelX(61)*i, Global.iDevPixelY(110)));
            addChild(sprLock[i], 13);
            sprLock[i].setVisible(false);
        }   
        
		for (int i = 1; i <= COLUMNS; i++)
		{
            for (int j = 2; j <= ROWS+1; j++)
            {

    			// Small board card at 0.15 scale, placed in the cell for its suit column and rank
    			// row. Its two-frame animation "2framesmall" lets paintBorad flip it between the
    			// back (0) and the face (1).
    			sprCardSmalls[(i-1)*ROWS + (j-2)] = CCSprite.sprite("card_back.png");
    			sprCardSmalls[(i-1)*ROWS + (j-2)].setScaleX(Global.scaleX * 0.15f);
    			sprCardSmalls[(i-1)*ROWS + (j-2)].setScaleY(Global.scaleY * 0.15f);
    			sprCardSmalls[(i-1)*ROWS + (j-2)].setPosition(xFullStart + xFullGap*(i-1), yFullStart - yFullGap*(j-2));
    			addChild(sprCardSmalls[(i-1)*ROWS + (j-2)], 29);    		
    	
	    	    CCAnimation animationsmall = CCAnimation.animation("2framesmall", 0.0f);
	    	    animationsmall.addFrame("card_back.png");

	    	    String cardnamesmall = CCFormatter.format("card_%d_%d.png", i, j);
	    	    animationsmall.addFrame(cardnamesmall);
	    	    sprCardSmalls[(i-1)*ROWS + (j-2)].addAnimation(animationsmall);
	    	    
    			// Full-size card for the same index, starting at the deck position. Frame 1 of
    			// "2frame" is the face that callnextcardframe reveals mid-flip.
    			sprCards[(i-1)*ROWS + (j-2)] = CCSprite.sprite("card_back.png");
    			sprCards[(i-1)*ROWS + (j-2)].setScaleX(Global.scaleX);
    			sprCards[(i-1)*ROWS + (j-2)].setScaleY(Global.scaleY);
    			sprCards[(i-1)*ROWS + (j-2)].setPosition(Global.iDevPixelX(258), Global.iDevPixelY(218));
    		
	    	    CCAnimation animation = CCAnimation.animation("2frame", 0.0f);
	    	    animation.addFrame("card_back.png");

	    	    String cardname = CCFormatter.format("card_%d_%d.png", i, j);
	    	    animation.addFrame(cardname);
	    	    sprCards[(i-1)*ROWS + (j-2)].addAnimation(animation);
            }
		}
		
		cardPackSpr = CCSprite.sprite("card_back_pack.png");
		cardPackSpr.setScaleX(Global.scaleX);
		cardPackSpr.setScaleY(Global.scaleY);
		cardPackSpr.setPosition(Global.iDevPixelX(250), Global.iDevPixelY(218));
		addChild(cardPackSpr, 11);

        imgArrowSpr =  CCSprite.sprite("cards_arrow.png");
        imgArrowSpr.setScaleX(Global.scaleX);
        imgArrowSpr.setScaleY(Global.scaleX);
        imgArrowSpr.setPosition(Global.SCREEN_WIDTH/2f + Global.iDevPixelX(80), Global.SCREEN_HEIGHT/2f - Global.iDevPixelY(60));
        addChild(imgArrowSpr, 20);   
        // The arrow invites a deal and is hidden when no rounds remain. onDeal also hides it once
        // a round starts.
        if (Global.g_CardsRoundsLeft == 0) imgArrowSpr.setVisible(false);

        // btnSpin receives the touches, but btnSpinSpr draws the looping 12-frame animation
        // underneath. updateDealButtons hides btnSpin by opacity and leaves the animated sprite
        // visible.
        btnSpin = CCMenuItemImage.item("btnSpin1.png", "btnSpin1.png", this, "onDeal");
		btnSpin.setScaleX(Global.scaleX);
		btnSpin.setScaleY(Global.scaleY);
		btnSpin.setPosition(Global.iDevPixelX(447), Global.iDevPixelY(36));

        btnSpinSpr = CCSprite.sprite("btnSpin1.png");
        btnSpinSpr.setScaleX(Global.scaleX);
        btnSpinSpr.setScaleY(Global.scaleY);
        btnSpinSpr.setPosition(Global.iDevPixelX(447), Global.iDevPixelY(36));
        addChild(btnSpinSpr, 11);		
		
        CCAnimation headerFrameAnim = CCAnimation.animation("spinBtnAnim", 0.2f);
        for (int k = 1; k <= 12; k++)
        	headerFrameAnim.addFrame(CCFormatter.format("btnSpin%d.png", k));
        CCIntervalAction headerFrameAction = CCAnimate.action(1f, headerFrameAnim, false);
        CCRepeatForever repeatHeader = CCRepeatForever.action(headerFrameAction);
        btnSpinSpr.runAction(repeatHeader);    
        
		m_lblSpinBtn = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.Bonus_deal), CGSize.make(Global.iDevPixelX(50), Global.iDevPixelY(110)), CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme),Global.iDevPixelX(14));
		m_lblSpinBtn.setColor(ccColor3B.ccRED);
		m_lblSpinBtn.setColor(ccColor3B.ccc3(133, 54, 22));

        addChild(m_lblSpinBtn, 11); 

        m_lblSpinBtn.setPosition(CGPoint.ccp(btnSpin.getPosition().x ,  btnSpin.getPosition().y + Global.iDevPixelY(2)));
        
		// Both menus sit at the origin, so item positions are absolute layer coordinates. The
		// board's back button gets its own menu at z 29 so it stays above the dark mask at 27.
		CCMenu menu = CCMenu.menu(btnBack, btnPay, btnLock[0], btnLock[1], btnLock[2], btnLock[3], btnLock[4], btnSpin, btnBoard);
		addChild(menu, 1);
        menu.setPosition(CGPoint.zero());
        
		CCMenu menu2 = CCMenu.menu(btnBoardBack);
		addChild(menu2, 29);
		menu2.setPosition(CGPoint.zero());

	}

	/**
	 * Shows the face of each card not yet found and the back of each found card. The board
	 * therefore displays which cards are still missing.
	 */
	private void paintBorad() {
		for (int i = 0; i < COLUMNS; i++)
		{
            for (int j = 0; j < ROWS; j++)
            {
    			final int current = i*ROWS + j;
    			if (!Global.g_CardsBoardFull[i][j])
    			{
    				sprCardSmalls[current].setDisplayFrame("2framesmall", 1);
    			}
    			else
    			{
    				sprCardSmalls[current].setDisplayFrame("2framesmall", 0);
    			}
    				
            }
		}
	}
	
	public void onClickBonus(Object sender) {
		
	}
	
	private void initLabels() {
		// Shows the full-board prize with US digit grouping, for example 1500 as "1,500".
		cards_promo_label = CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(bigbonusCoins).toString()) , CGSize.make(Global.iDevPixelX(350),Global.iDevPixelY(30)), CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(14));
		cards_promo_label.setColor(ccColor3B.ccRED);
		addChild(cards_promo_label, 14);
		cards_promo_label.setPosition(Global.iDevPixelX(45), Global.SCREEN_HEIGHT - Global.iDevPixelY(87));

		

		// Sets the Deal button's enabled state and label for phase 0. It shows the remaining
		// rounds or "Get More".
		this.updateDealButtons(true);
	}

	private void initAnimation() {

	}

	public void onLock0(Object sender) {
		onLock(0);
	}

	public void onLock1(Object sender) {
		onLock(1);
	}

	public void onLock2(Object sender) {
		onLock(2);
	}

	public void onLock3(Object sender) {
		onLock(3);
	}

	public void onLock4(Object sender) {
		onLock(4);
	}
	
	/**
	 * Toggles slot i unless an overlay is open. sprLock shows the lock badge on the card, and the
	 * button image switches to the "off" art while locked. Locks only matter for the phase-2
	 * redraw.
	 */
	public void onLock(int i) {
		if (!Global.g_overlayOn) {
			Global.playSystemEffect(_EFFECT_ID.E_BTN_BACK);
			isLock[i] = !isLock[i];
			sprLock[i].setVisible(isLock[i]);
			
			if (!isLock[i]) btnLock[i].setNormalImage(cardlockon);
			else btnLock[i].setNormalImage(cardlockdis);
		}
	}
	
	/**
	 * Counts unlocked slots first, because lefToDeal must equal the number of cards that
	 * getDealCards replaces and playAnimCardsOne animates. In phase 1 all locks were just cleared
	 * by the previous hand, so this is 5.
	 */
	public void onDeal(Object sender) {
		if (!Global.g_overlayOn) {
			phase++;
			lefToDeal = 5;
			for (int i = 0; i < 5; i++) {
				if (isLock[i])
					lefToDeal--;
			}
			Global.playSystemEffect(_EFFECT_ID.E_CLICK);
			
			// A first deal resets the hand and spends one round. Global.g_CardsRoundsLeft is only
			// decremented here.
			if (phase == 1) {
				resetGame();

				// With no rounds left, the phase is rolled back so the next press retries. The
				// store is pushed only if no child tagged TAG_BONUSCARDSSTORE_LAYER is present.
				if (Global.g_CardsRoundsLeft <= 0) {
					phase = 0;
				    CCNode secondNode = getChildByTag(Global.TAG_BONUSCARDSSTORE_LAYER);
				    if (secondNode == null)
				    {
				    	CCScene scene = StoreCardsLayer.scene();
		    	    	CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.7f, scene));
				    }
				    return;
				}
				else
				{
					Global.playSystemEffect(_EFFECT_ID.E_CHOOSE_BONUS);
					imgArrowSpr.setVisible(false);
					Global.g_CardsRoundsLeft--;
				}
			}
			else if (phase == 2) {
				// The redraw hides the lock buttons so locks cannot change while cards are moving.
				updateLockButtons(false);
			}
			updateDealButtons(false);
			getDealCards();
			playAnimCardsOne();
		}
	}

	private void updateLockButtons(boolean b) {
		for (int i = 0; i < 5; i++) {
			btnLock[i].setVisible(b);
		}
	}	
	
	/**
	 * Slides each unlocked card from the deck to its slot, then flips it. The flip squashes x by
	 * 0.1, swaps to the face frame, and stretches x by 10 back to the original width. Moves start
	 * 0.1 s apart by slot position. The wait before each flip grows by 0.4 s per unlocked card, so
	 * with three unlocked cards the flips wait 1.0, 1.4 and 1.8 s. Every sequence ends in
	 * singleCardDone. With all five slots locked, no animation runs and the hand is resolved at
	 * once.
	 */
	private void playAnimCardsOne() {
		int delay2mult = 0;
		
		if (lefToDeal == 0)
			backToPlayPhase2();
		else {
			for (int i = 0; i < 5; i++) {

				if (!isLock[i]) {
					// The card sprite is attached to the layer only at deal time; getDealCards or
					// callAfterFull detaches it again.
					addChild(sprCards[cardChosenNum[i]], 12);
					sprCards[cardChosenNum[i]].setDisplayFrame("2frame", 0);
							
				    moveCardsOne[i] = CCMoveTo.action(0.4f, CGPoint.ccp(Global.iDevPixelX(122) + Global.iDevPixelX(61)*i, Global.iDevPixelY(110)));
					CCDelayTime delay = CCDelayTime.action(i*0.1f);
					delay2mult++;
				    CCDelayTime delay2 = CCDelayTime.action(0.6f + delay2mult*0.4f);

					CCIntervalAction scaleclose = CCScaleBy.action(0.3f, .1f, 1f);
					CCCallFuncND callnextcardframe = CCCallFuncND.action(this, "callnextcardframe", sprCards[cardChosenNum[i]]);
					CCIntervalAction scaleopen = CCScaleBy.action(0.3f, 10f, 1f);
					CCCallFuncND callafter = CCCallFuncND.action(this, "singleCardDone", sprCards[cardChosenNum[i]]);
					CCCallFuncND playDealSound = CCCallFuncND.action(this, "playDealSound", sprCards[cardChosenNum[i]]);

	
				    sequenceCardsOne[i] = CCSequence.actions(delay, playDealSound, moveCardsOne[i], delay2, scaleclose, callnextcardframe, scaleopen, callafter);
				    sprCards[cardChosenNum[i]].runAction(sequenceCardsOne[i]);
				}
			}
		}
	}

	public void playDealSound(Object sender, Object data)
	{
		Global.playSystemEffect(_EFFECT_ID.E_DEAL);
	}

	public void playFoundSound(Object sender, Object data)
	{
		Global.playSystemEffect(_EFFECT_ID.E_BONUS_DRAG);
	}	
	
	/**
	 * The disabled state blanks the label and makes the button image transparent. The enabled
	 * label depends on phase: "Again" while the locks are offered, otherwise the round count, for
	 * example 3 rounds gives "  Deal  (3)".
	 */
	private void updateDealButtons(boolean isEnabled) {
		
		if (!isEnabled) {
			btnSpin.setIsEnabled(false);
			m_lblSpinBtn.setString("");
			btnSpin.setOpacity(0);
		}
		else {
			btnSpin.setIsEnabled(true);
			btnSpin.setOpacity(255);
			if (phase == 1)
				m_lblSpinBtn.setString("Again");
			else{
				if (Global.g_CardsRoundsLeft > 0)
					m_lblSpinBtn.setString("  Deal  " + "(" + String.format("%.0f", Float.valueOf(Global.g_CardsRoundsLeft)) + ")");
				else
					m_lblSpinBtn.setString("Get More");
			}
		}
	}

	/**
	 * Draws a random index for each unlocked slot. If the index is already in isUsed, i-- repeats
	 * the same slot until an unused card comes up. At most five cards are drawn after a reset, so
	 * at least 42 free cards remain and the retry ends. The slot's previous card sprite is
	 * detached before it is replaced.
	 */
	private void getDealCards() {
		for (int i = 0; i < 5; i++) {
			if (!isLock[i]) {
				int cardInd = rand.nextInt(PACK_OF_CARDS);
				if (isUsed[cardInd])
				 	i--;
				else
				{	
					if (cardChosenNum[i] >= 0)
						sprCards[cardChosenNum[i]].removeSelf();
					cardChosenNum[i] = cardInd;
					isUsed[cardInd] = true;
				}
			}
		}
	}

	/**
	 * Called as the last action of each card's flip sequence. Only the final one, when the count
	 * reaches zero, advances the game.
	 */
	public void singleCardDone(Object sender, Object data) {
		lefToDeal--;
		if (lefToDeal == 0) {
			this.backToPlayPhase2();
		}
	}

	/**
	 * After the first deal, re-enables Deal (now labelled "Again") and shows the locks. After the
	 * redraw, it resolves the hand.
	 */
	public void backToPlayPhase2() {
		if (phase == 1) {
			updateDealButtons(true);
			updateLockButtons(true);
		}
		else if (phase == 2){
			updateLockButtons(false);
			doneDeal();
		}
	}	
	
	/**
	 * Resets phase before checkWin, so the later updateDealButtons calls show the round count
	 * instead of "Again".
	 */
	public void doneDeal() {
		phase = 0;
		
		checkWin();
	}	
	

    /**
     * Runs after the win popup finishes growing. The labels were created in displayWin and are
     * attached here so they appear on top of the popup.
     */
    public void showLabelsFree(Object sender, Object data)
    {
		addChild(freeCoinsLabel, 17);
		addChild(gameResultLabel, 17);
    }
	public void removeChildfreeLabel(Object sender, Object data)
	{
		((CCSprite)sender).removeSelf();
	}
	/**
	 * Called at the midpoint of the flip, when the card is squashed to 10% width, so the frame
	 * change is hidden by the scale.
	 */
	public void callnextcardframe(Object sender, Object data) {
		Global.playSystemEffect(_EFFECT_ID.E_SHOWCARD);
		((CCSprite)sender).setDisplayFrame("2frame", 1);
	}
	
	/**
	 * Detaches the sender sprite and counts one card off lefToDeal.
	 */
	public void removeCardBack(Object sender, Object data) {
		((CCSprite)sender).removeSelf();
		
		lefToDeal--;
		if (lefToDeal == 0) {
		}
		
	}
	
	/**
	 * Ends the result popup. It detaches the popup, re-enables the back buttons and makes Deal
	 * touchable again. Its full label and opacity are restored later by checkFoundFull.
	 */
	public void removeChildFreeSpins(Object sender, Object data)
	{
		((CCSprite)sender).removeSelf();
		Global.disableBackButtons(false);

		btnSpin.setIsEnabled(true);
	}	
	
	public void removeChild(Object sender, Object data)
	{
		((CCSprite)sender).removeSelf();
	}

	

	/**
	 * Sends each of the five hand cards to its board cell, using the same formula as the
	 * small-card grid; for example, index 29 goes to column 2, row 3. It shrinks the card by 0.15
	 * to match the small-card size and marks the cell as found. Each card's move ends in
	 * callAfterFull, so that runs five times per hand.
	 */
	public void playFoundCards(Object sender, Object data) {
		for (int i = 0; i < 5; i++) {
            CCDelayTime delay = CCDelayTime.action((float)0.05f);

            CCMoveTo guessMove = CCMoveTo.action(0.7f, CGPoint.ccp(xFullStart + xFullGap*(cardChosenNum[i]/13), yFullStart - yFullGap*(cardChosenNum[i]%13) ));
            CCIntervalAction guessScaleAction = CCScaleBy.action(0.7f,0.15f,0.15f);
            CCCallFuncND playFoundSound = CCCallFuncND.action(this, "playFoundSound", sprCards[cardChosenNum[i]]);
            CCCallFuncND callAfterFull = null;
            callAfterFull = CCCallFuncND.action(this, "callAfterFull", sprCards[cardChosenNum[i]]);
            
            CCSequence sequence = CCSequence.actions(delay, playFoundSound, guessMove, callAfterFull);
            CCSequence sequence2 = CCSequence.actions(delay, guessScaleAction);

            sprCards[cardChosenNum[i]].runAction(sequence);
            sprCards[cardChosenNum[i]].runAction(sequence2);
			
			Global.g_CardsBoardFull[cardChosenNum[i]/13][cardChosenNum[i]%13] = true;
		}
	}

	/**
	 * Once each flying card lands, the card is detached, the board is repainted, and the board is
	 * tested for completion.
	 */
	public void callAfterFull(Object sender, Object data) {
		((CCSprite)sender).removeSelf();
		paintBorad();
		checkFoundFull();
	}
	
	/**
	 * Sets isFull only if all 52 cells are marked. On a full board it adds bigbonusCoins to the
	 * balance and saves, then has Global.initCards clear the board before repainting and starting
	 * the big-win effect. Otherwise it re-enables Deal.
	 */
	public void checkFoundFull() {
		
			isFull = true;
			for (int i = 0; i < COLUMNS; i++)
			{
	            for (int j = 0; j < ROWS; j++)
	            {
	    			if (!Global.g_CardsBoardFull[i][j]) {
	    				isFull = false;
	    			}
	            }
			}
			
			if (isFull) {
				Global.g_fCoin += bigbonusCoins;
				Global.saveSettings();
				
				isFull = false;
				Global.initCards();
				paintBorad();

				playBigWin();

			}
			else {
				updateDealButtons(true);
			}
		
	}	
	
	/**
	 * Marks the five cards on the board, ranks the hand, and adds the scaled payout to the saved
	 * balance. It then clears the locks before showing the result, so the next first deal starts
	 * unlocked.
	 */
	private void checkWin() {
		wonCoins = 0;
		int pWin = 0;
				
		for (int i = 0; i < 5; i++) {
			Global.g_CardsBoardFull[(int)(cardChosenNum[i]/13)][(int)cardChosenNum[i]%13] = true;
		}
		pWin = checkPokertRules();
		wonCoins = bonusRatesArr[pWin];
		Global.g_fCoin += wonCoins;
		Global.saveSettings();
		for (int k = 0; k < 5; k++) {
			isLock[k] = false;
			sprLock[k].setVisible(false);
			btnLock[k].setVisible(false);
		}
		
		displayCoinsWins(pWin);
	}

	private void displayCoinsWins(int res) {
		if (res == 0)
			displayNoWin();
		else
			displayWin(res);
	}
	
	/**
	 * Hand codes above 3, from three of a kind upward, count as big: they get the big-win sound, a
	 * 7 s display and a coin burst. Smaller wins wait 3 s. The popup grows from 0.1 to 0.65 of
	 * screen scale over 1 s, shows the labels, waits, sends the cards to the board, and then
	 * removes itself.
	 */
	private void displayWin(int res) {

		boolean isBig = false; 
		if (res > 3)
		{ // big win
			isBig = true;
		}
		
		if (isBig)
			Global.playSystemEffect(_EFFECT_ID.E_BIGWIN);
		else
			Global.playSystemEffect(_EFFECT_ID.E_MEDWIN);
		
	    CCSprite freeSpinSum = CCSprite.sprite("note_roller_sum.png");
		addChild(freeSpinSum, 17);
        freeSpinSum.setScaleX(Global.scaleX/10f);
        freeSpinSum.setScaleY(Global.scaleY/10f);
        freeSpinSum.setPosition(Global.iDevPixelX(380), Global.iDevPixelY(218));
        
	    CCIntervalAction freeSpinsAction = CCScaleBy.action(1f, 6.5f,6.5f);
	    
	    float waitTime = 7;
	    if (!isBig)
	    	waitTime = 3f;
	    
	    CCDelayTime delay = CCDelayTime.action((float)waitTime);
	    CCCallFuncND showLabelsFree = CCCallFuncND.action(this, "showLabelsFree", freeSpinSum);
	    CCCallFuncND callafterSpin = CCCallFuncND.action(this, "removeChildFreeSpins", freeSpinSum);
	    CCCallFuncND playFoundCards = CCCallFuncND.action(this, "playFoundCards",freeSpinSum);
	    
	    CCSequence sequence_free = CCSequence.actions(freeSpinsAction, showLabelsFree, delay, playFoundCards, callafterSpin);	    


	    freeSpinSum.runAction(sequence_free);    
	    
	    
	    // Font shrinks as the number of digits grows: digits = floor(log10(wonCoins)) + 1. For
	    // example, 150 has 3 digits, giving 10-3+12 = 19, and any amount of 10 digits or more
	    // bottoms out at 12.
	    int fontSize = Math.max(0, 10 - (int)(Math.log10(wonCoins)+1)) + 12;

	    freeCoinsLabel = CCLabel.makeLabel("" + wonCoins, CGSize.make(Global.iDevPixelX(250),Global.iDevPixelY(44)), CCLabel.TextAlignment.CENTER, "fonts/main.ttf", Global.iDevPixelX(fontSize));
	    freeCoinsLabel.setColor(ccColor3B.ccc3(136, 68, 0));
	    freeCoinsLabel.setScaleX(Global.scaleX);
	    freeCoinsLabel.setScaleY(Global.scaleY);
	    freeCoinsLabel.setPosition(Global.iDevPixelX(380), Global.iDevPixelY(208));
	    
	    CCDelayTime delay2 = CCDelayTime.action((float)waitTime);
	    CCCallFuncND callafterSpin2 = CCCallFuncND.action(this, "removeChildfreeLabel", freeCoinsLabel);
	    
	    CCSequence sequence_label = CCSequence.actions(delay2, callafterSpin2);	    

	    freeCoinsLabel.runAction(sequence_label);		    


	    
	    gameResultLabel = CCLabel.makeLabel("" + pokerWindsStr[res], CGSize.make(Global.iDevPixelX(250),Global.iDevPixelY(44)), CCLabel.TextAlignment.CENTER, "fonts/main.ttf", Global.iDevPixelX(fontSize-2));
	    gameResultLabel.setColor(ccColor3B.ccRED);
	    gameResultLabel.setScaleX(Global.scaleX);
	    gameResultLabel.setScaleY(Global.scaleY);
	    gameResultLabel.setPosition(Global.iDevPixelX(380), Global.iDevPixelY(230));
	    
	    CCDelayTime delay3 = CCDelayTime.action((float)waitTime);
	    CCCallFuncND callafterSpin3 = CCCallFuncND.action(this, "removeChildfreeLabel", gameResultLabel);
	    
	    CCSequence sequence_label3 = CCSequence.actions(delay3, callafterSpin3);	    

	    gameResultLabel.runAction(sequence_label3);
	    
	    if (isBig)
	    	animBurstCoins((int)Global.SCREEN_WIDTH/2, (int)(Global.SCREEN_HEIGHT/2f), false);
	    
	}
	
	/**
	 * Shows the lost popup at scale 1.0 after a 1 s grow and a 3 s hold. Here the popup is removed
	 * and Deal re-enabled before the cards fly to the board, and the back buttons stay disabled
	 * until that removal.
	 */
	private void displayNoWin() {
		Global.playSystemEffect(_EFFECT_ID.E_REWARD_LEVELUP);
		Global.disableBackButtons(true);
		
	    CCSprite freeSpinSum = CCSprite.sprite("double_take_lost.png");
		addChild(freeSpinSum, 17);
        freeSpinSum.setScaleX(Global.scaleX/10f);
        freeSpinSum.setScaleY(Global.scaleY/10f);
        freeSpinSum.setPosition(Global.iDevPixelX(385), Global.iDevPixelY(218));        
        
	    CCIntervalAction freeSpinsAction = CCScaleBy.action(1f, 10f,10f);
	    
	    float waitTime = 3;
	    
	    CCDelayTime delay = CCDelayTime.action((float)waitTime);
	    CCCallFuncND playFoundCards = CCCallFuncND.action(this, "playFoundCards",freeSpinSum);
	    CCCallFuncND callafterSpin = CCCallFuncND.action(this, "removeChildFreeSpins", freeSpinSum);
	    CCSequence sequence_free = CCSequence.actions(freeSpinsAction, delay, callafterSpin, playFoundCards);	    
	    freeSpinSum.runAction(sequence_free);

	}	
	
	
	/**
	 * The banner grows from 0.1 to 0.8 of scale over 2.5 s, then shakes once. The shake goes down
	 * 10 px, up 20 px and down 10 px, so it ends where it started, and it fires a second coin
	 * burst. The banner holds 7 s, and then removeChildBig detaches it and re-enables the back
	 * buttons. A first burst starts immediately.
	 */
	private void playBigWin()
	{
		CCSprite sprBigwin = CCSprite.sprite("bigwin1.png");
		addChild(sprBigwin, 30);
		
		sprBigwin.setScaleX(Global.scaleX/10f);
		sprBigwin.setScaleY(Global.scaleY/10f);
		sprBigwin.setPosition(Global.SCREEN_WIDTH/2f, Global.SCREEN_HEIGHT/2f);
		CCIntervalAction bigaction = CCScaleBy.action(2.5f, 8f,8f);
	    CCDelayTime delay3 = CCDelayTime.action((float)0.3f);
	    CCDelayTime delay4 = CCDelayTime.action((float)1f);
        CCMoveBy levelupAction = CCMoveBy.action(0.05f, CGPoint.ccp(Global.iDevPixelX(0), Global.iDevPixelY(-10) ));
        CCMoveBy levelupAction2 = CCMoveBy.action(0.05f, CGPoint.ccp(Global.iDevPixelX(0), Global.iDevPixelY(10) ));

	    CCCallFuncND callafterShake = CCCallFuncND.action(this, "anotherBurst", sprBigwin);

	    CCRepeat rep = CCRepeat.action(CCSequence.actions(levelupAction, levelupAction2,  levelupAction2, levelupAction, callafterShake), 1);

	    CCDelayTime delay = CCDelayTime.action((float)7);
	    CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildBig", sprBigwin);
	    
	    CCSequence sequence_big = CCSequence.actions(bigaction, rep, delay, callafter);
	    sprBigwin.runAction(sequence_big);
	    
	    animBurstCoins((int)Global.SCREEN_WIDTH/2, (int)(Global.SCREEN_HEIGHT/2f), true);
	    
	}

	public void anotherBurst(Object sender, Object data) {
		animBurstCoins((int)Global.SCREEN_WIDTH/2, (int)(Global.SCREEN_HEIGHT/2f), true);
	}
	
	
	/**
	 * Launches 50 coins from just below the screen. Each starts within SCREEN_WIDTH/8 of centre,
	 * is staggered by 0.1 s, spins, grows tenfold, and arcs up by a random height then down by the
	 * same height. A coin that starts left of centre drifts left. Each coin detaches itself at the
	 * end of its arc. The position arguments are not used for placement.
	 */
	public void animBurstCoins(int sX, int sY, boolean isLight) {

		Global.playSystemEffect(_EFFECT_ID.E_BIGWIN);
		
		if (isLight)
			addlight1();
		
		CCSprite[] bigCoinSps = new CCSprite[50];
		for (int k = 0; k < bigCoinSps.length; k++) {
			bigCoinSps[k] = CCSprite.sprite("bigcoin1.png");
			bigCoinSps[k].setScaleX(Global.scaleX/10f);
			bigCoinSps[k].setScaleY(Global.scaleY/10f);
		}
		
		for (int i = 0; i < bigCoinSps.length; i++) {
			CCSprite coinSp = bigCoinSps[i];
			
			coinSp.setScaleX(Global.scaleX/10f);
			coinSp.setScaleY(Global.scaleY/10f);
		    addChild(coinSp, 31);
			coinSp.setPosition(Global.SCREEN_WIDTH/2f, Global.SCREEN_HEIGHT/2f);
		    
	    	int mx = 1; 
	    	if (rand.nextInt(100) % 2 == 0)
	    		mx = -1;
	    	int my = 1; 
	    	if (rand.nextInt(100) % 2 == 0)
	    		my = -1;
	    	float startX = Global.SCREEN_WIDTH/2f + mx*(rand.nextInt((int)(Global.SCREEN_WIDTH/8f)));
	    	coinSp.setPosition(startX, -30);

			CCDelayTime delay = CCDelayTime.action((float)(i*0.1f));
			
		    CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f);
		    // Picks a random starting frame so coins do not spin in step. For example, startRotate
		    // 4 gives frames 5,6,1,2,3,4.
		    int startRotate = rand.nextInt(7);
		    for (int k = startRotate; k < startRotate + 6; k++)
		    	coinFrameAnim.addFrame(CCFormatter.format("bigcoin%d.png", k % 6 + 1));
		    CCIntervalAction coinFrameAction = CCAnimate.action(0.5f, coinFrameAnim, false);
			CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 100);
			CCSequence sequence = CCSequence.actions(delay, repeatCoin);	
		    coinSp.runAction(sequence);		    
		    CCIntervalAction bigaction = CCScaleBy.action(1.5f, 10f,10f);
			CCSequence sequence2 = CCSequence.actions(delay, bigaction);	
		    coinSp.runAction(sequence2);	
		    
		    int dir = 1;
		    if (startX < Global.SCREEN_WIDTH/2f)
		    	dir = -1;
		    
		    float x = dir*(0*Global.SCREEN_WIDTH/4f + (rand.nextInt((int)(Global.SCREEN_WIDTH/2f))));
		    float y = Global.SCREEN_HEIGHT/3f + (rand.nextInt((int)(Global.SCREEN_HEIGHT/4f)));
	        CCMoveBy levelupAction = CCMoveBy.action(0.7f, CGPoint.ccp(x/2f, y ));
	        CCMoveBy levelupAction2 = CCMoveBy.action(0.7f, CGPoint.ccp(x/3f*2f, -y ));

		    CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", coinSp);
		    
		    CCSequence sequence3 = CCSequence.actions(delay, levelupAction, levelupAction2, callafter);
		    coinSp.runAction(sequence3);	        
	        
		}
		
	}
	
    /**
     * Shows the light mask and light1 on the left quarter. After 0.5 s, addlight2 adds light2 on
     * the right quarter, which removes itself after 0.5 s. After another 0.5 s, removeChildLight
     * removes light1 and hides the mask again.
     */
    public void addlight1() {
        Global.playSystemEffect(_EFFECT_ID.E_LIGHT);

        CCSprite lightSpr = CCSprite.sprite("light1.png");
        addChild(lightSpr, 28);
        sprBg.setVisible(true);
        lightSpr.setScaleX(Global.scaleX*3f);
        lightSpr.setScaleY(Global.scaleY*3f);
        lightSpr.setPosition(Global.SCREEN_WIDTH/4f*1f,Global.SCREEN_HEIGHT/2f);

        CCDelayTime delay = CCDelayTime.action((float)0.5f);
        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildLight", lightSpr);
        CCCallFuncND callafter2 = CCCallFuncND.action(this, "addlight2", lightSpr);

        CCSequence sequence_light = CCSequence.actions(delay, callafter2, delay, callafter);
        lightSpr.runAction(sequence_light);
    }

    public void addlight2(Object sender, Object data) {
        CCSprite lightSpr = CCSprite.sprite("light2.png");
        addChild(lightSpr, 28);
        lightSpr.setScaleX(Global.scaleX*3f);
        lightSpr.setScaleY(Global.scaleY*3f);
        lightSpr.setPosition(Global.SCREEN_WIDTH/4f*3f,Global.SCREEN_HEIGHT/2f);

        CCDelayTime delay = CCDelayTime.action((float)0.5f);
        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", lightSpr);


        CCSequence sequence_light = CCSequence.actions(delay, callafter);
        lightSpr.runAction(sequence_light);
    }
    
    public void removeChildLight(Object sender, Object data) {
        ((CCSprite)sender).removeSelf();
        sprBg.setVisible(false);
    }
	
	
	public void removeChildBig(Object sender, Object data)
	{
		((CCSprite)sender).removeSelf();
		Global.disableBackButtons(false);
	}	


	
	/**
	 * Checks hands from strongest to weakest and returns the first match as an index into
	 * BASE_RATES and pokerWindsStr. Royal flush requires a straight flush containing the rank
	 * offset 12, and since straights do not wrap, that means offsets 8..12. Ace High (1) is only
	 * returned when nothing else matches.
	 */
	private int checkPokertRules() {

		int handType = 0;

		boolean isFlush = pokerCheckFlush();
		boolean isStraight = pokerCheckStr();
		int maxPair = pokerMaxPairs();
		boolean isAce = pokerCheckAce();

		if (isFlush && isStraight && isAce)
			handType = 10;
		else if (isFlush && isStraight)
			handType = 9;
		else if (maxPair == 6)
			handType = 8;
		else if (maxPair == 5)
			handType = 7;
		else if (isFlush)
			handType = 6;
		else if (isStraight)
			handType = 5;
		else if (maxPair == 4)
			handType = 4;
		else if (maxPair == 3)
			handType = 3;
		else if (maxPair == 2)
			handType = 2;
		else if (isAce)
			handType = 1;
		
		return handType;
	}

	/**
	 * Counts the cards of each rank; only buckets 0..12 can be filled. It returns 6 for four of a
	 * kind, 5 full house, 4 three of a kind, 3 two pairs, 2 one pair, and 1 when all five ranks
	 * differ. For example, offsets {3,3,3,9,9} give one triple and one pair, returning 5.
	 */
	private int pokerMaxPairs() {
		int[] buckets = new int[PACK_OF_CARDS];
		int singleRanks = 0;
		int pairRanks = 0;
		int tripleRanks = 0;
		int quadRanks = 0;
				
		for (int i = 0; i < PACK_OF_CARDS; i++)
			buckets[i] = 0;
		
		
		for (int i = 0; i < 5; i++) {
			buckets[cardChosenNum[i]%13]++;
		}
		
		//Count how many ranks hold one, two, three or four of the cards
		for (int i = 0; i < PACK_OF_CARDS; i++) {
			if (buckets[i] == 1)
				singleRanks++;
			if (buckets[i] == 2)
				pairRanks++;
			if (buckets[i] == 3)
				tripleRanks++;
			if (buckets[i] == 4)
				quadRanks++;
		}
		
		if (quadRanks == 1)
			return 6; // 4oK
		else if (tripleRanks == 1 && pairRanks == 1) // 5C 5D 5H | 10C 10D
			return 5; // full house
		else if (tripleRanks == 1 && pairRanks == 0) // 5C 5D 5H
			return 4; //3oK
		else if (pairRanks == 2)  // 5C 5D 10H 10S
			return 3; //2P
		else if (pairRanks == 1)  // 5C 5D
			return 2; //1P
		else if (singleRanks == 5)  
			return 1; // all ranks different
		else
			return 0;
	}
	
	
	/**
	 * True when the sorted rank offsets step by exactly one, for example {3,4,5,6,7}. Any repeated
	 * rank fails. Offset 12 never links to offset 0.
	 */
	private boolean pokerCheckStr() {
		int[] cardsArr = new int[5];
		for (int i = 0; i < 5; i++) {
			cardsArr[i] = cardChosenNum[i]%13;
		}

		Arrays.sort(cardsArr);
		
		for (int i = 0; i < 4; i++) {
			if ((cardsArr[i] + 1 != cardsArr[i+1])) {
				return false;
			}
		}
		
		return true;
	}	

	/**
	 * True when all five cards share a suit, meaning index/13 is equal for every adjacent pair of
	 * slots.
	 */
	private boolean pokerCheckFlush() {
		for (int i = 0; i < 4; i++) {
			if (Math.floor((float)cardChosenNum[i]/13) != Math.floor((float)cardChosenNum[i+1]/13)) {
				return false;
			}
		}
		
		return true;
	}	
	
	/**
	 * Rank offset 12 comes from the file rank 14, the last card of each suit. This is the card
	 * checkPokertRules treats as ace.
	 */
	private boolean pokerCheckAce() {
		for (int i = 0; i < 5; i++) {
			if (cardChosenNum[i]%13 == 12) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Opens the pay table as a child overlay with the same multiplier, so it can show the scaled
	 * payouts. It is tagged so it can be found as TAG_CARDSNOTEPAY_LAYER.
	 */
	public void onPayTable(Object sender) {
		if (!Global.g_overlayOn)
		{
			Global.playSystemEffect(_EFFECT_ID.E_CLICK);
			NotePayCardsLayer notePay = new NotePayCardsLayer(multipuleRate);
	    	this.addChild(notePay, 31, Global.TAG_CARDSNOTEPAY_LAYER);			
		}
	}	
	/**
	 * Zooms the board to fill the screen. Each small card moves to a 13x4 grid with ranks across,
	 * spaced SCREEN_WIDTH/14, and suits down, spaced SCREEN_HEIGHT/5. Each card is scaled by 4,
	 * from 0.15 to 0.6 of the screen scale, over the dark mask.
	 */
	public void onBoard(Object sender) {
		if (!Global.g_overlayOn)
		{
			Global.playSystemEffect(_EFFECT_ID.E_BONUS_DRAG);
			
			Global.disableBackButtons(true);

			sprBgDark.setVisible(true);
	        btnBoardBack.setVisible(true);


	        float xFullStartGo = Global.SCREEN_WIDTH/14f;
	        float yFullStartGo = Global.SCREEN_HEIGHT - Global.SCREEN_HEIGHT/5f;
	        float xFullGapGo = Global.SCREEN_WIDTH/14f;
	        float yFullGapGo = Global.SCREEN_HEIGHT/5f;

			for (int i = 0; i < COLUMNS; i++)
			{
	            for (int j = 0; j < ROWS; j++)
	            {
	    			final int current = i*ROWS + j;

	                CCMoveTo guessMove = CCMoveTo.action(0.4f, CGPoint.ccp(xFullStartGo + j*xFullGapGo, yFullStartGo - i*yFullGapGo));
	                CCIntervalAction guessScaleAction = CCScaleBy.action(0.4f, 4,4);
	                CCSequence sequence = CCSequence.actions(guessMove);
	                CCSequence sequence2 = CCSequence.actions(guessScaleAction);

	                sprCardSmalls[current].runAction(sequence);
	                sprCardSmalls[current].runAction(sequence2);

	            }
			}
			
			
		}
	}		
	
	
	/**
	 * Undoes onBoard. Each small card returns to its compact cell, and scaling by 0.25 brings it
	 * back from 0.6 to 0.15.
	 */
	public void onBoardOut(Object sender) {
		Global.playSystemEffect(_EFFECT_ID.E_BTN_BACK);
		Global.disableBackButtons(false);

		sprBgDark.setVisible(false);
        btnBoardBack.setVisible(false);


		for (int i = 0; i < COLUMNS; i++)
		{
            for (int j = 0; j < ROWS; j++)
            {
    			final int current = i*ROWS + j;

                CCMoveTo guessMove = CCMoveTo.action(0.4f, CGPoint.ccp(xFullStart + xFullGap*i, yFullStart - yFullGap*j));
                CCIntervalAction guessScaleAction = CCScaleBy.action(0.4f, 0.25f,0.25f);
                CCSequence sequence = CCSequence.actions(guessMove);
                CCSequence sequence2 = CCSequence.actions(guessScaleAction);

                sprCardSmalls[current].runAction(sequence);
                sprCardSmalls[current].runAction(sequence2);

            }
		}		
	}
	
	/**
	 * Returns to the scene that pushed this one, unless an overlay is open.
	 */
	public void onBack(Object sender) {
			if (!Global.g_overlayOn)
			{
	    	Global.playSystemEffect(_EFFECT_ID.E_BTN_BACK);
	    	Global.disableBackButtons(false);
	    	
	    	CCDirector.sharedDirector().popScene();
			}
	}

	/**
	 * Children are removed with cleanup first, so their textures are no longer referenced when the
	 * cache discards unused textures.
	 */
	public void onExit()
	{
		removeAllChildren(true);
	    CCTextureCache.sharedTextureCache().removeUnusedTextures();
	    
	    super.onExit();
	}	
}

/*
 * Runs a 5x5 bingo bonus screen. Each spin spends one of Global.g_BingoRoundsLeft, draws a letter
 * and number not yet drawn, and marks the board cell whose code matches. Completed rows, columns,
 * diagonals and a full board pay coins. onEnter builds everything in a fixed order (getRates,
 * initImages, initLabels, initAnimation, paintBorad). onBetSpin then locks input, calls
 * getSpinResult and runs a coin animation whose last action calls doneSpin; from there checkWin
 * and playFound lead either to enableSpin or to clearCoin and playWin. Board state lives in Global
 * arrays (g_BingoBoardFull, g_BingoBoardGuess, g_BingoStatCode) that initBingo resets, while the
 * fields here carry the current spin between animation callbacks.
 */
package com.belrovan.android.xmas_casino_slots;

import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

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
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCSlideInTTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.CCFormatter;

public class BonusGameBingo extends CCLayer
{	
	private static final String TAG = "BonusGameBingo";
		
	private final int ITEM_DONE = -99;	
	private final int ROWS = 5;
	private final int COLUMNS = 5;
	// The board's menu, code labels and win markers, removed together when a full board is reset.
	private final int BOARD_TAG = 552;
	
	/**
	 * Read only by animBurstCoins; the spin draws in onBetSpin and getSpinResult each create a
	 * fresh Random.
	 */
	Random rand = new Random( );
	/**
	 * Prize multiplier that getRates applies to each Global base prize.
	 */
	float multipuleRate = 0.f;

	float marginY = Global.iDevPixelY(50.0f);
	float marginX = Global.iDevPixelX(140.0f);	
	float marginUpY = Global.iDevPixelY(80.f);	
	float marginDownY =  Global.iDevPixelY(40.f);	
	
	/**
	 * Vertical spacing between board rows: the height left between marginUpY and marginDownY,
	 * split into four gaps for five rows. betweenY below is the horizontal spacing, from the width
	 * minus both side margins.
	 */
	int betweenX = (int) ( (Global.SCREEN_HEIGHT - marginUpY - marginDownY  ) / 4 );	
	int betweenY = (int) ( (Global.SCREEN_WIDTH - 2*marginX  ) / 4 );
	
	/**
	 * Letter shown before each code, indexed by board row, so row 2 with code 7 reads C7.
	 */
	public static String[] bingoStatCodeRow = {"A","B","C","D","E"};
	
	/**
	 * Only the outer row arrays exist here; initImages allocates each row's COLUMNS entries before
	 * paintBorad fills them.
	 */
	CCMenuItemToggle btnBonusArr[][] = new CCMenuItemToggle[5][];
	CCMenuItemImage	btnBonusArrOn[][] = new CCMenuItemImage[5][];
	CCMenuItemImage btnBonusArrOff[][] = new CCMenuItemImage[5][];
	
	CCSprite imgArrowSpr;
	CCSprite imgCoinSpr;
	CCMenuItemImage btnSpin;
	CCLabel lblCoinSpr;
	CCSprite btnSpinSpr;
	
	/**
	 * The inner arrays are allocated in initLabels, which onEnter calls before paintBorad writes
	 * into them.
	 */
	CCLabel bonusRatesLabelArr[][] = new CCLabel[5][];
	
	/**
	 * Defaults only; getRates overwrites all four from the Global base prizes on each onEnter.
	 */
	int bingoPrizeRow 	= 5000;
	int bingoPrizeCol 	= 7500;
	int bingoPrizeDia 	= 25000;
	int bingoPrizeFull 	= 100000;
	
	int globalFrameCounter = 0;
	
	int betRandom_i = -1;	//letter a,b,c,d or e
	int betRandom_j = -1;	//number 0,1,2...9

	/**
	 * Column of the hit cell in row betRandom_i, or -1 when the drawn number matches no cell in
	 * that row; checkWin and playFound branch on it.
	 */
	int betWinner_j = -1;
	
	/**
	 * Written by checkWin; removeChildFreeSpins later reads isFull to decide whether the board is
	 * reset.
	 */
	boolean isRow = false; 
	boolean isCol = false;
	boolean isDiag1 = false;
	boolean isDiag2 = false;
	boolean isFull = false;
	
	/**
	 * Coins paid for the current spin, reset at the start of checkWin and read by playWin.
	 */
	int wonCoins = 0;
	
	
	/**
	 * Built once in initAnimation and reused by every spin's sequence.
	 */
	CCIntervalAction	actionInit;
	CCIntervalAction	action0[];
	CCIntervalAction	action1[];
	CCIntervalAction	actionWin[];
	/**
	 * Last step of every spin sequence; it calls doneSpin once the coin animation ends.
	 */
	CCCallFuncND		callafter;	    
	
	CCLabel	m_lblSpinBtn;
	CCLabel freeCoinsLabel; 
		
	/**
	 * Java runs field initializers such as marginX, betweenX and betweenY before this body, so
	 * they are computed from the Global screen values already set, not from the ones refreshed
	 * here.
	 */
	public BonusGameBingo( float multipuleRate )
	{
		super( );
		
		Global.SCREEN_WIDTH   = CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT  = CCDirector.sharedDirector().winSize().height;
	    Global.scaleY = Global.SCREEN_HEIGHT / Global.BASE_HEIGHT;
	    Global.scaleX = Global.SCREEN_WIDTH / Global.BASE_WIDTH; 
	    Global.convertX= Global.scaleX * Global.IPHONE_X;
	    Global.convertY= Global.scaleY * Global.IPHONE_Y;
	    
	    this.multipuleRate = (float)Math.ceil(multipuleRate/10.f);
	    this.multipuleRate=multipuleRate;
	}
	
    public static CCScene scene(float multipuleRate)
    {
    	CCScene scene = CCScene.node();
    	scene.setTag(Global.TAG_BONUSBINGO_LAYER);
    	
    	CCLayer layer = new BonusGameBingo( multipuleRate );
    	
    	scene.addChild(layer);
    	
    	return scene;
    }
	
    @Override
    public void onEnter() 
    {
    	super.onEnter();     	
    	Global.disableBackButtons( false );
    	
        CCSprite sprBg = CCSprite.sprite("double_back.jpg");
	    addChild( sprBg );
	    sprBg.setScaleX( Global.scaleX ) ;
	    sprBg.setScaleY( Global.scaleY );
	    sprBg.setPosition( Global.SCREEN_WIDTH/2.f, Global.SCREEN_HEIGHT/2.f );
    	
	    // Order matters: getRates may initialise the Global board that paintBorad reads, and
	    // initImages creates btnSpin and imgCoinSpr, which initLabels positions against and
	    // initAnimation binds callafter to.
	    getRates();
	    
		initImages();
		initLabels();
		initAnimation();
		paintBorad();
    }
    
    /**
     * Scales each base prize by multipuleRate and truncates toward zero; for example, a base of
     * 500 with a rate of 2.5 gives 1250. A -1 in the first code cell is treated as a board not yet
     * set up, so Global.initBingo runs.
     */
    private void getRates()
    {
    	float mult = multipuleRate;
    	bingoPrizeRow 	= (int)(Global.g_bingoPrizeRow*mult); 
    	bingoPrizeCol 	= (int)(Global.g_bingoPrizeCol*mult); 
    	bingoPrizeDia 	= (int)(Global.g_bingoPrizeDia*mult); 
    	bingoPrizeFull 	= (int)(Global.g_bingoPrizeFull*mult);	      	
    	
    	if ( Global.g_BingoStatCode[0][0] == -1 )
    		Global.initBingo();     		
    }
    
    private void initImages()
    {
		//header
		CCLabel label_bonus_header = CCLabel.makeLabel( 
				(String) Global.mActivityContext.getResources().getText(R.string.Bonus_header_bingo ),
				CGSize.make( Global.iDevPixelX(400), Global.iDevPixelY(34) ), 
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(22) );
     	label_bonus_header.setColor( ccColor3B.ccWHITE );  		 		
     	addChild( label_bonus_header, 10 );
     	label_bonus_header.setPosition( Global.SCREEN_WIDTH/2.f , Global.SCREEN_HEIGHT - marginY/2.f );

     	// The back button sits 40 by 15 device units in from the top right corner; the pay table
     	// button mirrors it at the top left.
     	float btnBackX[] = { 40.0f };
		float btnBackY[] = { 15.0f };
		CCMenuItemImage btnBack = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBack" );
		btnBack.setScaleX( Global.scaleX );
		btnBack.setScaleY( Global.scaleY );
		btnBack.setPosition( Global.SCREEN_WIDTH - Global.iDevPixelX( btnBackX[0] ),
							 Global.SCREEN_HEIGHT - Global.iDevPixelY( btnBackY[0] ) );

     	//pay table button		
 		float btnPayX[] = { 40.0f };
 		float btnPayY[] = { 15.0f };
 		CCMenuItemImage btnPay = CCMenuItemImage.item( "bingo_payout_but.png","bingo_payout_but.png", this, "onPayTable" );
 		btnPay.setScaleX( Global.scaleX );
 		btnPay.setScaleY( Global.scaleY );
 		btnPay.setPosition( Global.iDevPixelX(btnPayX[0]), Global.SCREEN_HEIGHT - Global.iDevPixelY(btnPayY[0]) );
 		
 		//Spin Button
 		float btnSpinX[] = { 447.0f };
 		float btnSpinY[] = { 36.0f };
 		btnSpin = CCMenuItemImage.item( "btnSpin1.png", "btnSpin1.png", this, "onBetSpin" );
 		btnSpin.setScaleX( Global.scaleX );
 		btnSpin.setScaleY( Global.scaleY );
 		btnSpin.setPosition( Global.iDevPixelX(btnSpinX[0]), Global.iDevPixelY(btnSpinY[0]) );
 		
 		// A non-interactive copy drawn over btnSpin at z 9; draw steps it through the spinBtnAnim
 		// frames while rounds remain, and the menu item underneath still handles the taps.
 		btnSpinSpr = CCSprite.sprite("btnSpin1.png");
		btnSpinSpr.setScaleX( Global.scaleX );
		btnSpinSpr.setScaleY( Global.scaleY );
		btnSpinSpr.setPosition( Global.iDevPixelX(btnSpinX[0]), Global.iDevPixelY(btnSpinY[0]) );
 		
		// Twelve frames, btnSpin1 to btnSpin12; draw picks frames by index, so this animation is
		// never run as an action.
		CCAnimation animation = CCAnimation.animation("spinBtnAnim", 0.2f );
 		for( int k=1; k<13; ++k )
 		{
 			animation.addFrame( CCFormatter.format( "btnSpin%d.png", k ) );
 		}		
 		btnSpinSpr.addAnimation( animation );		
 		addChild(btnSpinSpr, 9 );		
 		
 		CCMenu menu = CCMenu.menu(btnBack, btnPay, btnSpin);
 		addChild( menu, 1 );
 		menu.setPosition( CGPoint.zero() );
 		
 		//for-loop for bonus bingo board initialization 
 		for( int i=0; i<5; ++i )
 		{
 			btnBonusArr[i] = new CCMenuItemToggle[COLUMNS];
 			btnBonusArrOn[i] = new CCMenuItemImage[COLUMNS];
 			btnBonusArrOff[i] = new CCMenuItemImage[COLUMNS];		 			
 		}
 		
		// The drawn coin starts on bingo_2_1; each spin's animations replace its frame and leave
		// the last one showing.
		imgCoinSpr = CCSprite.sprite("bingo_2_1.png");
 		imgCoinSpr.setScaleX( Global.scaleX );
 		imgCoinSpr.setScaleY( Global.scaleY );
 		imgCoinSpr.setPosition( Global.SCREEN_WIDTH/4.f*3.f, Global.SCREEN_HEIGHT/2.f );
 		addChild( imgCoinSpr, 10 );
 		
 		imgArrowSpr = CCSprite.sprite("bingo_arrow.png");
 		imgArrowSpr.setScaleX( Global.scaleX );
 		imgArrowSpr.setScaleY( Global.scaleX );
 		imgArrowSpr.setPosition( Global.SCREEN_WIDTH/2.f + Global.iDevPixelX(80.f), 
 								 Global.SCREEN_HEIGHT/2.f -Global.iDevPixelY(60.f) );
 		addChild( imgArrowSpr, 13 );
		
		//Turn off Arrow if there are no free bonus rounds 
 		if ( Global.g_BingoRoundsLeft==0 )
 		{
 			imgArrowSpr.setVisible( false );
 		}
    }
    
    /**
     * Builds one toggle per cell from Global.g_BingoBoardGuess, so a rebuild after initBingo shows
     * the reset marks. Cell (i, j) sits at x = marginX/2 + j*betweenY - betweenY/4 and y =
     * marginDownY + (4-i)*betweenX, so row 0 is the top row and row 4 lies on marginDownY.
     */
    private void paintBorad () //paints Bonus Board on a screen
    {
		for( int i=0; i<5; ++i )
	   	{
		   	for( int j=0; j<5; ++j )
		   	{
		   		// Unmarked cells use their row's image, bingo_1 for row 0 up to bingo_5 for row 4,
		   		// and marked cells use bingo_win; both toggle states get the same image.
		   		String imgStr = "bingo_" + (i+1) +".png";
		   		
		   		if ( Global.g_BingoBoardGuess[i][j]==true )
		   			imgStr = "bingo_win.png";
		   		
		   		btnBonusArrOn[i][j] = CCMenuItemImage.item( imgStr, imgStr, this , "onClickBonus" );

		   		btnBonusArrOff[i][j] = CCMenuItemImage.item( imgStr, imgStr, this , "onClickBonus" );

		   		btnBonusArr[i][j]= CCMenuItemToggle.item(this, "onClickBonus", btnBonusArrOn[i][j], btnBonusArrOff[i][j] );						 		
		   		btnBonusArr[i][j].setScaleX( Global.scaleX );
		   		btnBonusArr[i][j].setScaleY( Global.scaleX );	
		   		btnBonusArr[i][j].setPosition( marginX/2.0f + betweenY*j - betweenY/4, marginDownY + (4-i) * betweenX);
		   	}
		 }			
	 
		 // All 25 toggles go into one menu tagged BOARD_TAG so the full-board reset can find and
		 // remove it.
		 CCMenu menu2 = CCMenu.menu( 
				 btnBonusArr[0][0], btnBonusArr[0][1], btnBonusArr[0][2], btnBonusArr[0][3], btnBonusArr[0][4],
				 btnBonusArr[1][0], btnBonusArr[1][1], btnBonusArr[1][2], btnBonusArr[1][3], btnBonusArr[1][4],
				 btnBonusArr[2][0], btnBonusArr[2][1], btnBonusArr[2][2], btnBonusArr[2][3], btnBonusArr[2][4],
				 btnBonusArr[3][0], btnBonusArr[3][1], btnBonusArr[3][2], btnBonusArr[3][3], btnBonusArr[3][4],
				 btnBonusArr[4][0], btnBonusArr[4][1], btnBonusArr[4][2], btnBonusArr[4][3], btnBonusArr[4][4]
				 );
			  		 
			addChild( menu2, 1, BOARD_TAG );
			menu2.setPosition( CGPoint.zero() );
			 
			//write a labels on Bingo cards	 
			int fontSize = 15; 
			for( int i=0; i<5; ++i ) 
			{
				for( int j=0; j<5; ++j ) 
				{
		
				 // Each label reads the row letter plus the cell's code and sits on its button at
				 // z 2, sharing BOARD_TAG with the menu.
				 bonusRatesLabelArr[i][j] = CCLabel.makeLabel( bingoStatCodeRow[i] + Global.g_BingoStatCode[i][j] ,						    						   
						 CGSize.make( Global.iDevPixelX(90), Global.iDevPixelY(26) ),
						 CCLabel.TextAlignment.CENTER, "fonts/main.ttf", Global.iDevPixelX(fontSize) );												 
				 							   
				 bonusRatesLabelArr[i][j].setPosition( marginX/2.0f + betweenY*j - betweenY/4 , 
				 									   marginDownY + (4-i) * betweenX );
			
				 addChild( bonusRatesLabelArr[i][j], 2, BOARD_TAG );
				 bonusRatesLabelArr[i][j].setColor( ccColor3B.ccWHITE );									    			  
				 bonusRatesLabelArr[i][j].setVisible( true );	
				}
			}		
    }
    
    public void onClickBonus(Object sender)
    {
	}
    
    /**
     * Allocates the label rows for paintBorad, then makes the spin-count label over btnSpin and
     * the result label over the coin; both positions depend on sprites that initImages must
     * already have created.
     */
    private void initLabels()
    {
		for( int k=0; k<5; ++k )
		{
			bonusRatesLabelArr[k] = new CCLabel[COLUMNS];			 			
		}
		
		m_lblSpinBtn = CCLabel.makeLabel( 
				(String) Global.mActivityContext.getResources().getText( R.string.game_spin ),
				CGSize.make( Global.iDevPixelX(50), Global.iDevPixelY(80) ), 
				CCLabel.TextAlignment.CENTER, 
				 String.format( Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme ) , Global.iDevPixelX(16)  );   
		m_lblSpinBtn.setColor( ccColor3B.ccRED );
		m_lblSpinBtn.setColor( ccColor3B.ccc3( 133,54,22 ) );
		addChild( m_lblSpinBtn, 10 );
		m_lblSpinBtn.setPosition( CGPoint.ccp( btnSpin.getPosition().x, btnSpin.getPosition().y +  
				                               Global.iDevPixelY(2.0f)) );		
		
		// Stays empty until doneSpin writes the drawn code; onBetSpin clears it at the start of
		// each spin.
		lblCoinSpr = CCLabel.makeLabel("" , 
                          CGSize.make( Global.iDevPixelX(50), Global.iDevPixelY(80) ), 
                          CCLabel.TextAlignment.CENTER, String.format( "fonts/main.ttf", Global.g_nSelectedTheme ), 
                          Global.iDevPixelX( 24 ) );   
		lblCoinSpr.setColor( ccColor3B.ccWHITE );
		addChild( lblCoinSpr, 20 );
		lblCoinSpr.setPosition( imgCoinSpr.getPosition() );	 
		
		updateSpinButton();
    }
    
    /**
     * Each action0 and action1 entry plays eight frames for row i: bingo_i_6 to 8, then bingo_i_1
     * to 5. action1 spends 0.4 rather than 0.2 seconds on the same frames, so the later steps of a
     * spin run slower. Passing false keeps the last frame shown instead of restoring the original.
     */
    private void initAnimation()
    {
		CCAnimation    animationInit = CCAnimation.animation("BetAnimInit", 0 );
		
		for( int k=1; k <= 5; ++k )
		{
			animationInit.addFrame( CCFormatter.format( "bingo_2_%d.png", k ) );
		}
		actionInit =  CCAnimate.action(0.2f, animationInit, false);
			
		action0 = new CCIntervalAction[5];
		
		for( int i=1; i <= 5; ++i )
		{
			CCAnimation animation0  = CCAnimation.animation("BetAnim0", 0 );
			
			for( int k=6; k <= 8; ++k )
			{
				animation0.addFrame( CCFormatter.format( "bingo_" + i  + "_" + k + ".png", k ) );
			}				
			
			for( int k=1; k <= 5; ++k )
        	{
        		animation0.addFrame( CCFormatter.format( "bingo_" + i  + "_" + k + ".png", k ) );			
        	}

            action0[i-1] =  CCAnimate.action(0.2f, animation0, false);
        }
			
		action1 = new CCIntervalAction[5];
		
		for( int i=1; i <= 5; ++i )
		{
        	CCAnimation animation0 = CCAnimation.animation("BetAnim1", 0 );

        	for( int k=6; k <= 8; ++k )
        	{
        		animation0.addFrame( CCFormatter.format( "bingo_" + i  + "_" + k + ".png", k ) );
        	}

        	for( int k=1; k <= 5; ++k )
        	{
        		animation0.addFrame( CCFormatter.format( "bingo_" + i  + "_" + k + ".png", k ) );			
        	}

            action1[i-1] =  CCAnimate.action(0.4f, animation0, false);
        }

		// Each actionWin entry ends on bingo_i_1, so after a spin the coin shows the drawn row's
		// image; onBetSpin indexes this array with betRandom_i.
		actionWin = new CCIntervalAction[5];
		
		for( int i=1; i <= 5; ++i )
		{
        	CCAnimation animation0 = CCAnimation.animation("BetAnimWin", 0 );

        	for( int k=6; k <= 8; ++k )
        	{
        		animation0.addFrame( CCFormatter.format( "bingo_" + i  + "_" + k + ".png", k ) );
        	}

        	for( int k=1; k <= 1; ++k )
        	{
        		animation0.addFrame( CCFormatter.format( "bingo_" + i  + "_" + k + ".png", k ) );			
        	}

            actionWin[i-1] =  CCAnimate.action(0.5f, animation0, false);
        }
		
            // Bound once to doneSpin on this layer and reused by every spin; imgCoinSpr is passed
            // as data, but doneSpin does not read it.
            callafter = CCCallFuncND.action(this, "doneSpin", imgCoinSpr);	        

    }  
    
    /**
     * With no rounds left the button acts as Get More and opens the store; otherwise it spends one
     * round and starts a spin.
     */
    public void onBetSpin(Object sender)
    {
    	if ( Global.g_BingoRoundsLeft <= 0 )
    	{
			Global.playSystemEffect( Global._EFFECT_ID.E_CLICK );
			
			// The store is not pushed again while a child tagged TAG_BONUSBINGOSTORE_LAYER exists.
			CCNode node = getChildByTag( Global.TAG_BONUSBINGOSTORE_LAYER );
			if ( node == null )
			{
				CCScene scene = StoreBingoLayer.scene( );
				CCDirector.sharedDirector().pushScene( new CCFadeTransition( 0.7f, scene));
			}
		}
		else
		{
			lblCoinSpr.setString("");
			
			Global.playSystemEffect( Global._EFFECT_ID.E_CHOOSE_BONUS );
	        imgArrowSpr.setVisible( false );			
			
	        // The decrement comes before updateSpinButton, so the label shows the rounds still
	        // left after this spin.
	        Global.g_BingoRoundsLeft = Global.g_BingoRoundsLeft-1;
	        
			// Stays disabled until enableSpin, playWin or removeChildFreeSpins turns it back on,
			// so a second spin cannot start mid-animation, nor back or the pay table leave it
			// unpaid.
			btnSpin.setIsEnabled ( false  );		
			Global.disableBackButtons( true );
			
			updateSpinButton();
			
			// Must run before the sequence is built, because actionWin is chosen by the
			// betRandom_i this call sets.
			getSpinResult();		
			
	        Random r = new Random();	        
	        
	        // Timeline: 0.2 s init, four random 0.2 s row animations, three random 0.4 s ones,
	        // then 0.5 s for the drawn row, about 2.7 s in all before doneSpin.
	        CCSequence sequenceBet = CCSequence.actions ( 
	        		actionInit, action0[r.nextInt(5)], action0[r.nextInt(5)], action0[r.nextInt(5)], action0[r.nextInt(5)],
	        		action1[r.nextInt(5)], action1[r.nextInt(5)], action1[r.nextInt(5)], actionWin[betRandom_i], callafter  
                                               );
	        
	        imgCoinSpr.runAction( sequenceBet );	    
		}			
    }   
	
    /**
     * Draws a row 0 to 4 and a number 0 to 9, drawing again until the pair is not yet in
     * g_BingoBoardFull, so each of the 50 pairs comes up once per board. The pair is recorded at
     * once. Every column of the drawn row whose code equals the number is then marked in
     * g_BingoBoardGuess; if several match, all are marked and betWinner_j keeps the last.
     */
    private void getSpinResult()
    {
    	Random r = new Random();
    	
		betWinner_j = -1;
    	
		betRandom_i = r.nextInt(5);
		betRandom_j = r.nextInt(10);		
		
		while ( Global.g_BingoBoardFull[betRandom_i][betRandom_j] == true )
    	{
			betRandom_i = r.nextInt(5);
			betRandom_j = r.nextInt(10);   		
    	}		
		
		Global.g_BingoBoardFull[betRandom_i][betRandom_j] = true;
		
		for( int j=0; j<5; ++j )
		{
			if ( Global.g_BingoStatCode[betRandom_i][j] == betRandom_j )
			{
				betWinner_j = j;
				Global.g_BingoBoardGuess[betRandom_i][betWinner_j]=true;
			}
		}
    }
    
	/**
	 * Shows the drawn pair (row 3 with number 6 reads D6), then pays before animating, so wonCoins
	 * is ready when playWin runs.
	 */
	public void doneSpin(Object sender, Object data)
	{	
		String betResultStr = bingoStatCodeRow[betRandom_i] + betRandom_j;
		lblCoinSpr.setString( betResultStr );
		
		checkWin();			
		playFound();
	} 
    
	/**
	 * A spin with no payout just re-enables input. Otherwise a note grows from a tenth to full
	 * size over 1 s, the coin label is added, and 6 s later removeChildFreeSpins removes the note
	 * and re-enables input.
	 */
	private void playWin()
	{    
		if ( wonCoins == 0 )
		{
			btnSpin.setIsEnabled( true );    		
			Global.disableBackButtons( false );
		}
		else
		{	    	
	    	Global.playSystemEffect( Global._EFFECT_ID.E_BIGWIN ); 

	    	Global.disableBackButtons( true );
	    	
	        CCSprite freeSpinSum = CCSprite.sprite( "bingo_note_win.png" );
	        addChild( freeSpinSum, 10 );
	        freeSpinSum.setScaleX( Global.scaleX / 10.0f );
	        freeSpinSum.setScaleY( Global.scaleY / 10.0f );
	        freeSpinSum.setPosition( Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2 );
	        CCIntervalAction freeSpinsAction = CCScaleBy.action( 1.f, 10.f, 10.f );
	        CCDelayTime delay = CCDelayTime.action(6.0f);  
	        CCCallFuncND showLabelsFree = CCCallFuncND.action(this, "showLabelsFree", freeSpinSum);   		             
	        
	        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildFreeSpins", freeSpinSum);	        
	        CCSequence sequence_free = CCSequence.actions( freeSpinsAction, showLabelsFree, delay, callafter );
	         
	        freeSpinSum.runAction(sequence_free); 
	        
	    	// The font shrinks as the amount grows: 5000 has 4 digits, giving 10-4+24 = 30, and
	    	// 100000 gives 28; Math.max holds it at 24 for ten digits or more.
	    	int fontSize = Math.max( 0, 10-(int)( Math.log10(wonCoins) + 1 ))+24;    	
	        freeCoinsLabel = CCLabel.makeLabel("" + wonCoins,
	                      CGSize.make( Global.iDevPixelX(250), Global.iDevPixelY(44) ), 
	                      CCLabel.TextAlignment.CENTER, "fonts/main.ttf", 
	                      Global.iDevPixelX(fontSize) );
	        freeCoinsLabel.setColor( ccColor3B.ccc3(136,68,0) );
	        freeCoinsLabel.setScaleX(Global.scaleX);
	        freeCoinsLabel.setScaleY(Global.scaleY); 
	
	        freeCoinsLabel.setPosition( Global.SCREEN_WIDTH/2 , 
	        							Global.iDevPixelY(135) );
	              
	        CCDelayTime delay2 = CCDelayTime.action(6.0f);
	        // The label is created here but only added to the layer by showLabelsFree; its own 6 s
	        // delay then removes it.
	        CCCallFuncND callafter2 = CCCallFuncND.action(this, "removeChildfreeLabel", freeCoinsLabel);	              
	        CCSequence sequence_label = CCSequence.actions( delay2, callafter2 );	              
	        freeCoinsLabel.runAction(sequence_label);
	              
	        animBurstCoins( (int)Global.SCREEN_WIDTH/2,
	        				(int)(Global.SCREEN_HEIGHT/2) );		            		    		    		    
		}
	}
    
    public void showLabelsFree(Object sender, Object data)
    {   	              
    	addChild( freeCoinsLabel, 10);
    }
	    
    /**
     * Launches 50 coins from just below the bottom edge near the centre, each starting 0.1 s after
     * the one before, so the last leaves 4.9 s in. Each coin cycles its frames, grows tenfold over
     * 1.5 s, follows two 0.7 s moves that form an arc, then removes itself.
     */
    public void animBurstCoins( int sX, int sY)
    {
    	int k = 0;
    	
    	CCSprite[] bigCoinSps = new CCSprite[ 50 ];			
    	
	    for( k=0; k<bigCoinSps.length; ++k  )
		{
	    	bigCoinSps[k] = CCSprite.sprite( "bigcoin1.png" );
	    	bigCoinSps[k].setScaleX( Global.scaleX / 10.f );
	    	bigCoinSps[k].setScaleY( Global.scaleY / 10.f );
		}
		
		for (int i = 0; i < bigCoinSps.length; ++i)
		{
			CCSprite coinSp = bigCoinSps[i];
			coinSp.setScaleX( Global.scaleX / 10.f );
			coinSp.setScaleY( Global.scaleY / 10.f );
			addChild(coinSp, 22);
			coinSp.setPosition( Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2 );
						
			int startSign = (rand.nextInt(100)%2)==0 ? -1 : 1;			
			int moveSign = (rand.nextInt(100)%2)==0 ? -1 : 1;
			
			// The start x lies within SCREEN_WIDTH/8 of the centre, on a randomly chosen side.
			float startX = Global.SCREEN_WIDTH/2 + startSign*rand.nextInt( (int)(Global.SCREEN_WIDTH/8.f) );
			
	  	  	coinSp.setPosition( startX,  -30.f );
			
	  	  	CCDelayTime delay =  CCDelayTime.action( i*0.1f );
	  	  	
		    CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f );
		    int startRotate = rand.nextInt(7);
		      
		    // startRotate, from 0 to 6, shifts where the six-frame cycle begins; for example, 4
		    // gives bigcoin5, 6, 1, 2, 3, 4, and 6 gives the same order as 0.
		    for( k=startRotate; k<startRotate+6; ++k  )
			{
		    	coinFrameAnim.addFrame( CCFormatter.format( "bigcoin%d.png", (k%6)+1 ));	      
			}      
		    
			CCIntervalAction coinFrameAction = CCAnimate.action(0.5f, coinFrameAnim, false);	      
			CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 100 ); 	
			CCSequence sequence = CCSequence.actions( delay, repeatCoin );	
			coinSp.runAction(sequence );   
			
			CCIntervalAction bigaction = CCScaleBy.action( 1.5f , 10.f , 10.f );
			CCSequence sequence2 = CCSequence.actions( delay, bigaction );	
			coinSp.runAction( sequence2 );
			
			// Horizontal drift continues away from the centre on the side where the coin started,
			// with a magnitude under SCREEN_WIDTH/2.
			float x = startX < Global.SCREEN_WIDTH/2 ? -rand.nextInt( (int)(0*Global.SCREEN_WIDTH/4.f+Global.SCREEN_WIDTH/2) ) : rand.nextInt( (int)(0*Global.SCREEN_WIDTH/4.f+Global.SCREEN_WIDTH/2) );
		     
			float y  = Global.SCREEN_HEIGHT/3.f + rand.nextInt( (int)(Global.SCREEN_HEIGHT/4.f) );
				
	        // The first move goes up by y and across by x/2; the second comes down by y and across
	        // by 2x/3, so the coin ends at its start height, 7x/6 to the side.
	        CCMoveBy levelupAction = CCMoveBy.action( 0.7f, CGPoint.ccp( x/2.f, y ) );
	        CCMoveBy levelupAction2= CCMoveBy.action( 0.7f, CGPoint.ccp( x/3.f*2.f, -y ) );
	        
	        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", coinSp);
	        
	        coinSp.runAction(  CCSequence.actions( delay, levelupAction, levelupAction2, callafter ) );		                   	
		}
    }
    
    public void removeChildfreeLabel(Object sender, Object data)
    {
    	CCSprite sp = (CCSprite)sender;		        
        sp.removeSelf();	        
    }
    
    /**
     * Runs with the note sprite as sender at the end of playWin's sequence; this is where a
     * winning spin releases input.
     */
    public void removeChildFreeSpins(Object sender, Object data)
    {
    	CCSprite sp = (CCSprite)sender;		        
        sp.removeSelf();	        
        Global.disableBackButtons( false );
        btnSpin.setIsEnabled( true );
        // Only after a full-board win is the board reset; the old board goes, and paintBorad then
        // builds new buttons and labels from the fresh state.
        if ( isFull ) 
        {
 			// getChildByTag returns one node per call, so the loop repeats until the menu, all 25
 			// labels and every win marker are gone.
 			while ( getChildByTag( BOARD_TAG ) != null )
 				getChildByTag( BOARD_TAG ).removeSelf();
 			// initBingo has to come before paintBorad, which reads the fresh codes and marks.
 			Global.initBingo();
 			paintBorad();
        }
    }	
    
    public void removeChild(Object sender, Object data)
	{
		CCSprite sp = (CCSprite)sender;
		sp.removeSelf();
	}
    
    /**
     * A miss shakes the coin 7 units right, 14 left, 14 right and 7 left, ending where it started,
     * then enableSpin frees input. A hit sends a copy of the coin to the marked cell, shrinking it
     * to 0.4 of its size, and clearCoin continues from there.
     */
    private void playFound()
    {
	    if ( betWinner_j == -1 )
	    {
		     CCDelayTime delay = CCDelayTime.action(0.8f);  
		     CCCallFuncND callafter = CCCallFuncND.action( this, "enableSpin", imgCoinSpr );
		     
		     CCMoveBy guessMove1 = CCMoveBy.action( 0.07f, CGPoint.ccp( Global.iDevPixelX(7.f),0.f ) );
		     CCMoveBy guessMove2 = CCMoveBy.action( 0.07f, CGPoint.ccp( Global.iDevPixelX(-14.f),0.f) );
		     CCMoveBy guessMove3 = CCMoveBy.action( 0.07f, CGPoint.ccp( Global.iDevPixelX(14.f),0.f ) );
		     CCMoveBy guessMove4 = CCMoveBy.action( 0.07f, CGPoint.ccp( Global.iDevPixelX(-7.f),0.f ) );
		     
		     CCSequence sequence	
		     	 = CCSequence.actions( delay, guessMove1, guessMove2, guessMove3, guessMove4, callafter );
		  		         
		     imgCoinSpr.runAction( sequence );
	    }
	    else
	    {
    	    // The copy moves instead of imgCoinSpr, so the drawn coin stays in place for the next
    	    // spin.
    	    CCSprite imgCoinSprDup = CCSprite.sprite( imgCoinSpr.getTexture() );
    	    imgCoinSprDup.setScaleX( Global.scaleX );
    	    imgCoinSprDup.setScaleY( Global.scaleY );
    	    imgCoinSprDup.setPosition( imgCoinSpr.getPosition() );
    	    addChild( imgCoinSprDup, 18 );
		     
		     
	    	CCDelayTime delay = CCDelayTime.action( 0.8f );  
		     // clearCoin receives the copy as sender, since that sprite runs this sequence.
		     CCCallFuncND callafter = CCCallFuncND.action( this, "clearCoin", imgCoinSpr );
		     
		     CCMoveTo guessMove 
		     	= CCMoveTo.action( 0.7f, btnBonusArr[betRandom_i][betWinner_j].getPosition() ); 
		     
		     CCIntervalAction guessScaleAction = CCScaleBy.action( 0.7f, 0.4f, 0.4f );
		     
		     CCSequence sequence = CCSequence.actions( delay, guessMove, callafter );
		     CCSequence sequence2 = CCSequence.actions( delay, guessScaleAction );
		  		         
		     imgCoinSprDup.runAction( sequence );
		     imgCoinSprDup.runAction( sequence2 );		     
	    }	    
    }	    

    public void enableSpin(Object sender, Object data)
	{    		    	
    	btnSpin.setIsEnabled( true );
    	Global.disableBackButtons( false );
	}
    
    /**
     * Replaces the flying copy with a bingo_win marker on the hit cell, tagged BOARD_TAG so a
     * full-board reset removes it, then calls playWin.
     */
    public void clearCoin(Object sender, Object data)
    {
    	CCSprite sp = (CCSprite)sender;
    	sp.removeSelf();
    	
    	CCSprite imgCoinWinSmall = CCSprite.sprite( "bingo_win.png" );
    	imgCoinWinSmall.setScaleX( Global.scaleX );
    	imgCoinWinSmall.setScaleY( Global.scaleY );
    	imgCoinWinSmall.setPosition( btnBonusArr[betRandom_i][betWinner_j].getPosition() );
    	
    	addChild( imgCoinWinSmall, 1, BOARD_TAG );
    	
    	playWin();
    }

    /**
     * The row and column tests only cover the lines through the new hit, and a diagonal pays only
     * when the hit lies on it, so a line completed on an earlier spin is not paid again. Prizes
     * add up: a hit at (2,2) that completes its row, its column and both diagonals pays row +
     * column + 2 x diagonal. A miss leaves wonCoins at 0 and skips the coin update.
     */
    private void checkWin()
    {
		wonCoins = 0;    	
		
	    if ( betWinner_j != -1 )
	    {
	    	int i,j;
	    	
	    	isCol = true;
	        for( i=0; i<5; ++i )
	        {
	        	if ( Global.g_BingoBoardGuess[i][betWinner_j] == false  )
	        	{
	        		isCol = false;
	        	}
	        }
	        if ( isCol == true )
	        {
	        	wonCoins += bingoPrizeCol;
	        }
	    	
	    	isRow = true;
	        for( j=0; j<5; ++j )
	        {
	        	if ( Global.g_BingoBoardGuess[betRandom_i][j] == false  )
	        	{
	        		isRow = false;
	        	}
	        }
	        if ( isRow == true )
	        {
	        	wonCoins += bingoPrizeRow;
	        }
	        
	        isDiag1 = false;
	                
	        if ( Global.g_BingoBoardGuess[0][0]==true && 
	        	 Global.g_BingoBoardGuess[1][1]==true &&			 
				 Global.g_BingoBoardGuess[2][2]==true &&	
				 Global.g_BingoBoardGuess[3][3]==true &&
				 Global.g_BingoBoardGuess[4][4]==true )
	        {
	        	if ( ( betRandom_i == 0 && betWinner_j == 0 ) ||	
	        		 ( betRandom_i == 1 && betWinner_j == 1 ) ||
					 ( betRandom_i == 2 && betWinner_j == 2 ) ||
					 ( betRandom_i == 3 && betWinner_j == 3 ) ||
					 ( betRandom_i == 4 && betWinner_j == 4 ) )
	        	{
	        		isDiag1 = true;
	        	}
	        }
	        if ( isDiag1 == true )
	        {
	            wonCoins += bingoPrizeDia;
	        }
	                
	        isDiag2 = false;
	        
	        if ( Global.g_BingoBoardGuess[4][0]==true && 
	        	 Global.g_BingoBoardGuess[3][1]==true && 			 
				 Global.g_BingoBoardGuess[2][2]==true && 
				 Global.g_BingoBoardGuess[1][3]==true && 
				 Global.g_BingoBoardGuess[0][4]==true )			
			{

				if ( ( betRandom_i == 4 && betWinner_j == 0 ) || 
					 ( betRandom_i == 3 && betWinner_j == 1 ) ||
					 ( betRandom_i == 2 && betWinner_j == 2 ) ||
					 ( betRandom_i == 1 && betWinner_j == 3 ) ||
					 ( betRandom_i == 0 && betWinner_j == 4 ) )
				{
				   isDiag2 = true;
				}				
			}
	        if ( isDiag2 == true )
	        {
	            wonCoins += bingoPrizeDia;
	        }
	           	        
	        isFull = true;
	        for( i=0; i<5; ++i ) 
	        {
	        	for( j=0; j<5; ++j ) 
	        	{
	        		if  ( Global.g_BingoBoardGuess[i][j] == false  )
	        		{
	        			isFull = false;
	        		}
	        	}
	        } 
	        if ( isFull == true )
	        {
	            wonCoins += bingoPrizeFull;
	        }
	        
	        // Coins are credited and saved here, before any win animation plays.
	        Global.g_fCoin = Global.g_fCoin + wonCoins;
	        Global.saveSettings();	        
	    }
    }
        
    /**
     * Three rounds show as "3 Spins"; zero or fewer shows "Get More", matching onBetSpin's switch
     * to the store.
     */
    private void updateSpinButton()
    {
		if( Global.g_BingoRoundsLeft > 0 )
		{			
			m_lblSpinBtn.setString( 
					String.format ("%.0f", Float.valueOf( Global.g_BingoRoundsLeft ) ) + " Spins" );			
		}
		else
		{
			m_lblSpinBtn.setString( "Get More" );			
		}
    }
    
    /**
     * Replaces this scene rather than pushing a new one, and passes the scaled prizes so the pay
     * table shows this board's values; while g_bGameEnd is set it only plays a sound.
     */
    public void onPayTable(Object sender)
    {
    	if ( Global.g_bGameEnd == true )
    	{
    		Global.playSystemEffect( Global._EFFECT_ID.E_BTN_BACK );
    	}
    	else
    	{
			Global.playSystemEffect( Global._EFFECT_ID.E_CLICK );
	    	
			Global.mActivityContext.sentAnalytics("BonusGameBingo", "button", "onPayBingo", 1L);
			
			CCScene scene = PayBingoLayer.scene( bingoPrizeRow, bingoPrizeCol, bingoPrizeDia, bingoPrizeFull );
			
			CCDirector.sharedDirector().replaceScene(  new CCSlideInTTransition( 0.7f, scene));
    	}    	    	
    }
    
	/**
	 * The counter advances once per draw and wraps after 9999999. Each spin-button frame is held
	 * for five draws, so the 12 frames cycle every 60 draws; with no rounds left the sprite keeps
	 * whichever frame it last showed.
	 */
	@Override
	public void draw( GL10 gl )
	{		
		super.draw(gl);
		
		globalFrameCounter++;
		if ( globalFrameCounter > 9999999  ) globalFrameCounter = 0;
		
		if (  Global.g_BingoRoundsLeft > 0  )
		{
			if ( btnSpinSpr != null)
				btnSpinSpr.setDisplayFrame( "spinBtnAnim", ( (int)((globalFrameCounter/5)) )%12 );
		}
        		
	}
    
    /**
     * While g_bGameEnd is set it only plays the sound; otherwise it pops back to the scene below
     * this one.
     */
    public void onBack(Object sender)
    {
    	Global.playSystemEffect( Global._EFFECT_ID.E_BTN_BACK );
    	if ( Global.g_bGameEnd ) return;
    	Global.disableBackButtons( false );    	    	
    	CCDirector.sharedDirector().popScene();
    }
	
	/**
	 * Removes all children with cleanup, which stops their running actions, then lets the texture
	 * cache drop textures no longer in use.
	 */
	@Override
	public void onExit() 
	{        
		removeAllChildren( true );
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	    super.onExit();
	}			
}

/*
 * Runs the main slot-machine screen as a cocos2d layer. On entry it builds the background, the
 * reel icon sprites, the cell masks, the buttons and the labels, then schedules onTime every 0.03
 * s and onTimeHappy every second. A spin starts in onSpin, which takes the stake or uses up a free
 * spin, flags every column as spinning and resets m_nSlotTick to 0. From then on each onTime tick
 * calls runSlot, which advances the Engine, stops the columns one after another through columnDone
 * and, once all have stopped, schedules compareCards. compareCards scores the result, updates
 * level progress, starts rewards or bonus scenes and queues the next auto or free spin. draw
 * repaints the card grid from m_Eng.m_nArrCards on every frame, along with the pay lines and the
 * win highlights. Coins, bet index, line count and spin counters live in static Global fields that
 * other scenes also read and change.
 */
package com.belrovan.android.xmas_casino_slots;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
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
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCSlideInBTransition;
import org.cocos2d.transitions.CCSlideInTTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.CCFormatter;
import org.cocos2d.utils.javolution.MathLib;

/**
 * One instance exists per visit to the game scene. It owns a fresh Engine, created in
 * initVariables, and every sprite it draws. It keeps no state of its own that survives onExit.
 */
public class GameLayer extends CCLayer {
	
	/**
	 * Card type codes. They are compared against the values in m_Eng.m_nArrCards and also serve as
	 * indices into m_sprIcons. Codes 0 to 7 are the plain theme icons, and these four are the
	 * animated special cards.
	 */
	public static final int JOKER_CARD = 8;
	public static final int SCATTER_CARD = 9;

	public static final int BONUS_CARD = 10;
	public static final int DIAM_5_CARD = 11;

	private final static String TAG = "GameLayer";
	/**
	 * leafSpr holds LEAF_CNT sprites, and sprMaskFreeGame covers the screen. draw shows both, and
	 * moves the leaves, only while Global.g_freeSpinsActive is set.
	 */
	CCSprite sprBG = null, sprMaskFreeGame = null, sprBar = null, leafSpr[] = null;
	int LEAF_CNT = 7;
	CCSprite dragSpr = null;

	public static int tempCnt = 0;
	/**
	 * Incremented once per draw call and wrapped back to 0 after 9999999. Every frame index and
	 * every timed rotation in draw comes from this value by division and modulo, so they all
	 * advance with the rendered frame rate rather than with the clock.
	 */
	int globalFrameCounter = 0;

	CCMenuItemImage btnBetIncrease, btnBetDecrease, btnSpin,  btnLineDecrease, btnLineIncrease, btnMaxLines, btnDouble, btnHappy;
	/**
	 * Plain, non-interactive sprites placed at the same positions as btnSpin and btnDouble. They
	 * carry the frame animations, while the menu items underneath take the taps.
	 */
	CCSprite btnSpinSpr, btnDoubleSpr;
	/**
	 * Counts every scatter card seen in the columns stopped so far during the current spin.
	 * Several scatters in one column each add one. runSlot resets it to 0 when the stop sequence
	 * ends.
	 */
	int scatterCount = 0;
	CCMenuItemImage champ2;

	/**
	 * Wraps a new layer in a scene tagged TAG_GAME_LAYER, so other code can look the game scene up
	 * by that tag.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_GAME_LAYER);
		GameLayer layer = new GameLayer();
		scene.addChild(layer);
		return scene;
	}
	
	Engine m_Eng;
	/**
	 * While true, draw paints the preview of the selected pay lines. onSpin clears it, so the
	 * preview disappears once a spin starts. The line-count buttons set it again.
	 */
	boolean m_bDrawRuleLine;
	CCLabel m_lblScore, m_lblBetUnit, m_lblLines, m_lblTotalBet, m_lblWinCoin, m_lblEndedGameCount, m_lblBettedCoin;
	CCLabel m_lblSpinBtn, m_lblHappyTime;
	private CCLabel btnLabel, btnLabelAuto;
	/**
	 * One shared sprite per card type. None of them is added as a child. Instead draw moves the
	 * same sprite to every cell holding that type and visits it there, so a type that appears in
	 * several cells is drawn several times per frame.
	 */
	CCSprite m_sprProgress, m_sprProgressEmp, m_sprIcons[] = new CCSprite[Engine.CARD_COUNT];
	/**
	 * Indexed [row][column] over the three visible rows and five columns. A mask's row index is
	 * the Engine row minus one.
	 */
	CCSprite m_sprIconsMasks[][] = new CCSprite[3][5];
	CCSprite m_doubleIcons[] = new CCSprite[3];
	/**
	 * Full width of the progress texture. Level progress is drawn by cropping the filled bar to
	 * this width times the progress ratio.
	 */
	float m_fProgressBarWidth;
	/**
	 * -1 while idle. During a spin it counts runSlot ticks from 0, and the column stops fall on
	 * multiples of SLOT_TICK_LEN.
	 */
	int m_nSlotTick;
	int m_nThemeIndex;
	CCSprite m_champFrameIcon, m_champFrameTable, m_highlightIcon;
	
	CCLabel m_champCnt1;
	/**
	 * Columns stop SLOT_TICK_LEN ticks apart. At 0.03 s per tick, 20 ticks give roughly 0.6 s
	 * between stops. The sequence ends when the tick reaches SLOT_TICK_LEN × SLOT_TICK_ROUNDS,
	 * which is 140.
	 */
	int  SLOT_TICK_LEN = 20;
	int SLOT_TICK_ROUNDS = 7;
	/**
	 * While this is positive, runSlot counts it down instead of advancing m_nSlotTick, which holds
	 * back the next column stop. columnDone sets it to 30 and playMultGameLuck sets it to 100.
	 */
	int m_SlotTickExtra = 0;	
	CCSprite coinSps[], bigCoinSps[];
	/**
	 * Set when spin is pressed again during a spin. runSlot then jumps straight from one stop tick
	 * to the next, so the remaining columns stop on consecutive ticks.
	 */
	boolean isStopNow = false;

	/**
	 * Action sequences built once in initImages. compareCards runs all three together on dragSpr
	 * when the random bonus draw succeeds.
	 */
	CCSequence fadeActionSec, moveActDragGameSec, sequenceDragGame;
	Random rand = new Random();

	/**
	 * Base-resolution layout values: the centre of the top-left visible cell (sx, sy) and the
	 * spacing between cells (bx, by). The pay-line point tables at the end of the class are built
	 * from the same four values.
	 */
	int sx = 111;
	int sy = 240;
	int bx = 63;
	int by = 69;

	/**
	 * The same layout values converted to device pixels. Cell (row r, column c), with r counted
	 * from 0 at the top visible row, sits at (CARD_START_X + c·CARD_BETWEEN_X, CARD_START_Y −
	 * r·CARD_BETWEEN_Y).
	 */
	final float CARD_START_X = Global.iDevPixelX(sx);
	final float CARD_START_Y = Global.iDevPixelY(sy);
	final float CARD_BETWEEN_X = Global.iDevPixelX(bx);
	final float CARD_BETWEEN_Y = Global.iDevPixelY(by);

	/**
	 * Tag for the pay-table child. draw skips the card grid and all line drawing while a child
	 * with this tag exists.
	 */
	final int PAY_TABLE_TAG = Global.TAG_GAMENOTEPAY_LAYER;

	/**
	 * The order of the init calls matters. initVariables creates m_Eng, which later steps read.
	 * initImages creates m_sprProgress, which initLabels crops. initButtons creates btnSpin, whose
	 * position initLabels copies for the spin label. Scheduling comes last because onTime and
	 * onTimeHappy write to those labels and buttons.
	 */
	public void onEnter() {
		super.onEnter();
		Global.disableBackButtons(false);
		Global.extrasType = Global._BONUS_TYPES.ALL;
		Global.pauseMusic();
		initVariables();
		initImages();
		initButtons();
		initLabels();

	    schedule("onTime", 0.03f);
	    schedule("onTimeHappy", 1.00f);
	}
	
	/**
	 * Stores the window size and the X/Y scale factors relative to the base layout in Global.
	 * Every sprite in this layer is scaled by Global.scaleX and Global.scaleY.
	 */
	public GameLayer() {
		Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT = CCDirector.sharedDirector().winSize().height;
		Global.scaleY = Global.SCREEN_HEIGHT / Global.BASE_HEIGHT;
		Global.scaleX = Global.SCREEN_WIDTH / Global.BASE_WIDTH;
		Global.convertX = Global.scaleX * Global.IPHONE_X;
		Global.convertY = Global.scaleY * Global.IPHONE_Y;
	}

	/**
	 * Creates a fresh Engine for this visit and gives it the row spacing, then returns the spin
	 * state to idle (tick -1, no scatters, line preview on).
	 */
	void initVariables() {
		m_Eng = new Engine();
		m_Eng.SetCardBetweenY(CARD_BETWEEN_Y);

		m_bDrawRuleLine = true;
		m_nSlotTick = -1;
		scatterCount = 0;

		// happy time
		Date date = new Date( );
	    long t = date.getTime(); 
		// Milliseconds elapsed since the happy period was last switched on or off. These
		// timestamps are written in onTimeHappy.
		long lDeltaHappy = t - Global.g_nHappyLatest;
		long lDeltaHappyOff = t - Global.g_nHappyLatestOff;

		// Remaining seconds are the full length minus the whole seconds elapsed. For example,
		// 95,400 ms elapsed gives 95 s, so g_nHappyTime = HAPPY_TIME − 95. A long absence drives
		// the value negative, and initButtons clamps that to 0.
		Global.g_nHappyTime = Global.HAPPY_TIME - (int) (lDeltaHappy / 1000);
		Global.g_nHappyTimeOff = Global.HAPPY_TIME_OFF - (int) (lDeltaHappyOff / 1000);
}
	
	public void initImages() {
		// dragSpr starts horizontally centred and below the bottom edge, at a negative y, with z
		// 20 so that it sits above every mask.
		dragSpr = CCSprite.sprite("din0_1.png");
		addChild(dragSpr, 20);
		dragSpr.setScaleX(Global.scaleX);
		dragSpr.setScaleY(Global.scaleY);
		dragSpr.setPosition(Global.SCREEN_WIDTH / 2,
				-Global.iDevPixelY(100));

		// fadeActionSec waits 5.25 s and then fades over 2.55 s. Run alongside the 2.25 s move to
		// the centre, this lets the sprite arrive, stay visible for a while and then fade out.
		CCDelayTime delayFadeDrag = CCDelayTime.action(5.25f);
		CCFadeOut fadeAction = CCFadeOut.action(2.5500002f);
		fadeActionSec = CCSequence.actions(delayFadeDrag, fadeAction);

		CCDelayTime delayDragGame = CCDelayTime.action(0.01f);
		CCCallFuncN callafterDragGame = CCCallFuncN.action(this, "afterTurnDragGame");

		// Runs Global.g_reptDragGame after a 0.01 s delay and then calls afterTurnDragGame, which
		// pushes one of the bonus scenes.
		sequenceDragGame = CCSequence.actions(delayDragGame, Global.g_reptDragGame,
				callafterDragGame);

		CCMoveTo moveDragGameAction = CCMoveTo.action(
				2.25f,
				CGPoint.ccp(Global.SCREEN_WIDTH / 2,
						Global.SCREEN_HEIGHT / 2));

		moveActDragGameSec = CCSequence.actions(moveDragGameAction);

		// Full-screen overlay at z 15. draw shows it only while free spins are active.
		sprMaskFreeGame = CCSprite.sprite("mask_theme_play.png");
		addChild(sprMaskFreeGame, 15);
		sprMaskFreeGame.setScaleX(Global.scaleX);
		sprMaskFreeGame.setScaleY(Global.scaleY);
		sprMaskFreeGame.setPosition(Global.SCREEN_WIDTH / 2,
				Global.SCREEN_HEIGHT / 2);

		// The background file name repeats the 1-based theme number. Theme index 2, for example,
		// loads theme_3_game_bg3.jpg.
		sprBG = CCSprite.sprite(CCFormatter.format("theme_%d_game_bg%d.jpg",  Global.g_nSelectedTheme+1,  Global.g_nSelectedTheme+1));addChild(sprBG, -1);
		sprBG.setScaleX(Global.scaleX);
		sprBG.setScaleY(Global.scaleY);
		sprBG.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
		// The frame delay is 0 because these frames are never played as an animation.
		// updateSpinButton picks frame 0 (normal) or frame 1 (free-spin art) directly by index.
		CCAnimation animationBG = CCAnimation.animation("backSpAnim",
				0.0f);
 		animationBG.addFrame(CCFormatter.format("theme_%d_game_bg%d.jpg", Global.g_nSelectedTheme+1, Global.g_nSelectedTheme+1));
		animationBG.addFrame(CCFormatter.format("theme_%d_game_bg%d_free.jpg", Global.g_nSelectedTheme+1, Global.g_nSelectedTheme+1));
		sprBG.addAnimation(animationBG);

		sprBar = CCSprite.sprite(CCFormatter.format("theme_%d_game_bar%d.png", Global.g_nSelectedTheme+1, Global.g_nSelectedTheme+1));
		addChild(sprBar, 1);
		sprBar.setScaleX(Global.scaleX);
		sprBar.setScaleY(Global.scaleY);
		sprBar.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);

		int i, j, k;
	       
		// Each leaf is drawn at twice the layer scale and gets the frames leaf_5 to leaf_26, which
		// is 22 frames. That count matches the % 22 used when draw picks a leaf frame.
		leafSpr = new CCSprite[LEAF_CNT];
		for (i = 0; i < LEAF_CNT; i++) {
			leafSpr[i] = CCSprite.sprite("leaf_5.png");
			addChild(leafSpr[i], 16);
			leafSpr[i].setScaleX(Global.scaleX * 2.f);
			leafSpr[i].setScaleY(Global.scaleY * 2.f);
			CCAnimation leafAnimation = CCAnimation.animation("leafAnimation",
					0.2f);
			for (k = 5; k <= 26; k++) {
				leafAnimation.addFrame(CCFormatter
						.format("leaf_%d.png", k));
			}
			leafSpr[i].addAnimation(leafAnimation);			
		}
		
		// Loads one sprite per card type 0 to 11. Types 0 to 7 map to theme_N_icon_1 to
		// theme_N_icon_8. The joker and scatter load extra frames whose counts come from the
		// per-theme tables at the bottom of the class.
		for (i = 0; i < 12; i++) {
			if (i < 8) {
				String str = String.format("theme_%d_icon_%d.png", Global.g_nSelectedTheme+1, (i+1));
				m_sprIcons[i] = CCSprite.sprite(str);
			}
			if (i == SCATTER_CARD) {
				String str = String.format("theme_%d_icon_900.png", Global.g_nSelectedTheme+1);
				m_sprIcons[i] = CCSprite.sprite(str);

				CCAnimation animation = CCAnimation.animation("SCATTER_CARD", 0.2f);
		        // The scatter frames are files 901 up to 900 + freeAnimationSize[theme]. With a
		        // count of 17, that is frames 901 to 917. draw takes its frame index modulo the
		        // same count, so the two must stay in step.
		        for (k = 901; k <= freeAnimationSize[Global.g_nSelectedTheme] + 900; k++) {
		            animation.addFrame(CCFormatter.format("theme_%d_icon_%d.png", Global.g_nSelectedTheme+1, k));
		        }
				m_sprIcons[i].addAnimation(animation);
				}

			if (i == JOKER_CARD) {
				String str = String.format("theme_%d_icon_1000.png", Global.g_nSelectedTheme+1);
				m_sprIcons[i] = CCSprite.sprite(str);			

		
				CCAnimation animation = CCAnimation.animation("joker", 0.2f);
		        for (k = 1001; k <= jokerAnimationSize[Global.g_nSelectedTheme] + 1000; k++) {
		            animation.addFrame(CCFormatter.format("theme_%d_icon_%d.png", Global.g_nSelectedTheme+1, k));
		        }
				m_sprIcons[i].addAnimation(animation);
							
				// Pulses the joker sprite once: it grows by 1.25 and then shrinks by 0.8, and
				// because 1.25 × 0.8 = 1 it ends at its original scale.
				CCIntervalAction dAction = CCScaleBy.action(1.f, 1.25f, 1.25f);
				CCIntervalAction d2Action = CCScaleBy.action(1.f, 0.8f, 0.8f);

				CCRepeat repeatD = CCRepeat.action(dAction, 1);
				CCRepeat repeatD2 = CCRepeat.action(d2Action, 1);
				CCDelayTime.action(0.1f);
				
				CCSequence sequenceD = CCSequence.actions(repeatD, repeatD2);
				m_sprIcons[i].runAction(sequenceD);	
				}
		
			//BONUS CARD
			if (i == BONUS_CARD) {
				// The bonus and diamond cards use images shared by all themes (theme_x). The bonus
				// has frames 1101 to 1107, which is 7, and the diamond has frames 1201 to 1211,
				// which is 11. These match the % 7 and % 11 used in draw.
				m_sprIcons[i] = CCSprite.sprite("theme_x_icon_1100.png");
			
				CCAnimation animation = CCAnimation.animation("bonus", 0.2f);
				for (k = 1101; k <= 1107; k++) {
					animation.addFrame(CCFormatter.format("theme_x_icon_%d.png", k));
				}
			
	
				m_sprIcons[i].addAnimation(animation);

				}
			
			
			//DIAMOND CARD
			if (i == DIAM_5_CARD) {
				m_sprIcons[i] = CCSprite.sprite("theme_x_icon_1200.png");
			
				CCAnimation animation = CCAnimation.animation("DIAM_5_CARD_ANIM", 0.2f);
		
				for (k = 1201; k <= 1211; k++) {
					animation.addFrame(CCFormatter.format("theme_x_icon_%d.png", k));
				}
				m_sprIcons[i].addAnimation(animation);
			}
			
			// Applies the layer scale to each of the 12 icon sprites after it is created,
			// whichever branch created it.
			m_sprIcons[i].setScaleX(Global.scaleX);
			m_sprIcons[i].setScaleY(Global.scaleY);
		}

		// Bonus icons
		for (i = 0; i < 3; i++) {
			// Loads the three multiplier badge images into m_doubleIcons. playMultGameLuck creates
			// its own sprites from the same file names.
			String str = String.format("icon_double%d.png", i+1);
			m_doubleIcons[i] = CCSprite.sprite(str);
			m_doubleIcons[i].setScaleX(Global.scaleX);
			m_doubleIcons[i].setScaleY(Global.scaleY);
		}
				
		// The frame sits on the cell at column 0, third visible row, which is the cell
		// playChampAnim checks. draw shows the frame only while the reels are spinning.
		m_champFrameIcon = CCSprite.sprite("champ_frame.png");
		addChild(m_champFrameIcon, 2);
		m_champFrameIcon.setScaleX(Global.scaleX);
		m_champFrameIcon.setScaleY(Global.scaleY);

		CGPoint ptFrame = CGPoint.ccp(CARD_START_X, CARD_START_Y - 2 * CARD_BETWEEN_Y);
		m_champFrameIcon.setPosition(ptFrame);
		
		m_champFrameTable = CCSprite.sprite("champ_frametable.png");
		addChild(m_champFrameTable, 3);
		m_champFrameTable.setScaleX(Global.scaleX);
		m_champFrameTable.setScaleY(Global.scaleY);
		m_champFrameTable.setPosition(Global.iDevPixelX(35), Global.iDevPixelY(120));
		
		// Tappable counter icon drawn at two thirds of the layer scale. Tapping it opens
		// NoteLayer, and playChampAnim flies a card to its position.
		champ2 = CCMenuItemImage.item(String.format("theme_%d_icon_1.png", Global.g_nSelectedTheme+1), String.format("theme_%d_icon_1.png", Global.g_nSelectedTheme+1), this, "onChampNote");
		champ2.setScaleX(2 * Global.scaleX/3.f);
		champ2.setScaleY(2 * Global.scaleY/3.f);
		champ2.setPosition(Global.iDevPixelX(34), Global.iDevPixelY(135));
		CCMenu menu = CCMenu.menu(champ2);
		menu.setPosition(CGPoint.zero());
		addChild(menu, 4);

		// Shows g_champCnt1 out of 50. onTime and compareCards refresh the text. The font path
		// uses the 0-based theme index, unlike the image names, which add 1.
		m_champCnt1 = CCLabel.makeLabel(Global.g_champCnt1 + "/50",
				CGSize.make(Global.iDevPixelX(50), Global.iDevPixelY(18)),
				CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", 
						Global.g_nSelectedTheme), Global.iDevPixelX(12));
		m_champCnt1.setColor(ccColor3B.ccc3(133, 54, 22));
		
		addChild(m_champCnt1, 4);
		m_champCnt1.setPosition(Global.iDevPixelX(35), Global.iDevPixelY(92));
		
		// Winning-cell highlight with frames icon_square_1_1 to icon_square_1_4. draw cycles
		// through them with (counter / 4) % 4 and visits the sprite directly, without adding it as
		// a child.
		m_highlightIcon = CCSprite.sprite("icon_square_1_1.png");
        CCAnimation animation = CCAnimation.animation("highlight", 0.2f);
        for (k = 1; k <= 4; k++) {
            animation.addFrame(CCFormatter.format("icon_square_1_%d.png", k));
        }
		m_highlightIcon.addAnimation(animation);
		
		// toprow is a distance down from the top edge in base units. locIndex 0 selects the only
		// entry in each one-element position array below.
		int toprow =  15;
        int locIndex = 0;

		{
			float[] prssSprX = new float[]{260.0f};
			float[] prssSprY = new float[]{toprow};
			CCSprite prssSpr = CCSprite.sprite("stat_stars.png");
			addChild(prssSpr, 1);
			prssSpr.setScaleX(Global.scaleX);
			prssSpr.setScaleY(Global.scaleY);
			prssSpr.setPosition(Global.iDevPixelX(prssSprX[locIndex]),Global.SCREEN_HEIGHT - Global.iDevPixelY(prssSprY[locIndex]));
		}

		{
			float[] m_sprProgressX = new float[]{230.0f};
			float[] m_sprProgressY = new float[]{toprow};
			// The empty bar and the filled bar share one position and the anchor (0, 0.5).
			// Cropping the filled bar's texture rectangle from the right therefore shows progress
			// growing to the right from the same left edge.
			m_sprProgressEmp = CCSprite.sprite("progress_empty.png");
			m_sprProgressEmp.setScaleX(Global.scaleX);
			m_sprProgressEmp.setScaleY(Global.scaleY);
			addChild(m_sprProgressEmp, 1);
			m_sprProgressEmp.setAnchorPoint(0.f, 0.5f);
			m_sprProgressEmp.setPosition(Global.iDevPixelX(m_sprProgressX[locIndex]),
					Global.SCREEN_HEIGHT - Global.iDevPixelY(m_sprProgressY[locIndex]));
			m_fProgressBarWidth = m_sprProgressEmp.getContentSize().getWidth();
		}
		
		{
			float[] m_sprProgressX = new float[]{230.0f};
			float[] m_sprProgressY = new float[]{toprow};
			m_sprProgress = CCSprite.sprite("progress.png");
			m_sprProgress.setScaleX(Global.scaleX);
			m_sprProgress.setScaleY(Global.scaleY);
			addChild(m_sprProgress, 1);
			m_sprProgress.setAnchorPoint(0.f, 0.5f);
			m_sprProgress.setPosition(Global.iDevPixelX(m_sprProgressX[locIndex]),
					Global.SCREEN_HEIGHT - Global.iDevPixelY(m_sprProgressY[locIndex]));
			// This assignment replaces the width read from the empty bar. The filled bar's width
			// is the one used for every progress calculation.
			m_fProgressBarWidth = m_sprProgress.getContentSize().getWidth();
		}
		
		// A pool of 12 coin sprites, reused by animCoin by index. inGameAnim uses indices 0 to 11,
		// and each coin removes itself when its flight ends.
		coinSps = new CCSprite[12];
		for (k = 0; k < coinSps.length; k++) {
			coinSps[k] = CCSprite.sprite("coin1.png");
			coinSps[k].setScaleX(Global.scaleX);
			coinSps[k].setScaleY(Global.scaleY);
		}
		
		bigCoinSps = new CCSprite[100];
		for (k = 0; k < bigCoinSps.length; k++) {
			bigCoinSps[k] = CCSprite.sprite("bigcoin1.png");
			bigCoinSps[k].setScaleX(Global.scaleX/10);
			bigCoinSps[k].setScaleY(Global.scaleY/10);
		}

		// Creates one mask per visible cell at z 0. For example, mask [1][2] sits at (CARD_START_X
		// + 2·CARD_BETWEEN_X, CARD_START_Y − CARD_BETWEEN_Y).
		for (i = 0; i < 3; i++) {
			for (j = 0; j < 5; j++) {
				m_sprIconsMasks[i][j] = CCSprite.sprite("icon_mask.png");
				m_sprIconsMasks[i][j].setScaleX(Global.scaleX);
				m_sprIconsMasks[i][j].setScaleY(Global.scaleY);
				CGPoint ptPos = CGPoint.ccp(CARD_START_X + j * CARD_BETWEEN_X, CARD_START_Y - i * CARD_BETWEEN_Y);
				m_sprIconsMasks[i][j].setPosition(ptPos);
				addChild(m_sprIconsMasks[i][j], 0);
			}
		}
	}
	
	/**
	 * Builds every tappable control and puts them all in a single menu positioned at the origin,
	 * so their positions are layer coordinates. Bottom-row items are placed row1 units above the
	 * bottom edge, and top items are placed toprow units below the top edge.
	 */
	public void initButtons() {
        int toprow =  15;
        int locIndex = 0; 
        int row1 = 15;
        int sX, sY;

		float[] btnBuyX = new float[]{110.f};
		float[] btnBuyY = new float[]{toprow};
		
		CCMenuItemImage btnBuy = CCMenuItemImage.item("stat_coins.png", "stat_coins.png", this, "onClickStore");
		btnBuy.setScaleX(Global.scaleX);
		btnBuy.setScaleY(Global.scaleY);
		btnBuy.setPosition(Global.iDevPixelX(btnBuyX[locIndex]),
				Global.SCREEN_HEIGHT - Global.iDevPixelY(btnBuyY[locIndex]));

		float[] btnBackX = new float[]{40.f};
		float[] btnBackY = new float[]{toprow};
		CCMenuItemImage btnBack = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBack");
		btnBack.setScaleX(Global.scaleX);
		btnBack.setScaleY(Global.scaleY);
		// The back button is measured from the right edge, btnBackX units in from it.
		btnBack.setPosition(Global.SCREEN_WIDTH - Global.iDevPixelX(btnBackX[locIndex]),
		    Global.SCREEN_HEIGHT - Global.iDevPixelY(btnBackY[locIndex]));

		{
			float[] btnLineDecreaseX = new float[]{25.f};
        	float[] btnLineDecreaseY = new float[]{row1};
        	sX = (int) btnLineDecreaseX[locIndex];
        	sY = (int) btnLineDecreaseY[locIndex];
        	btnLineDecrease = CCMenuItemImage.item("btnMinus.png", "btnMinus.png", this, "onLineDecrease"); 
			btnLineDecrease.setScaleX(Global.scaleX); 
			btnLineDecrease.setScaleY(Global.scaleY);
			btnLineDecrease.setPosition(Global.iDevPixelX(sX), Global.iDevPixelY(sY));		
	        // The disabled image is what these items show while updateEnabledButtons turns them
	        // off during a spin.
	        btnLineDecrease.setDisabledImage(CCSprite.sprite("btnMinus_dis.png"));

        	float[] btnLineIncreaseX = new float[]{65.f};
        	float[] btnLineIncreaseY = new float[]{row1};
        	sX = (int) btnLineIncreaseX[locIndex];
        	sY = (int) btnLineIncreaseY[locIndex];
        	btnLineIncrease = CCMenuItemImage.item("btnPlus.png", "btnPlus.png", this, "onLineIncrease"); 
			btnLineIncrease.setScaleX(Global.scaleX); 
			btnLineIncrease.setScaleY(Global.scaleY);
			btnLineIncrease.setPosition(Global.iDevPixelX(sX), Global.iDevPixelY(sY));		
	        btnLineIncrease.setDisabledImage(CCSprite.sprite("btnPlus_dis.png"));

			float[] btnBetDecreaseX = new float[]{110.f};
	        float[] btnBetDecreaseY = new float[]{row1};
	        sX = (int)btnBetDecreaseX[locIndex];
	        sY = (int)btnBetDecreaseY[locIndex];
			btnBetDecrease = CCMenuItemImage.item("btnMinus.png", "btnMinus.png", this, "onBetDecrease");
			btnBetDecrease.setScaleX(Global.scaleX);
			btnBetDecrease.setScaleY(Global.scaleY);
			btnBetDecrease.setPosition(Global.iDevPixelX(sX), Global.iDevPixelY(sY));	  
	        btnBetDecrease.setDisabledImage(CCSprite.sprite("btnMinus_dis.png"));

			float[] btnBetIncreaseX = new float[]{150.f};
	        float[] btnBetIncreaseY = new float[]{row1};
	        sX = (int)btnBetIncreaseX[locIndex];
	        sY = (int)btnBetIncreaseY[locIndex];
			btnBetIncrease = CCMenuItemImage.item("btnPlus.png", "btnPlus.png", this, "onBetIncrease");
			btnBetIncrease.setScaleX(Global.scaleX);
			btnBetIncrease.setScaleY(Global.scaleY);
			btnBetIncrease.setPosition(Global.iDevPixelX(sX), Global.iDevPixelY(sY));
	        btnBetIncrease.setDisabledImage(CCSprite.sprite("btnPlus_dis.png"));

			float[] btnMaxLinesX = new float[]{212.f};
        	float[] btnMaxLinesY = new float[]{row1};
        	sX = (int) btnMaxLinesX[locIndex];
        	sY = (int) btnMaxLinesY[locIndex];
			btnMaxLines = CCMenuItemImage.item("btnMaxLineBlank.png", "btnMaxLineBlank.png", this, "onMaxLines");
			btnMaxLines.setScaleX(Global.scaleX);
			btnMaxLines.setScaleY(Global.scaleY);
			btnMaxLines.setPosition(Global.iDevPixelX(sX), Global.iDevPixelY(sY));
	        btnMaxLines.setDisabledImage(CCSprite.sprite("btnMaxLineBlank_dis.png"));
			
	        float[] btnLabelY2 = new float[]{0};
	 	
			// The max-bet, pay-table and auto-play images are blank. A localized caption is laid
			// over each one at z 10 with zero vertical offset. btnLabel is reassigned for each
			// caption, and the earlier labels stay on screen because they were already added as
			// children.
			btnLabel = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.game_max_bet),
					CGSize.make(Global.iDevPixelX(50), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), 
					Global.iDevPixelX(11));
			btnLabel.setColor(ccColor3B.ccc3(133,54,22));

			addChild(btnLabel, 10);
			btnLabel.setPosition(btnMaxLines.getPosition().x, btnMaxLines.getPosition().y - Global.iDevPixelY(btnLabelY2[locIndex]));
			

			float[] btnPayTableX = new float[]{295.f};
        	float[] btnPayTableY = new float[]{row1};
        	sX = (int) btnPayTableX[locIndex];
        	sY = (int) btnPayTableY[locIndex];
			CCMenuItemImage btnPayTable = CCMenuItemImage.item("btnPayTableBlank.png", "btnPayTableBlank.png", this, "onPayTable");
			btnPayTable.setScaleX(Global.scaleX);
			btnPayTable.setScaleY(Global.scaleY);
			btnPayTable.setPosition(Global.iDevPixelX(sX), Global.iDevPixelY(sY));

	        float[] btnLabelY = new float[]{0};
	 	
			btnLabel = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.game_pay_table),
					CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), 
					Global.iDevPixelX(11));
			btnLabel.setColor(ccColor3B.ccc3(133,54,22));

			addChild(btnLabel, 10);
			btnLabel.setPosition(btnPayTable.getPosition().x, btnPayTable.getPosition().y - Global.iDevPixelY(btnLabelY[locIndex]));
			

			float[] btnAutoPlayToggleX = new float[]{375.f};
        	float[] btnAutoPlayToggleY = new float[]{row1};
        	sX = (int) btnAutoPlayToggleX[locIndex];
        	sY = (int) btnAutoPlayToggleY[locIndex];
        
        	CCMenuItemImage btnAutoPlayOn = CCMenuItemImage.item("btnAutoPlayBlank.png", "btnAutoPlayBlank.png", this, "onAutoPlay");
        	CCMenuItemImage btnAutoPlayOff = CCMenuItemImage.item("btnAutoPlayBlank.png", "btnAutoPlayBlank.png", this, "onAutoPlay");
        	// Both toggle states use the same image, so only the caption shows the state. Selected
        	// index 0 means off and 1 means on. The toggle reports taps through onAutoPlay.
        	CCMenuItemToggle btnAutoPlayToggle = CCMenuItemToggle.item(this, "onAutoPlay", btnAutoPlayOff, btnAutoPlayOn);        	
            btnAutoPlayToggle.setScaleX(Global.scaleX); 
            btnAutoPlayToggle.setScaleY(Global.scaleY);
            btnAutoPlayToggle.setPosition(Global.iDevPixelX(sX), Global.iDevPixelY(sY));

            btnLabelAuto = CCLabel.makeLabel(Global.mActivityContext.getResources().getText(R.string.game_auto) + " " + Global.mActivityContext.getResources().getText(R.string.game_off),
					CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), 
					Global.iDevPixelX(11));
			btnLabelAuto.setColor(ccColor3B.ccc3(133,54,22));

			addChild(btnLabelAuto, 10);
			btnLabelAuto.setPosition(btnAutoPlayToggle.getPosition().x, btnAutoPlayToggle.getPosition().y - Global.iDevPixelY(0));
            
            // Restores the toggle and its caption from Global.g_autoSpins, so auto play stays on
            // after the player leaves this scene and comes back.
            if (Global.g_autoSpins == 0) {
            	btnAutoPlayToggle.setSelectedIndex(0);
            	btnLabelAuto.setString(Global.mActivityContext.getResources().getText(R.string.game_auto) + " " + Global.mActivityContext.getResources().getText(R.string.game_off));
            } else {
            	btnAutoPlayToggle.setSelectedIndex(1);
            	btnLabelAuto.setString(Global.mActivityContext.getResources().getText(R.string.game_auto) + " " + Global.mActivityContext.getResources().getText(R.string.game_on));
            }

    		float[] btnSpinX = new float[]{447.f};
			float[] btnSpinY = new float[]{36.f};
			// The tappable spin item. Above it sits btnSpinSpr at z 9, and draw steps through its
			// 12-frame animation while no auto or free spins are active.
			btnSpin = CCMenuItemImage.item("btnSpin1.png", "btnSpin1.png", this, "onSpin");
			btnSpin.setScaleX(Global.scaleX);
			btnSpin.setScaleY(Global.scaleY);
			btnSpin.setPosition(Global.iDevPixelX(btnSpinX[locIndex]), Global.iDevPixelY(btnSpinY[locIndex]));

			btnSpinSpr = CCSprite.sprite("btnSpin1.png");
			btnSpinSpr.setScaleX(Global.scaleX);
			btnSpinSpr.setScaleY(Global.scaleY);
			btnSpinSpr.setPosition(Global.iDevPixelX(btnSpinX[locIndex]), Global.iDevPixelY(btnSpinY[locIndex]));
			CCAnimation animation = CCAnimation.animation("spinBtnAnim", 0.2f);
			for (int k = 1; k <= 12; k++) {
				animation.addFrame(CCFormatter.format("btnSpin%d.png", k));
			}
			btnSpinSpr.addAnimation(animation);
			addChild(btnSpinSpr, 9);

			
			// The double-or-nothing offer stays hidden until setStartStat shows it after a
			// finished spin that won.
			btnDouble = CCMenuItemImage.item("btnDoube1.png", "btnDoube1.png", this, "onDoublePlay");
			btnDouble.setScaleX(Global.scaleX);
			btnDouble.setScaleY(Global.scaleY);
			btnDouble.setPosition(Global.iDevPixelX(447), Global.iDevPixelY(90));
			btnDouble.setVisible(false);

			btnDoubleSpr = CCSprite.sprite("btnDoube1.png");
			btnDoubleSpr.setScaleX(Global.scaleX);
			btnDoubleSpr.setScaleY(Global.scaleY);
			btnDoubleSpr.setPosition(Global.iDevPixelX(447), Global.iDevPixelY(90));
			CCAnimation animationDouble = CCAnimation.animation("doubleBtnAnim", 0.2f);
			for (int k = 1; k <= 8; k++) {
				animationDouble.addFrame(CCFormatter.format("btnDoube%d.png", k));
			}
			btnDoubleSpr.addAnimation(animationDouble);
			addChild(btnDoubleSpr, 9);
			btnDoubleSpr.setVisible(false);
			
			btnHappy = CCMenuItemImage.item("hh_invite.png", "hh_invite.png", this, "onClickHappy");
			btnHappy.setScaleX(Global.scaleX);
			btnHappy.setScaleY(Global.scaleY);
			btnHappy.setPosition(Global.iDevPixelX(38), Global.SCREEN_HEIGHT - Global.iDevPixelY(70));

			// Formats the remaining happy seconds as mm:ss: minutes are (t % 3600) / 60 and
			// seconds are t % 60. For example, 754 shows as 12:34. Whole hours are dropped, so
			// 3700 shows as 01:40.
			m_lblHappyTime = CCLabel.makeLabel(String.format("%02d:%02d", (Global.g_nHappyTime % 3600) / 60, (Global.g_nHappyTime % 3600) % 60), "fonts/def.ttf", Global.iDevPixelX(10));
			m_lblHappyTime.setColor(ccColor3B.ccWHITE);
			addChild(m_lblHappyTime, 10);
			m_lblHappyTime.setPosition(Global.iDevPixelX(38), Global.SCREEN_HEIGHT - Global.iDevPixelY(69));
			
	        // A countdown that has already run out, including a negative value left by
	        // initVariables after a long absence, is stored as 0 and the label is blanked.
	        if (Global.g_nHappyTime <= 0) {
	        	Global.g_nHappyTime = 0;
	        	
				m_lblHappyTime.setString(" ");
	        }
			
			
			// Stays hidden until onTimeHappy first runs, one second after entry, and decides from
			// the countdown. Enabled only in a window, so that the first tick sees no change.
			btnHappy.setVisible(false);
			btnHappy.setIsEnabled(Global.g_nHappyTime > 0);
			m_lblHappyTime.setVisible(false);

			// Every menu item must be listed here to receive taps. The caption labels sit outside
			// the menu, directly on the layer.
			CCMenu menu = CCMenu.menu(btnBack, btnLineDecrease, btnLineIncrease, btnBetDecrease, btnBetIncrease, btnPayTable, btnMaxLines, btnAutoPlayToggle, btnSpin, btnBuy, btnDouble, btnHappy);
			addChild(menu, 1);
			menu.setPosition(CGPoint.zero());
		}
	}
	
	/**
	 * Creates the value labels and static captions. Most of them are refreshed later by onTime,
	 * onSpin or the button handlers.
	 */
	public void initLabels() {
		int toprow =  15;
		int locIndex = 0;


		{
			float[] m_lblScoreX = new float[]{130.f};
			float[] m_lblScoreY = new float[]{toprow};
			m_lblScore = CCLabel.makeLabel(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fCoin), CGSize.make(Global.iDevPixelX(90), Global.iDevPixelY(14)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(11));
			m_lblScore.setColor(ccColor3B.ccWHITE);
			addChild(m_lblScore, 1);
			m_lblScore.setPosition(Global.iDevPixelX(m_lblScoreX[locIndex]),Global.SCREEN_HEIGHT - Global.iDevPixelY(m_lblScoreY[locIndex]));
		}

		{
			float[] m_lblEndedGameCountX = new float[]{210.f};
			float[] m_lblEndedGameCountY = new float[]{12};
			// Shows g_nEndGameCount + 1, so a stored count of 0 displays as 1.
			m_lblEndedGameCount = CCLabel.makeLabel(String.format("%d", Global.g_nEndGameCount+1), CGSize.make(Global.iDevPixelX(100), Global.iDevPixelY(20)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(15));
			m_lblEndedGameCount.setColor(ccColor3B.ccWHITE);
			addChild(m_lblEndedGameCount, 1);
			m_lblEndedGameCount.setPosition(Global.iDevPixelX(m_lblEndedGameCountX[locIndex]), Global.SCREEN_HEIGHT - Global.iDevPixelY(m_lblEndedGameCountY[locIndex]));
		}

		{
			float[] m_lblBettedCoinX = new float[]{350.f};
			float[] m_lblBettedCoinY = new float[]{toprow};
			// Level progress in percent is 100 × (betted − previous target) / (current target −
			// previous target). With targets 1000 and 3000 and 2000 betted, that is 50%. onSpin
			// and displayBettedProgress use the same formula.
			m_lblBettedCoin = CCLabel.makeLabel(String.format("%.0f", 100*(Global.g_fBettedCoin - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))/(Global.calculateTargetBettedCoin(Global.g_nEndGameCount) - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))) + "%", CGSize.make(Global.iDevPixelX(90), Global.iDevPixelY(14)),
					CCLabel.TextAlignment.LEFT, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(10));
			m_lblBettedCoin.setColor(ccColor3B.ccWHITE);
			addChild(m_lblBettedCoin, 1);
			m_lblBettedCoin.setPosition(Global.iDevPixelX(m_lblBettedCoinX[locIndex]),Global.SCREEN_HEIGHT - Global.iDevPixelY(m_lblBettedCoinY[locIndex]));
		}

		// Crops the filled bar to the same ratio of its full width. At 50% of a 200-pixel texture,
		// 100 pixels remain visible.
		m_sprProgress.setTextureRect(CGRect.make(0, 0, (m_fProgressBarWidth*(Global.g_fBettedCoin-Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))/(Global.calculateTargetBettedCoin(Global.g_nEndGameCount) - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))), m_sprProgress.getContentSize().getHeight()));


		int row2 = 38;

		{
			float[] m_lblLinesX = new float[]{64.f};
			float[] m_lblLinesY = new float[]{row2+1};
			m_lblLines = CCLabel.makeLabel(String.format("%d", Global.g_nRuleLineCount), CGSize.make(Global.iDevPixelX(100), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(12));
			m_lblLines.setColor(ccColor3B.ccWHITE);
			addChild(m_lblLines, 1);
			m_lblLines.setPosition(Global.iDevPixelX(m_lblLinesX[locIndex]),Global.iDevPixelY(m_lblLinesY[locIndex]));
		}

		{
			float[] m_lblBetUnitX = new float[]{145.f};
			float[] m_lblBetUnitY = new float[]{row2+1};
			// The bet unit is Global.fBets[g_nBetIndex]. US formatting adds thousands separators,
			// so 1000 displays as 1,000.
			m_lblBetUnit = CCLabel.makeLabel(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex]), CGSize.make(Global.iDevPixelX(100), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(12));
			m_lblBetUnit.setColor(ccColor3B.ccWHITE);
			addChild(m_lblBetUnit, 1);
			m_lblBetUnit.setPosition(Global.iDevPixelX(m_lblBetUnitX[locIndex]),Global.iDevPixelY(m_lblBetUnitY[locIndex]));
		}

		{
			float[] m_lblTotalBetX = new float[]{250.f};
			float[] m_lblTotalBetY = new float[]{row2+1};
			// The total stake is bet unit × lines, so 20 lines at 5 display as 100. onSpin charges
			// exactly this amount.
			m_lblTotalBet = CCLabel.makeLabel(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex] * Global.g_nRuleLineCount), CGSize.make(Global.iDevPixelX(100), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(12));
			m_lblTotalBet.setColor(ccColor3B.ccWHITE);
			addChild(m_lblTotalBet, 1);
			m_lblTotalBet.setPosition(Global.iDevPixelX(m_lblTotalBetX[locIndex]),Global.iDevPixelY(m_lblTotalBetY[locIndex]));
		}

		{
			float[] m_lblWinCoinX = new float[]{365.f};
			float[] m_lblWinCoinY = new float[]{row2+1};
			// Starts empty. onTime fills it with the current win on its first tick.
			m_lblWinCoin = CCLabel.makeLabel("", CGSize.make(Global.iDevPixelX(100), Global.iDevPixelY(14)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(12));
			m_lblWinCoin.setColor(ccColor3B.ccWHITE);
			addChild(m_lblWinCoin, 1);
			m_lblWinCoin.setPosition(Global.iDevPixelX(m_lblWinCoinX[locIndex]),Global.iDevPixelY(m_lblWinCoinY[locIndex]));
		}

		{
			// The caption sits exactly on btnSpin. updateSpinButton later changes its text to show
			// free or auto spins. The second setColor overrides the first.
			m_lblSpinBtn = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.game_spin), CGSize.make(Global.iDevPixelX(50), Global.iDevPixelY(80)),
					CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(16));
			m_lblSpinBtn.setColor(ccColor3B.ccRED);

			m_lblSpinBtn.setColor(ccColor3B.ccc3(133,54,22));

			addChild(m_lblSpinBtn, 10);
			m_lblSpinBtn.setPosition(btnSpin.getPosition());
		}

		{
			// Static captions for the lines, bet, total bet and win values. They are left-aligned
			// in a wide box, so their x coordinates mark where the text starts.
			float[] btnLabelX = new float[]{138.f};
			float[] btnLabelY = new float[]{row2};
	 	
			btnLabel = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.game_lines),
					CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.LEFT, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), 
					Global.iDevPixelX(12));
			btnLabel.setColor(ccColor3B.ccWHITE);

			addChild(btnLabel, 10);
			btnLabel.setPosition(Global.iDevPixelX(btnLabelX[locIndex]), Global.iDevPixelY(btnLabelY[locIndex]));
			
		}

		{
			float[] btnLabelX = new float[]{222.f};
			float[] btnLabelY = new float[]{row2};
	 	
			btnLabel = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.game_bet),
					CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.LEFT, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), 
					Global.iDevPixelX(12));
			btnLabel.setColor(ccColor3B.ccWHITE);

			addChild(btnLabel, 10);
			btnLabel.setPosition(Global.iDevPixelX(btnLabelX[locIndex]), Global.iDevPixelY(btnLabelY[locIndex]));
			
		}

		{
			float[] btnLabelX = new float[]{309.f};
			float[] btnLabelY = new float[]{row2};
	 	
			btnLabel = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.game_total_bet),
					CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.LEFT, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), 
					Global.iDevPixelX(12));
			btnLabel.setColor(ccColor3B.ccWHITE);

			addChild(btnLabel, 10);
			btnLabel.setPosition(Global.iDevPixelX(btnLabelX[locIndex]), Global.iDevPixelY(btnLabelY[locIndex]));
			
		}

		{
			float[] btnLabelX = new float[]{425.f};
			float[] btnLabelY = new float[]{row2};
	 	
			btnLabel = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.game_win),
					CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(18)),
					CCLabel.TextAlignment.LEFT, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), 
					Global.iDevPixelX(12));
			btnLabel.setColor(ccColor3B.ccWHITE);

			addChild(btnLabel, 10);
			btnLabel.setPosition(Global.iDevPixelX(btnLabelX[locIndex]), Global.iDevPixelY(btnLabelY[locIndex]));			
		}
	}
	
	/**
	 * runSlot calls this with true on every tick while any column spins, and compareCards calls it
	 * with false once the spin is scored. It disables the line and bet buttons during a spin. The
	 * double offer appears only after a spin that won something, and only when no auto or free
	 * spins are pending.
	 */
	public void setStartStat(boolean isStartGame) {
		m_Eng.m_bStartSlot = isStartGame;
		updateEnabledButtons(!isStartGame);

		if (!isStartGame && Global.g_fWinningCoin > 0.0f && Global.g_autoSpins == 0 && Global.g_freeSpins == 0) {			
			btnDouble.setVisible(true);
			btnDoubleSpr.setVisible(true);
			
			CCAnimation doubleFrameAnim = CCAnimation.animation("doubleAnim", 0.2f);
			for (int k = 1; k <= 8; k++) {
				doubleFrameAnim.addFrame(CCFormatter.format("btnDoube%d.png", k));
			}
			// Plays the 8 double-button frames over 1 s, four times. Alongside that runs one
			// pulse, 1.25 followed by 0.8, which returns the button to its original scale.
			CCIntervalAction doubleFrameAction = CCAnimate.action(1.0f, doubleFrameAnim, false);
			CCRepeat repeatDouble = CCRepeat.action(doubleFrameAction, 4);
			CCSequence sequenceDouble = CCSequence.actions(repeatDouble);
			btnDoubleSpr.runAction(sequenceDouble);
			
			CCIntervalAction dAction = CCScaleBy.action(1.f, 1.25f, 1.25f);
			CCIntervalAction d2Action = CCScaleBy.action(1.f, 0.8f, 0.8f);
			
			CCRepeat repeatD = CCRepeat.action(dAction, 1);
			CCRepeat repeatD2 = CCRepeat.action(d2Action, 1);
			
			CCSequence sequenceD = CCSequence.actions(repeatD, repeatD2);
			btnDoubleSpr.runAction(sequenceD);
		} else {
			btnDouble.setVisible(false);
			btnDoubleSpr.setVisible(false);
		}	
	}
	
	/**
	 * Every handler here returns early once Global.g_bGameEnd is set, so the screen stops reacting
	 * after the game has ended.
	 */
	public void onBack(Object sender) {
		if (Global.g_bGameEnd) return;
		goBack();
	}	
	public void goBack() {
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		CCScene scene = TitleLayer.scene();
		// pushScene keeps this scene on the director's stack beneath the title scene, rather than
		// replacing it.
		CCDirector.sharedDirector().pushScene(new CCSlideInBTransition(0.7f, scene));
	}
	
	public void onMore(Object sender) {
		if (Global.g_bGameEnd) return;
		Global.mActivityContext.on_more();
	}

	public void onChampNote(Object sender) {
		if (Global.g_bGameEnd) return;
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		// The note layer is added as a child at z 23, above every sprite on this layer.
		addChild(new NoteLayer(0), 23, Global.TAG_GAMENOTE_LAYER);
	}
	
	public void onClickStore(Object object) {
		if (Global.g_bGameEnd) return;
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		// Opens the store only when no child tagged TAG_STORE_LAYER is present.
		CCNode node = getChildByTag(Global.TAG_STORE_LAYER);
		if (node == null) {
			// Not reached when a child with the store tag is already present, which prevents
			// opening a second store on top of the first.
			CCScene scene = StoreLayer.scene();
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.7f, scene));
		}
	}
	
	public void onClickHappy(Object object) {
		// Also ignored while Global.g_overlayOn is set.
		if (Global.g_overlayOn) return;
		if (Global.g_bGameEnd) return;
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCNode node = getChildByTag(Global.TAG_HAPPY_LAYER);
		if (node == null) {
			CCScene scene = StoreHappyLayer.scene();
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.7f, scene));
		}
	}
	
	public void onDoublePlay(Object sender) {
		if (Global.g_bGameEnd) return;
		btnDoubleSpr.setVisible(false);
		btnDouble.setVisible(false);
		CCScene scene = DoubleGame.scene();
		// replaceScene discards this scene instead of keeping it underneath, so the double game
		// returns to the game screen only by building a new one.
		CCDirector.sharedDirector().replaceScene(new CCSlideInTTransition(0.7f, scene));
	}
	
    /**
     * Ignored, with the back sound, after the game has ended, during a spin, or while free spins
     * remain, so the stake cannot change mid-round. Decreasing wraps around, so 1 line becomes 20.
     * The total-bet label is recomputed with the new count.
     */
    public void onLineDecrease(Object sender)
    {
    	if (Global.g_bGameEnd) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
    		return;
    	}
        if (m_Eng.m_bStartSlot) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }
        if (Global.g_freeSpins > 0) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }
        
    	Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);        
        m_bDrawRuleLine = true;
        Global.g_nRuleLineCount--;
        if (Global.g_nRuleLineCount < 1)
        	Global.g_nRuleLineCount = 20;
        m_lblLines.setString(String.format("%d", Global.g_nRuleLineCount));
        m_lblTotalBet.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex] * Global.g_nRuleLineCount));
    }

    /**
     * Same guards as onLineDecrease. Increasing wraps from 20 back to 1.
     */
    public void onLineIncrease(Object sender)
    {
    	if (Global.g_bGameEnd) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
    		return;
    	}
        if (m_Eng.m_bStartSlot) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }
        if (Global.g_freeSpins > 0) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }

    	Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
        m_bDrawRuleLine = true;
        Global.g_nRuleLineCount++;
        if (Global.g_nRuleLineCount > 20)
        	Global.g_nRuleLineCount = 1;
        m_lblLines.setString(String.format("%d", Global.g_nRuleLineCount));
        m_lblTotalBet.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex] * Global.g_nRuleLineCount));
    }
    
    /**
     * The bet index runs from 0 to g_nAvailableBetCount inclusive. Decreasing from 0 wraps to the
     * highest available bet, so with an available count of 3 it goes from 0 to 3.
     */
    public void onBetDecrease(Object sender)
    {
    	if (Global.g_bGameEnd) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
    		return;
    	}
        if (m_Eng.m_bStartSlot) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }
        if (Global.g_freeSpins > 0) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }

    	Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
        Global.g_nBetIndex--;
        if (Global.g_nBetIndex < 0)
        	Global.g_nBetIndex = Global.g_nAvailableBetCount;
        m_lblBetUnit.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex]));
        m_lblTotalBet.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex] * Global.g_nRuleLineCount));
    }

    /**
     * Increasing past g_nAvailableBetCount wraps to 0. The unit and total labels both follow fBets
     * at the new index.
     */
    public void onBetIncrease(Object sender)
    {
    	if (Global.g_bGameEnd) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
    		return;
    	}
        if (m_Eng.m_bStartSlot) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }
        if (Global.g_freeSpins > 0) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }

        Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
        Global.g_nBetIndex++;
        if (Global.g_nBetIndex > Global.g_nAvailableBetCount)
        	Global.g_nBetIndex = 0;

        m_lblBetUnit.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex]));
        m_lblTotalBet.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex] * Global.g_nRuleLineCount));
    }
   
    /**
     * Not opened during a spin. The layer is added with PAY_TABLE_TAG, which makes draw stop
     * painting the grid and lines until it is removed.
     */
    public void onPayTable(Object sender)
    {
    	if (Global.g_bGameEnd) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
    		return;
    	}
        if (m_Eng.m_bStartSlot) return;

    	Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
    	addChild(new NotePayTableLayer(), 23, PAY_TABLE_TAG);
    }
    
    /**
     * Sets 20 lines and the highest available bet in one tap. With a top bet of 50, the total
     * becomes 1,000.
     */
    public void onMaxLines(Object sender)
    {
    	if (Global.g_bGameEnd) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
    		return;
    	}
        if (m_Eng.m_bStartSlot) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }
        if (Global.g_freeSpins > 0) {
    		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
            return;
        }
    	Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);

        Global.g_nRuleLineCount = 20;
        m_lblLines.setString(String.format("%d", Global.g_nRuleLineCount));
        
        Global.g_nBetIndex = Global.g_nAvailableBetCount;
        m_lblBetUnit.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex]));
        
        m_lblTotalBet.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.fBets[Global.g_nBetIndex] * Global.g_nRuleLineCount));
    }
    
    /**
     * Flips Global.g_autoSpins between 0 and 1 and updates the caption. Turning it on does not
     * start a spin. The chain begins when the next spin ends, because compareCards schedules
     * another onSpin while g_autoSpins is above 0.
     */
    public void onAutoPlay(Object sender)
    {    	
    	if (Global.g_autoSpins == 0) {
    		Global.g_autoSpins = 1;
    		btnLabelAuto.setString(Global.mActivityContext.getResources().getText(R.string.game_auto) + " " + Global.mActivityContext.getResources().getText(R.string.game_on));
    	} else {
    		Global.g_autoSpins = 0;
    		btnLabelAuto.setString(Global.mActivityContext.getResources().getText(R.string.game_auto) + " " + Global.mActivityContext.getResources().getText(R.string.game_off));
    		updateSpinButton();
    	}
    }
    	
    /**
     * A tap goes through the same path as a scheduled auto or free spin.
     */
    public void onSpin(Object sender) {
    	onSpin(0.03f);
    }
    /**
     * Also the selector that compareCards schedules. Unscheduling first makes each scheduled spin
     * fire only once. Pressing spin while the reels are turning does not start another spin; it
     * asks runSlot to stop the remaining columns quickly.
     */
    public void onSpin(float delta) {
    	
    	unschedule("onSpin");
    	
    	if (Global.g_bGameEnd) return;       

    	if (m_Eng.m_bStartSlot) {
    		isStopNow = true;
    	} else {
    		// The stake is lines × bet unit. For example, 20 lines at 5 costs 100. If coins fall
    		// short and no free spin is left, the store opens.
    		if (Global.g_freeSpins == 0 && Global.g_nRuleLineCount*Global.fBets[Global.g_nBetIndex] > Global.g_fCoin) {
    			Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
    			CCNode node = getChildByTag(Global.TAG_STORE_LAYER);
    			if (node == null) {
    				CCScene scene = StoreLayer.scene();
    				CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.7f, scene));
    			}
    		} else {
	    		// Clearing this lets runSlot schedule compareCards again once this spin's columns
	    		// have all stopped.
	    		m_bComparing = false;

	    		Global.playSystemEffect(Global._EFFECT_ID.E_SLOTTING);
	    		Global.g_fWinningCoin = 0.0f;
	    		// Tick 0 starts the stop sequence in runSlot. The win amount and previous results
	    		// are cleared first, so draw shows no old highlights during the spin.
	    		m_nSlotTick = 0;
	    		m_Eng.m_vecGameResult.clear();
	    		
	    		m_Eng.isBonusFound = false;
	    		m_Eng.isDiam5Found = false;
	    		m_bDrawRuleLine = false;
	
	    		// Every column is flagged as spinning. columnDone clears the flags one at a time
	    		// as its stop tick comes round.
	    		for (int i = 0; i < Engine.COL_; i++)
	    			m_Eng.m_bSloting[i] = true;
	    		
	    		// A free spin uses up one count instead of coins. Coins are taken only when no
	    		// free spins remain.
	    		if (Global.g_freeSpins == 0)
	    			Global.g_fCoin -= Global.g_nRuleLineCount*Global.fBets[Global.g_nBetIndex];
	    		else 
	    			Global.g_freeSpins--;
	    		
	    		updateSpinButton();
	    		enableMaskIcons(false);
	    		
	    		// Progress grows by the stake even on free spins. It is capped at the current
	    		// level target, so the percentage tops out at 100. For example, with a target of
	    		// 3000, 2950 betted and a stake of 100, the value is held at 3000.
	    		Global.g_fBettedCoin += Global.g_nRuleLineCount*Global.fBets[Global.g_nBetIndex];
	    		if (Global.g_fBettedCoin > Global.calculateTargetBettedCoin(Global.g_nEndGameCount)) {
	    			Global.g_fBettedCoin = Global.calculateTargetBettedCoin(Global.g_nEndGameCount);
	    		}
	    		m_lblBettedCoin.setString(String.format("%.0f", 100*(Global.g_fBettedCoin - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))/(Global.calculateTargetBettedCoin(Global.g_nEndGameCount) - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))) + "%");
	    		// The flash appears at the right end of the filled bar: the bar's left x plus its
	    		// full width times the progress ratio.
	    		playLightProgress(m_sprProgress.getPosition().x + m_fProgressBarWidth*(Global.g_fBettedCoin - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))/(Global.calculateTargetBettedCoin(Global.g_nEndGameCount) - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1)), m_sprProgress.getPosition().y);
		
				// The multiplier is chosen at the start of the spin, before the columns stop. Any
				// pause it adds delays the column stops.
				playMultGameLuck();				
    		}
    	}
    }
    
	/**
	 * Plays frames lgt_1 to lgt_15 once over 1 s, then removeChild detaches the sprite. Each spin
	 * creates a new flash.
	 */
	private void playLightProgress(float sX, float sY) {   
		CCSprite lightSpr = CCSprite.sprite("lgt_1.png");
        addChild(lightSpr, 10);
        lightSpr.setScaleX(Global.scaleX);
        lightSpr.setScaleY(Global.scaleY);
        lightSpr.setPosition(sX,sY);

        CCAnimation prsFrameAnim = CCAnimation.animation("prsFrameAnim", 0.2f);
        for (int k = 1; k < 16; k++) {
        	prsFrameAnim.addFrame(CCFormatter.format("lgt_%d.png", k));
        }
        CCIntervalAction prsFrameAction = CCAnimate.action(1.0f, prsFrameAnim, false);
        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", lightSpr);
        CCSequence sequence = CCSequence.actions(prsFrameAction, callafter);
        lightSpr.runAction(sequence);
	}
	
	/**
	 * Free spins take priority over auto play. For example, 3 free spins show as "3" followed by
	 * the localized free word, with the button dimmed to opacity 190 and the background on its
	 * free-spin frame. Auto play dims the button too but keeps the normal background. Otherwise
	 * the button returns to full opacity.
	 */
	private void updateSpinButton() {
		if (Global.g_freeSpins > 0) {
			m_lblSpinBtn.setString(String.format("%.0f", (float)Global.g_freeSpins) + " " + Global.mActivityContext.getResources().getText(R.string.game_free));
			m_lblSpinBtn.setOpacity(190);
			m_lblSpinBtn.setContentSize(Global.iDevPixelX(50), Global.iDevPixelY(75));
			btnSpin.setOpacity(190);
			btnSpinSpr.setOpacity(190);
			sprBG.setDisplayFrame("backSpAnim", 1);
		} else if (Global.g_autoSpins > 0) {
			m_lblSpinBtn.setString(Global.mActivityContext.getResources().getText(R.string.game_autospin) + " " + Global.mActivityContext.getResources().getText(R.string.game_spin));
			m_lblSpinBtn.setContentSize(Global.iDevPixelX(50), Global.iDevPixelY(75));
			m_lblSpinBtn.setOpacity(190);
			btnSpin.setOpacity(190);
			btnSpinSpr.setOpacity(190);
			sprBG.setDisplayFrame("backSpAnim", 0);
		} else {
			m_lblSpinBtn.setString(Global.mActivityContext.getResources().getText(R.string.game_spin));
			m_lblSpinBtn.setOpacity(255);
			btnSpin.setOpacity(255);
			btnSpinSpr.setOpacity(255);
			sprBG.setDisplayFrame("backSpAnim", 0);
		}
	}
		
	/**
	 * While disabled, the items show their disabled images and the spin controls are dimmed to
	 * opacity 190.
	 */
	private void updateEnabledButtons(boolean isEnabled) {
		btnLineDecrease.setIsEnabled(isEnabled);
		btnLineIncrease.setIsEnabled(isEnabled);
		btnBetDecrease.setIsEnabled(isEnabled);
		btnBetIncrease.setIsEnabled(isEnabled);
		btnMaxLines.setIsEnabled(isEnabled);
		if (isEnabled) {
			m_lblSpinBtn.setOpacity(255);
			btnSpin.setOpacity(255);
			btnSpinSpr.setOpacity(255);
		} else {
			m_lblSpinBtn.setOpacity(190);
			btnSpin.setOpacity(190);
			btnSpinSpr.setOpacity(190);
		}
	}
	
    /**
     * Runs every 0.03 s and drives the whole spin through runSlot. Once Global.g_bGameEnd is set
     * it returns immediately, which freezes the reels and the labels.
     */
    public void onTime(float delta) {

    	if (Global.g_bGameEnd) return;
    	
        m_lblScore.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fCoin));
        m_lblWinCoin.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fWinningCoin));
		
		m_lblEndedGameCount.setString(String.format("%d", Global.g_nEndGameCount+1));
		if (Global.extrasType == Global._BONUS_TYPES.ALL) {
			m_champCnt1.setString(Global.g_champCnt1 + "/50");
		}

		runSlot();		
		displayBettedProgress();
    }

    /**
     * Each second both countdowns drop by one. While happy time remains, the button and timer are
     * shown and the off countdown is reset to its full length. After happy time runs out, the
     * button hides, and once the off countdown also reaches 0, happy time restarts at HAPPY_TIME.
     */
    public void onTimeHappy(float delta) {
    	boolean bEnableHappy = btnHappy.isEnabled();
    	Global.g_nHappyTime--;
    	Global.g_nHappyTimeOff--;
    	if (Global.g_nHappyTime > 0) {
    		// Records the moment the button becomes enabled, that is, on the first positive tick
    		// after being disabled. initVariables uses that timestamp to recompute the remaining
    		// time on a later visit.
    		if (!bEnableHappy) {
    			Date date = new Date( );
    		    Global.g_nHappyLatest = date.getTime();
    		}

	    	m_lblHappyTime.setString(String.format("%02d:%02d", (Global.g_nHappyTime % 3600) / 60, (Global.g_nHappyTime % 3600) % 60));
	        btnHappy.setIsEnabled(true);
	        btnHappy.setVisible(true);
	        m_lblHappyTime.setVisible(true);
	        
	        Global.g_nHappyTimeOff = Global.HAPPY_TIME_OFF;
    	} else {
    		// Records when happy time ended. initVariables measures the off period from this
    		// timestamp.
    		if (bEnableHappy) {
    			Date date = new Date( );
    		    Global.g_nHappyLatestOff = date.getTime();
    		}

    		btnHappy.setIsEnabled(false);
    		btnHappy.setVisible(false);
    		m_lblHappyTime.setVisible(false);
	        
    		if (Global.g_nHappyTimeOff <= 0)
    			Global.g_nHappyTime = Global.HAPPY_TIME;
    	}
    }

    /**
     * Called on every onTime tick. When all columns have stopped and a spin has been marked as
     * started, compareCards is scheduled 0.5 s later, and m_bComparing stops that from happening
     * again on the following ticks. Otherwise the spin state and the disabled buttons are kept up
     * to date.
     */
    void runSlot()
    {
        m_Eng.ProcessSlot();

        if (m_Eng.isStopAllSlots()) {
            if (m_Eng.m_bStartSlot && !m_bComparing) {
                schedule("compareCards", 0.5f);
                m_bComparing = true;
            }
        } else {
            setStartStat(true);
        }
            
        // While idle, every column's moving gap is set to 0.
        if (m_nSlotTick < 0) {
            for (int i = 0; i < Engine.COL_; i++) {
                m_Eng.m_fMovingYGap[i] = Global.iDevPixelY(0);
            }
        }
        
        if (m_nSlotTick > -1) {
            // A pause counts down first. The tension sound plays when the count reaches 20, so a
            // 30-tick pause plays it after 10 ticks and a 100-tick pause after 80.
            if (m_SlotTickExtra > 0) {
            	if (m_SlotTickExtra == SLOT_TICK_LEN) {
                	Global.playSystemEffect(Global._EFFECT_ID.E_INGAME_WILD3OPTION);        		
            	}
            	m_SlotTickExtra--;
            } else {
	        	// Fast stop. Once the tick is a multiple of 20 past 18, it jumps ahead by 20, so
	        	// every following tick lands on the next column's stop. For example, at 40 the
	        	// next ticks are 60 and 80, each of which stops one column.
	        	if (isStopNow && (m_nSlotTick > 18) && (m_nSlotTick % SLOT_TICK_LEN == 0)) {
	        		m_nSlotTick += SLOT_TICK_LEN;
	        	} else {
	        		m_nSlotTick++;
	        	}
	
	            // Staggered start. On ticks 1 to 8, column tick / 2 (columns 0 to 4 in turn) gets
	            // a gap of −3. On ticks 9 to 17, column (tick − 9) / 2 gets a gap of 30, so the
	            // columns start one after another.
	            if (m_nSlotTick < 9) {
	                m_Eng.m_fMovingYGap[m_nSlotTick / 2] = Global.iDevPixelY(-3);
	            }
	            if (m_nSlotTick >= 9 && m_nSlotTick < 18) {
	                m_Eng.m_fMovingYGap[(m_nSlotTick - 9) / 2] = Global.iDevPixelY(30);
	            }
	            
	            // At each multiple of 20 from 40 on, nCols = tick / 20 and column nCols − 2 is
	            // stopped. Ticks 40 to 120 stop columns 0 to 4. At tick 140 nCols reaches 7, and
	            // the spin returns to idle with its scatter count and fast-stop flag cleared.
	            if (m_nSlotTick > SLOT_TICK_LEN) {
	                int nCols = m_nSlotTick / SLOT_TICK_LEN;
	                if (m_nSlotTick % SLOT_TICK_LEN == 0) {
	                    if (nCols < SLOT_TICK_ROUNDS) {
	                    	columnDone(nCols);
	                    } else {
	                        m_nSlotTick = -1;   
	                        scatterCount = 0;
	                        isStopNow = false;
	                    }
	                }
	            }	 
            }
        }
    }
    
    private void columnDone(int nCols) {
        // Acts only while the column is still flagged as spinning, so calling it again for the
        // same column has no effect. Zeroing m_fMovingY snaps the column onto the grid.
        if (m_Eng.m_bSloting[nCols - 2]) {
            m_Eng.m_bSloting[nCols - 2] = false;
            m_Eng.m_fMovingY[nCols - 2] = 0;
            
            boolean isScatteredFound = false;
            boolean isBonusFound = false;
            boolean isJokerFound = false;
            boolean isDiam5Found = false;
            
            // Scans Engine rows from 1 upward. draw places row i at offset i − 1, so row 0 lies
            // one cell above the visible top row and is left out of the count.
            for (int i = 1; i < Engine.ROW_; i++) {
            	if (m_Eng.m_nArrCards[i][nCols - 2] == SCATTER_CARD) {
	            	isScatteredFound = true;
	            	scatterCount++;
	            }
	            if (m_Eng.m_nArrCards[i][nCols - 2] == BONUS_CARD) {
	            	isBonusFound = true;
	            }
	            if (m_Eng.m_nArrCards[i][nCols - 2] == JOKER_CARD) {
	            	isJokerFound = true;
	            }
	            if (m_Eng.m_nArrCards[i][nCols - 2] == DIAM_5_CARD) {
	            	isDiam5Found = true;
	            }
            }

            // Only one sound plays per column. A bonus card wins over a scatter, a scatter over a
            // joker, and a plain stop sound plays otherwise. The scatter sound grows with the
            // running count: one, two, or three or more.
            if (isBonusFound) {
            	Global.playSystemEffect(Global._EFFECT_ID.E_INGAME_BONUSFOUND);
            } else if (isScatteredFound) {	
            	if (scatterCount == 1) {
            		Global.playSystemEffect(Global._EFFECT_ID.E_INGAME_WILD1);
            	} else if (scatterCount == 2) {
            		Global.playSystemEffect(Global._EFFECT_ID.E_INGAME_WILD2);
            	} else {
            		Global.playSystemEffect(Global._EFFECT_ID.E_INGAME_WILD3);
            	}
            } else if (isJokerFound) {
            	Global.playSystemEffect(Global._EFFECT_ID.E_INGAME_JOKERFOUND);
            } else {
            	Global.playSystemEffect(Global._EFFECT_ID.E_INGAME_COL_DONE);
            }

            // When exactly two scatters have been seen after stopping column 2 or 3 (nCols 4 or
            // 5), a 30-tick pause holds back the next column. For example, scatters in columns 0
            // and 2 trigger the pause when column 2 stops.
            if (scatterCount == 2 && (nCols < 6) && (nCols > 3)) {
            	
            	m_SlotTickExtra = (int)(SLOT_TICK_LEN*1.5);
            }
		}        
    }
    
	/**
	 * Picks a win multiplier level from 0 to 3 for this spin. For example, with chance_MULTI = 10,
	 * a draw of 10 or more gives 3, exactly 9 gives 2, exactly 8 gives 1, and anything lower gives
	 * 0. Outside the ALL extras type the first pick is forced to 0.
	 */
	private void playMultGameLuck() {
		int multiLuck = 0;
		multiLuck = MathLib.random(0,m_Eng.chance_MULTI+1);
		
		if (Global._BONUS_TYPES.ALL != Global.extrasType) {
			m_Eng.m_nMultGame = 0;
		} else if (multiLuck > m_Eng.chance_MULTI-1) {
			m_Eng.m_nMultGame = 3;
		} else if (multiLuck > m_Eng.chance_MULTI-2) {
			m_Eng.m_nMultGame = 2;
		} else if (multiLuck > m_Eng.chance_MULTI-3) {
			m_Eng.m_nMultGame = 1;
		} else {
			m_Eng.m_nMultGame = 0;
		}
	
		// During free spins a second draw, using chance_MULTI_FREESPIN, replaces the first result
		// whatever the extras type.
		if (Global.g_freeSpins > 0) {
			multiLuck = MathLib.random(0,m_Eng.chance_MULTI_FREESPIN+1);
			if (multiLuck > m_Eng.chance_MULTI_FREESPIN-1) {
				m_Eng.m_nMultGame = 3;
			} else if (multiLuck > m_Eng.chance_MULTI_FREESPIN-2) {
				m_Eng.m_nMultGame = 2;
			} else if (multiLuck > m_Eng.chance_MULTI_FREESPIN-3) {
				m_Eng.m_nMultGame = 1;
			} else {
				m_Eng.m_nMultGame = 0;
			}
		}

		if (m_Eng.m_nMultGame > 0) {
	        Global.playSystemEffect(Global._EFFECT_ID.E_MEDWIN);        

			
			// Holds back the first column stop by 100 ticks, roughly 3 s, so the multiplier
			// animation can finish.
			m_SlotTickExtra = SLOT_TICK_LEN*5; 
			
	        CCSprite sprMaskMulti = CCSprite.sprite("mask.png");
	        addChild(sprMaskMulti, 15);
	        sprMaskMulti.setScaleX(Global.scaleX);
	        sprMaskMulti.setScaleY(Global.scaleY);
	        sprMaskMulti.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);

	        // The dark mask fades in over 0.75 s, stays for 1.5 s and then removes itself.
	        CCFadeIn fadeinAction = CCFadeIn.action(0.75f);
	        CCDelayTime delayMask = CCDelayTime.action(1.5f);
	        CCCallFuncND callaftermask = CCCallFuncND.action(this, "removeChildMulti", sprMaskMulti);
	        CCSequence fadeinMaskActionSec = CCSequence.actions(fadeinAction, delayMask, callaftermask);
	        sprMaskMulti.runAction(fadeinMaskActionSec);
	        
	        int imgCnt = 0;
	        // The number of badges shown depends on the level: 5 for level 3, 3 for level 2 and 2
	        // for level 1. The badge image number equals the level.
	        if (m_Eng.m_nMultGame == 3) {imgCnt = 5;}
	        if (m_Eng.m_nMultGame == 2) {imgCnt = 3;}
	        if (m_Eng.m_nMultGame == 1) {imgCnt = 2;}
	        
	        for (int i = 0; i < imgCnt; i++) {	        	
				
	            String str = String.format("icon_double%d.png", m_Eng.m_nMultGame);
				CCSprite imgSpr = CCSprite.sprite(str);
				imgSpr.setScaleX(Global.scaleX*10);
				imgSpr.setScaleY(Global.scaleY*10);
				imgSpr.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
	            addChild(imgSpr, 16);

	            CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildMulti", imgSpr);
				
				// Badges spread evenly across the screen at x = width / (count + 1) × (i + 1).
				// With 3 badges on a 480-wide screen they land at 120, 240 and 360.
				CCMoveTo moveIn0 = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH / (imgCnt + 1) *(i+1), Global.SCREEN_HEIGHT / 2));
				imgSpr.runAction(moveIn0);
				CCDelayTime delayIncome = CCDelayTime.action(0.05f * i);
				CCMoveTo moveIn1 = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH - Global.iDevPixelX(50), Global.SCREEN_HEIGHT / 2));
				CCIntervalAction dAction = CCScaleBy.action(0.5f, 0.1f, 0.1f);
				CCIntervalAction d2Action = CCScaleBy.action(1.f, 1.25f, 1.25f);
				CCIntervalAction d3Action = CCScaleBy.action(1.f, 0.8f, 0.8f);
				
				// Each badge starts at 10 times the layer scale and shrinks by 0.1 to normal size.
				// After a 0.05 s × i stagger it pulses, moves to 50 units from the right edge,
				// pulses twice more and removes itself.
				CCSequence sequenceD = CCSequence.actions(delayIncome, dAction, d2Action, d3Action, moveIn1, d2Action, d3Action, d2Action, d3Action, callafter);					
				imgSpr.runAction(sequenceD);
	        }
		}
	}
    
    /**
     * True from the moment compareCards is scheduled until the next spin begins.
     */
    boolean m_bComparing = false;
    /**
     * One-shot callback scheduled by runSlot. The Engine scores the grid, the buttons are
     * re-enabled and the settings are saved before any reward handling runs.
     */
    public void compareCards(float delta) {
    	unschedule("compareCards");    	
    	m_Eng.CompareCards();
    
    	setStartStat(false);
    	Global.saveSettings();

    	// When a free-spin round has just used its last spin, the round totals are shown, then
    	// reset and saved again.
    	if (Global.g_freeSpinsActive && Global.g_freeSpins == 0) {
			displayFreeSpinWins(Global.g_freeSpinsAccumulate, Global.g_freeSpinsCoinsAccumulate);
    		
    		Global.g_freeSpinsActive = false;
    		Global.g_freeSpinsAccumulate = 0;
    		Global.g_freeSpinsCoinsAccumulate = 0;
    		Global.saveSettings();
    	}
    	// Reaching the current level's target sets a level reward: level n awards LEVEL(n + 2), so
    	// n = 0 gives LEVEL2 and n = 12 gives LEVEL14. For higher levels, or once the maximum
    	// level is flagged, the reward the Engine set is left as it is.
    	if (Global.calculateTargetBettedCoin(Global.g_nEndGameCount) <= Global.g_fBettedCoin) {    		
    		if (!Global.g_maxLevelReached) {
        		switch (Global.g_nEndGameCount) {
        		case 0:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL2;
        			break;
        		case 1:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL3;
        			break;
        		case 2:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL4;
        			break;
        		case 3:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL5;
        			break;
        		case 4:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL6;
        			break;
        		case 5:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL7;
        			break;
        		case 6:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL8;
        			break;
        		case 7:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL9;
        			break;
        		case 8:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL10;
        			break;
        		case 9:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL11;
        			break;
        		case 10:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL12;
        			break;
        		case 11:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL13;
        			break;
        		case 12:
        			m_Eng.m_specialReward = Global._REWARDS.LEVEL14;
        			break;
        		}
    		}
    	}
 
    	updateSpinButton();
    	enableMaskIcons(true);
    	
    	// completeAch receives 1 for the listed win-type rewards and 0 for the rest, which
    	// includes the level rewards. The labels are refreshed first so the overlay shows
    	// up-to-date values.
    	if (!m_Eng.m_specialReward.equals(Global._REWARDS.NONE)) {
    		if (m_Eng.m_specialReward.equals(Global._REWARDS.BIGWIN) 
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.BONUS)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.FIVERA)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.FIVERK)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.FIVERQ)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.FREE5)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.FREE10)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.FREE15)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.MULTI5)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.MULTI3)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.MULTI2)
    			|| m_Eng.m_specialReward.equals(Global._REWARDS.DIAM5)
    				) {
            	Global.mActivityContext.completeAch(m_Eng.m_specialReward, 1);
    		} else {
    			Global.mActivityContext.completeAch(m_Eng.m_specialReward, 0);
    		}
    		// prepare to display
    		m_lblScore.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fCoin));
    		m_lblWinCoin.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fWinningCoin));
    		
    		if (Global.extrasType == Global._BONUS_TYPES.ALL) {
    			m_champCnt1.setString(Global.g_champCnt1 + "/50");
    		}
    		// The diamond and multiplier rewards stay on this screen and get the coin animations.
    		// Every other special reward opens GameEndLayer at z 10.
    		if (m_Eng.m_specialReward.equals(Global._REWARDS.DIAM5) ||
    				m_Eng.m_specialReward.equals(Global._REWARDS.MULTI5) ||
    				m_Eng.m_specialReward.equals(Global._REWARDS.MULTI3) ||
    				m_Eng.m_specialReward.equals(Global._REWARDS.MULTI2)
    				) {
    			inGameAnim();
    		} else {
				addChild(new GameEndLayer(m_Eng.m_specialReward), 10);    			
    		}
    	} else {
			inGameAnim();

    		// With no special reward, a 0 from random(0, chance_DRAG) starts the bonus sequence:
    		// back buttons disabled, dragSpr moving and fading in, music resumed if the
    		// background-music preference is on, and a darkening mask fading in.
    		if (0 == MathLib.random(0, m_Eng.chance_DRAG)) {	
   				Global.disableBackButtons(true);
    	        dragSpr.runAction(sequenceDragGame);
    	 	    dragSpr.runAction(moveActDragGameSec);
    	 	    dragSpr.runAction(fadeActionSec);
    			if (Global.getSharedPrefers(Global.BGM_KEY, true)) {
    				Global.resumeMusic();
    			}
    			
    	        CCSprite sprMaskDrag = CCSprite.sprite("mask_theme.png");
    	        addChild(sprMaskDrag, 15);
    	        sprMaskDrag.setScaleX(Global.scaleX);
    	        sprMaskDrag.setScaleY(Global.scaleY);
    	        sprMaskDrag.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
    	        CCFadeIn fadeinAction = CCFadeIn.action(0.75f);
    	        sprMaskDrag.runAction(fadeinAction);    	
   		}
    }
    	    	
    // Queues the next spin: 1.5 s later during free spins, otherwise 2 s later while auto play is
    // on. Free spins are checked first.
    if (Global.g_freeSpins > 0) {
    	schedule("onSpin", 1.5f);
    	} else if (Global.g_autoSpins > 0) {
    		schedule("onSpin", 2.0f);
    	}
    }
    
    /**
     * The switch opens a bonus scene only for 2 or 3. That scene receives the current total stake,
     * bet unit × lines, and is pushed, so this scene stays beneath it.
     */
    public void afterTurnDragGame(Object sender) {
    	Global.playSystemEffect(Global._EFFECT_ID.E_BONUS_DRAG);

    	Global.disableBackButtons(true);
    	int bonusLuck = MathLib.random(2,3);
    	switch(bonusLuck){
    	case 2:
    		CCScene scene = BonusGameV2.scene(Global.fBets[Global.g_nBetIndex] * Global.g_nRuleLineCount);
    		CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene));
    		break;
    	case 3:
    		scene = BonusGameV3.scene(Global.fBets[Global.g_nBetIndex] * Global.g_nRuleLineCount);
    		CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene));
    		break;	
    	}
    }
    
    /**
     * Chooses the coin celebration by the win-to-bet-unit ratio. A win of 300 at a bet of 5 gives
     * 60, which is above 50, so all 12 pooled coins fly. A win of 100 at 5 gives 20, so three fly.
     * The coins head to (135, 14 from the top), near the coin total label.
     */
    private void inGameAnim() {
        		if (Global.g_fWinningCoin / Global.fBets[Global.g_nBetIndex] > 50) {
                    animCoin(0, 376, 32, 135, 14);
                    animCoin(1, 346, 42, 135, 14);
                    animCoin(2, 316, 62, 135, 14);
                    animCoin(3, 376, 52, 135, 14);
                    animCoin(4, 346, 42, 135, 14);
                    animCoin(5, 316, 22, 135, 14);
                    animCoin(6, 396, 42, 135, 14);
                    animCoin(7, 346, 12, 135, 14);
                    animCoin(8, 296, 42, 135, 14);
                    animCoin(9, 396, 62, 135, 14);
                    animCoin(10, 346, 12, 135, 14);
                    animCoin(11, 296, 52, 135, 14);			
        		} else if (Global.g_fWinningCoin > 0) {
                    animCoin(0, 376, 32, 135, 14);
                    animCoin(1, 346, 42, 135, 14);
                    animCoin(2, 316, 52, 135, 14);
        		}
        		
        		playDiamAnim();        		
        		playChampAnim();
	}
   
	/**
	 * Runs only in ALL mode and only when Engine row 3, column 0 holds card type 0. That cell is
	 * drawn at the bottom-left position framed by m_champFrameIcon. A copy of the icon flies to
	 * champ2 while shrinking to 0.66, then removes itself.
	 */
	private void playChampAnim() {
		if (Global.extrasType != Global._BONUS_TYPES.ALL) return;
		if (m_Eng.m_nArrCards[3][0] != 0) return;
		
		CCSprite spr = CCSprite.sprite(String.format("theme_%d_icon_1.png", Global.g_nSelectedTheme+1));
		spr.setScaleX(Global.scaleX);
        spr.setScaleY(Global.scaleY);
        CGPoint ptPos = CGPoint.ccp(CARD_START_X, CARD_START_Y - 2 * CARD_BETWEEN_Y);
        spr.setPosition(ptPos);
        addChild(spr, 10);        
        
        CCMoveTo sprMove = CCMoveTo.action(0.7f, champ2.getPosition());
        spr.runAction(sprMove);
		CCIntervalAction sprScaleAction = CCScaleBy.action(0.7f, 0.66f, 0.66f);
        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", spr);
        CCSequence sequence3 = CCSequence.actions(sprScaleAction, callafter);
        spr.runAction(sequence3);
	}
	
	/**
	 * Each diamond card in the visible rows gets a copy that flies from its cell to the progress
	 * bar's anchor while shrinking to 0.2, then removes itself. The cell position uses the same
	 * formula as draw, including the column's moving offset.
	 */
	private void playDiamAnim() {
		for (int i = 1; i < Engine.ROW_; i++) {
            for (int j = 0; j < Engine.COL_; j++) {
            	if (m_Eng.m_nArrCards[i][j] == DIAM_5_CARD) {
            		CCSprite spr = CCSprite.sprite("theme_x_icon_12.png");
            		spr.setScaleX(Global.scaleX);
                    spr.setScaleY(Global.scaleY);
        			CGPoint ptPos = CGPoint.ccp(CARD_START_X + j * CARD_BETWEEN_X, CARD_START_Y - (i-1) * CARD_BETWEEN_Y - m_Eng.m_fMovingY[j]);
        	        spr.setPosition(ptPos);
        	        addChild(spr, 10);
        	        CCMoveTo sprMove = CCMoveTo.action(0.7f, m_sprProgress.getPosition());
        	        spr.runAction(sprMove);
        	        
            		CCIntervalAction sprScaleAction = CCScaleBy.action(0.7f, 0.2f, 0.2f);
                    CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", spr);
                    CCSequence sequence3 = CCSequence.actions(sprScaleAction, callafter);
                    spr.runAction(sequence3);	
            	}
            }			
		}
	}
	
	/**
	 * The banner starts at a tenth of the layer scale and grows by 8 over 2 s, ending at 0.8 of
	 * full size. It is held for 4 s and then removed by removeChildBig, which re-enables the back
	 * buttons. The coin burst starts at the same moment.
	 */
	private void playBigWin() {		
        Global.playSystemEffect(Global._EFFECT_ID.E_BIGWIN);        
        
        Global.disableBackButtons(true);
        
        CCSprite sprBigwin = CCSprite.sprite("bigwin1.png");
        addChild(sprBigwin, 10);
        sprBigwin.setScaleX(Global.scaleX/10);
        sprBigwin.setScaleY(Global.scaleY/10);
        sprBigwin.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
        
        CCIntervalAction bigaction = CCScaleBy.action(2, 8, 8);
        CCDelayTime delay = CCDelayTime.action(4.0f);
        
        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildBig", sprBigwin);
        CCSequence sequence_big = CCSequence.actions(bigaction, delay, callafter);
        sprBigwin.runAction(sequence_big);        
        
        animBurstCoins((int)Global.SCREEN_WIDTH / 2, (int) (Global.SCREEN_HEIGHT / 2));	
    }
    
	/**
	 * Launches 50 newly created coins from just below the bottom edge (y = −30), each within one
	 * eighth of the screen width either side of centre. The side is picked by a random even/odd
	 * test. Coin i starts after i × 0.1 s, so the last one leaves 4.9 s after the first.
	 */
	public void animBurstCoins(int sX, int sY) {
		int k;
        CCSprite[] bigCoinSps = new CCSprite[50];
        for (k = 0; k < bigCoinSps.length; k++) {
        	bigCoinSps[k] = CCSprite.sprite("bigcoin1.png");
        	bigCoinSps[k].setScaleX(Global.scaleX/10);
        	bigCoinSps[k].setScaleY(Global.scaleY/10);         
        }
		
	    for (int i = 0; i < bigCoinSps.length; i++) {
	        CCSprite coinSp = bigCoinSps[i];
	   	    coinSp.setScaleX(Global.scaleX/10);
	 	    coinSp.setScaleY(Global.scaleY/10);
	        
	        addChild(coinSp, 10);
	        coinSp.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
	        
	        int mx;
	        if (rand.nextInt(100)%2 == 0) {
	        	mx = -1;
	        } else {
	        	mx = 1;
	        }

	        if (rand.nextInt(100)%2 == 0) {
	        }
	        
	        float startX = Global.SCREEN_WIDTH / 2 + (rand.nextInt((int) (Global.SCREEN_WIDTH/8)) * mx);
	        float startY = -30;
	        
	        coinSp.setPosition(startX, startY);
	        	        
	        CCDelayTime delay = CCDelayTime.action(i*0.1f);
	        CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f);
	        // Each coin starts its six-frame cycle at a random offset: startRotate 4, for example,
	        // gives bigcoin5, 6, 1, 2, 3, 4. The cycle repeats for much longer than the flight, so
	        // it ends when the coin is removed.
	        int startRotate = rand.nextInt(7);
	        for (k = startRotate; k < startRotate+6; k++) {
	               coinFrameAnim.addFrame(CCFormatter.format("bigcoin%d.png", (k%6)+1));
	        }
	        CCIntervalAction coinFrameAction = CCAnimate.action(0.5f, coinFrameAnim, false);
	        CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 100);

	        CCSequence sequence = CCSequence.actions(delay, repeatCoin);
	        coinSp.runAction(sequence);
	        
	        // Scaling by 10 over 1.5 s brings a coin from a tenth of the layer scale to full size.
	        CCIntervalAction bigaction = CCScaleBy.action(1.5f, 10, 10);
	        CCSequence sequence2 = CCSequence.actions(delay, bigaction);
	        coinSp.runAction(sequence2);	        
	        
	        int mx1;
	        if (startX < Global.SCREEN_WIDTH/2) {
	        	mx1 = -1;
	        } else {
	        	mx1 = 1;
	        }
	        // Arc on the side the coin started from. It rises by y while moving x / 2 sideways,
	        // then falls by the same y while moving another 2x / 3, then removes itself. The
	        // height y is between a third and seven twelfths of the screen height.
	        float x = mx1 * (0 * Global.SCREEN_WIDTH/4 + rand.nextInt((int)(Global.SCREEN_WIDTH/2)));
	        float y = (Global.SCREEN_HEIGHT/3 + rand.nextInt((int)(Global.SCREEN_HEIGHT/4)))*1.0f;
	        CCMoveBy levelupAction = CCMoveBy.action(0.7f, CGPoint.ccp(x/2, y));	        
	        CCMoveBy levelupAction2 = CCMoveBy.action(0.7f, CGPoint.ccp(x/3*2, -y));
	        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", coinSp);

	        CCSequence sequence3 = CCSequence.actions(delay, levelupAction, levelupAction2, callafter);
	        coinSp.runAction(sequence3);	        
	    }
	}
	
    /**
     * Moves pooled coin ind from (sX, sY) in base units above the bottom edge to (eX, eY) measured
     * down from the top. The coin must not already be a child; removeChild at the end of its
     * previous flight detaches it. A start of 0.03 s × ind staggers the 12 coins over 0.33 s.
     */
    public void animCoin(int ind, int sX, int sY, int eX, int eY) {
        CCSprite coinSp = coinSps[ind]; 
        addChild(coinSp, 10);

        coinSp.setPosition(Global.iDevPixelX(sX), Global.iDevPixelY(sY));
        
        CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f);
        for (int k = 1; k < 7; k++) {
               coinFrameAnim.addFrame(CCFormatter.format("coin%d.png", k));
        }
        // Six frames in 0.1 s, repeated 7 times, give 0.7 s of spinning, the same length as the
        // flight.
        CCIntervalAction coinFrameAction = CCAnimate.action(0.1f, coinFrameAnim, false);
        CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 7);

        coinSp.runAction(repeatCoin);
        
        CCMoveBy levelupAction = CCMoveBy.action(0.7f, CGPoint.ccp(Global.iDevPixelX(eX) - Global.iDevPixelX(sX), (Global.SCREEN_HEIGHT-Global.iDevPixelY(eY)) - Global.iDevPixelY(sY)));
        
        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", coinSp);
        
        CCDelayTime delay = CCDelayTime.action(ind*0.03f);
        CCSequence sequence = CCSequence.actions(delay, levelupAction, callafter);
        coinSp.runAction(sequence);
    }
    
	/**
	 * CCCallFuncND target. sender is the node whose action sequence ended, and the data argument
	 * is ignored. The node is detached from whatever parent holds it.
	 */
	public void removeChild(Object sender, Object data) {
    	((CCSprite)sender).removeSelf();
    }

	/**
	 * Also re-enables the back buttons, which playBigWin disabled.
	 */
	public void removeChildBig(Object sender, Object data) {
    	((CCSprite)sender).removeSelf();
        Global.disableBackButtons(false);
    }

	public void removeChildMulti(Object sender, Object data) {
    	((CCSprite)sender).removeSelf();
    }

	/**
	 * Created by displayFreeSpinWins but added to the layer only by showLabelsFree, after the
	 * summary panel has finished scaling in.
	 */
	CCLabel freeSpinsLabel, freeCoinsLabel;
	
	/**
	 * Skipped when the round won no coins, and shown only when this spin produced no special
	 * reward. The panel scales from a tenth to full size in 1 s, the labels then appear, and the
	 * panel stays for 6 s before being removed.
	 */
	private void displayFreeSpinWins(int freeSpins, int freeCoins) {
    	if (freeCoins == 0) return;
    	
    	if (m_Eng.m_specialReward == Global._REWARDS.NONE) {	
	        Global.playSystemEffect(Global._EFFECT_ID.E_BIGWIN);	        
	        Global.disableBackButtons(true);	       
	        
	        CCSprite sprMaskDrag = CCSprite.sprite("mask_theme_round.png");
	        addChild(sprMaskDrag, 15);
	        sprMaskDrag.setScaleX(Global.scaleX);
	        sprMaskDrag.setScaleY(Global.scaleY);
	        sprMaskDrag.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);

	        CCFadeIn fadeinAction = CCFadeIn.action(0.75f);
	        CCDelayTime delaymask = CCDelayTime.action(3f);
	        CCCallFuncND callaftermask = CCCallFuncND.action(this, "removeChildMulti", sprMaskDrag);
	        CCSequence fadeinMaskActionSec = CCSequence.actions(fadeinAction, delaymask, callaftermask);
	        sprMaskDrag.runAction(fadeinMaskActionSec);
	        
	        CCSprite freeSpinSum = CCSprite.sprite("note_free_sum.png");
	        addChild(freeSpinSum, 16);
	        freeSpinSum.setScaleX(Global.scaleX/10);
	        freeSpinSum.setScaleY(Global.scaleY/10);
	        freeSpinSum.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
	        
	        CCIntervalAction freeSpinsAction = CCScaleBy.action(1, 10, 10);
	        CCDelayTime delay = CCDelayTime.action(6.0f);
	        
	        CCCallFuncND showLabelsFree = CCCallFuncND.action(this, "showLabelsFree", freeSpinSum);
	        CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildFreeSpins", freeSpinSum);
	        CCSequence sequence_free = CCSequence.actions(freeSpinsAction, showLabelsFree, delay, callafter);
	        freeSpinSum.runAction(sequence_free);
	        
	        // fewer digits get a larger font
	        int fontSize = Math.max(0, 10-(int)(Math.log10(freeCoins)+1));
	        freeCoinsLabel = CCLabel.makeLabel("" + freeCoins, 
					CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(44)), 
					CCLabel.TextAlignment.CENTER,"fonts/main.ttf", Global.iDevPixelX(fontSize + 22));
	        freeCoinsLabel.setColor(ccColor3B.ccc3(136, 68, 0));
	        freeCoinsLabel.setScaleX(Global.scaleX);
	        freeCoinsLabel.setScaleY(Global.scaleY);
	        freeCoinsLabel.setPosition(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(195));
	        CCDelayTime delay2 = CCDelayTime.action(6.0f);
	        CCCallFuncND callafter2 = CCCallFuncND.action(this, "removeChildfreeLabel", freeCoinsLabel);
	        CCSequence sequence_label = CCSequence.actions(delay2, callafter2);
	        freeCoinsLabel.runAction(sequence_label);
	        
	        freeSpinsLabel = CCLabel.makeLabel("" + freeSpins, 
					CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(34)),
					CCLabel.TextAlignment.CENTER,"fonts/main.ttf", Global.iDevPixelX(28));
	        freeSpinsLabel.setColor(ccColor3B.ccc3(0, 102, 51));
	        freeSpinsLabel.setScaleX(Global.scaleX);
	        freeSpinsLabel.setScaleY(Global.scaleY);
	        freeSpinsLabel.setPosition(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(125));
	        CCDelayTime delay3 = CCDelayTime.action(6.0f);
	        CCCallFuncND callafter3 = CCCallFuncND.action(this, "removeChildfreeLabel", freeSpinsLabel);
	        CCSequence sequence_label3 = CCSequence.actions(delay3, callafter3);
	        freeSpinsLabel.runAction(sequence_label3);
	        
	        animBurstCoins((int)Global.SCREEN_WIDTH / 2, (int) (Global.SCREEN_HEIGHT / 2));
    	}
    }


	/**
	 * Removes a summary label once its 6 s delay has passed.
	 */
	public void removeChildfreeLabel(Object sender, Object data) {
    	((CCSprite)sender).removeSelf();
	}
	/**
	 * Removes the summary panel and re-enables the back buttons that displayFreeSpinWins disabled.
	 */
	public void removeChildFreeSpins(Object sender, Object data) {
    	((CCSprite)sender).removeSelf();
        Global.disableBackButtons(false);
    }

	/**
	 * z 17 puts both labels above the panel, which sits at z 16.
	 */
	public void showLabelsFree(Object sender, Object data) {
    	addChild(freeSpinsLabel, 17);
    	addChild(freeCoinsLabel, 17);
    }
    
   /**
    * Recomputes the bar crop and the percentage from the current Global values on every tick, so
    * any change to g_fBettedCoin or g_nEndGameCount shows within one tick.
    */
   void displayBettedProgress() {
	   m_sprProgress.setTextureRect(CGRect.make(0, 0, (m_fProgressBarWidth*(Global.g_fBettedCoin-Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))
			   /(Global.calculateTargetBettedCoin(Global.g_nEndGameCount) - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))), m_sprProgress.getContentSize().getHeight()));
       m_lblBettedCoin.setString(String.format("%.0f", 100*(Global.g_fBettedCoin - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))/(Global.calculateTargetBettedCoin(Global.g_nEndGameCount) - Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))) + "%");
	}
    
	/**
	 * The child sprites are drawn by super.draw. Everything that follows paints straight into GL
	 * on every frame: the leaves, the card grid, the pay lines and the win highlights.
	 */
	public void draw(GL10 gl) {
		super.draw(gl);

		globalFrameCounter++;
		if (globalFrameCounter > 9999999) {
			globalFrameCounter = 0;
		}
		
		if (Global.g_freeSpinsActive) {
			
				sprMaskFreeGame.setVisible(true);
				
				for (int i = 0; i < LEAF_CNT; i++) {		
					leafSpr[i].setVisible(true);
					
					int leafDir = 1; 
					// Leaf i reverses direction while counter % ((i + 1) × 400) is above i × 200.
					// Leaves 3 and up are mirrored so they drift the other way.
					if (globalFrameCounter % ((i+1)*400) > i*200) leafDir = -1;
					
 					if (i > 2) leafDir *= -1; 
					

					// The x position scrolls with the counter, times 7, wrapped to the screen
					// width plus 50 × i, and gets 0 to 19 pixels of random jitter. The y position
					// puts leaf i in band (i + 1) × height / 9 and bobs it by up to (i + 1) × 30
					// pixels.
					float leafx = leafDir*i*Global.iDevPixelX(-50) + (globalFrameCounter % ((i+1)*2*Global.SCREEN_WIDTH))*7 % (Global.SCREEN_WIDTH+i*50) + rand.nextInt(20);	
					float leafy = (i+1)*Global.SCREEN_HEIGHT/(LEAF_CNT+2) + (globalFrameCounter % ((i+1)*30))*leafDir * Global.iDevPixelY(1);
	
					leafSpr[i].setPosition(leafx, leafy);	
					// Every 8 frames the leaf moves to the next of its 22 frames.
					leafSpr[i].setDisplayFrame("leafAnimation", (globalFrameCounter/8)%22);	
				}
		} else {
			sprMaskFreeGame.setVisible(false);
			for (int i = 0; i < LEAF_CNT; i++) {		
				leafSpr[i].setVisible(false);
			}
		}
		
		gl.glLineWidth(12.0f);
		
		CCNode nodePayTable = getChildByTag(PAY_TABLE_TAG);
		// Draws one shared type sprite per cell at column j and row offset i − 1, less the
		// column's moving offset. Row 0 therefore appears one cell above the top visible row while
		// a column spins.
		if (nodePayTable == null) {
			int i, j;
			for (i = 0; i < Engine.ROW_; i++) {
	            for (j = 0; j < Engine.COL_; j++) {
	            	int nCardType = m_Eng.m_nArrCards[i][j];
	                CCSprite spr = m_sprIcons[nCardType];
	 
	                CGPoint ptPos = CGPoint.ccp(CARD_START_X + j * CARD_BETWEEN_X, CARD_START_Y - (i-1) * CARD_BETWEEN_Y - m_Eng.m_fMovingY[j]);
	                spr.setPosition(ptPos);
	                if (nCardType == JOKER_CARD) {
	                	// The special cards pick their frame from the counter. The joker and
	                	// scatter advance every 8 frames, modulo their theme frame counts. The
	                	// bonus advances every 10 frames modulo 7, the diamond every 10 frames
	                	// modulo 11. For example, at counter 160 with 13 joker frames, the joker
	                	// shows frame 20 % 13 = 7.
	                	m_sprIcons[nCardType].setDisplayFrame("joker", (globalFrameCounter/8)%jokerAnimationSize[Global.g_nSelectedTheme]);
	                }
	                if (nCardType == SCATTER_CARD) {
	                	m_sprIcons[nCardType].setDisplayFrame("SCATTER_CARD", (globalFrameCounter/8)%freeAnimationSize[Global.g_nSelectedTheme]);
	                }
	                if (nCardType == BONUS_CARD) {
	                	m_sprIcons[nCardType].setDisplayFrame("bonus", (globalFrameCounter/10)%7);
	                }	                
	                if (nCardType == DIAM_5_CARD) {
	                	m_sprIcons[nCardType].setDisplayFrame("DIAM_5_CARD_ANIM", (globalFrameCounter/10)%11);
	                }	                
               
	                spr.visit(gl);
	            }
	        }

            // Previews the first g_nRuleLineCount pay lines as polylines through their 7 points,
            // each in its own colour scaled from 0–255 down to 0–1.
            if (m_bDrawRuleLine) {		
   		        for (i = 0; i < Global.g_nRuleLineCount; i++) {
	                gl.glColor4f(fRuleLineClr[i][0] / 255.f, fRuleLineClr[i][1] / 255.f, fRuleLineClr[i][2] / 255.f, 255.f);
	                for (j = 0; j < nRuleLineCount[i] - 1; j++) {	                
	                	CCDrawingPrimitives.ccDrawLine(gl, ptRuleLinePos[i][j], ptRuleLinePos[i][j+1]);	                
	                }	                
	            }
	        }
            
            // The idle spin button moves to its next frame every 5 frames and cycles through 12,
            // but only while no auto or free spins are active.
            if ((Global.g_autoSpins <= 0) && (Global.g_freeSpins <= 0)) btnSpinSpr.setDisplayFrame("spinBtnAnim", (globalFrameCounter/5)%12);

            // After the reels stop with wins, the results are shown one at a time. Result (counter
            // / 100) % count is the current one, so each stays for 100 frames; with 3 results,
            // counter 250 picks result 2. The masks are switched back on each frame, and only the
            // current result's matched cells are uncovered.
            if (m_Eng.isStopAllSlots()) {
            	if (m_Eng.m_vecGameResult.size() > 0) {
            		enableMaskIcons(true);
            		
            		for (i = 0; i < m_Eng.m_vecGameResult.size(); i++) {
                		int nRuleIndex = m_Eng.m_vecGameResult.elementAt(i).nRuleLineIndex;
                		int nEqualCount = m_Eng.m_vecGameResult.elementAt(i).nEqualCount;

                		gl.glColor4f(fRuleLineClr[nRuleIndex][0] / 255.f, fRuleLineClr[nRuleIndex][1] / 255.f, fRuleLineClr[nRuleIndex][2] / 255.f, 255.f);
	            			            			
	                	float fShowTime;
	                		
	                	for (j = 0; j < nEqualCount; j++) {
	                		// Each Engine.nArrRules entry holds a row and a column. The row is
	                		// 1-based, hence the − 1 in both the y coordinate and the mask index.
	                		CGPoint ptCardPos = CGPoint.ccp(CARD_START_X + Engine.nArrRules[nRuleIndex][j][1] * CARD_BETWEEN_X, CARD_START_Y - (Engine.nArrRules[nRuleIndex][j][0] - 1) * CARD_BETWEEN_Y);
	                		fShowTime = globalFrameCounter / 100 % m_Eng.m_vecGameResult.size();		               		
	                		if (fShowTime == i) {
	                			gl.glLineWidth(14.0f);
	                			for (int k = 0; k < nRuleLineCount[nRuleIndex] - 1; k++) {	                
	   			                	CCDrawingPrimitives.ccDrawLine(gl, ptWinLinePos[nRuleIndex][k], ptWinLinePos[nRuleIndex][k+1]);	   			                
	   			                }	
	                			m_highlightIcon.setDisplayFrame("highlight", (globalFrameCounter/4)%4);
	                			m_highlightIcon.setPosition(ptCardPos);
	                			m_highlightIcon.setScaleX(Global.scaleX);
	                			m_highlightIcon.setScaleY(Global.scaleY);
	                			m_highlightIcon.visit(gl);
	                			m_sprIconsMasks[Engine.nArrRules[nRuleIndex][j][0]-1][Engine.nArrRules[nRuleIndex][j][1]].setVisible(false);
	                		}
	                	}
	            	}  	
            	} else {
            		// With no winning result after the reels stop, every cell mask is hidden.
            		enableMaskIcons(false);
            	}
            }
		}
		
		// The counter widgets appear only in the ALL extras mode. The frame icon is shown only
		// while the reels are still turning.
		if (Global.extrasType == Global._BONUS_TYPES.ALL) {
			if (m_Eng.isStopAllSlots()) {
				m_champFrameIcon.setVisible(false);
			} else {
				m_champFrameIcon.setVisible(true);
			}
			
			m_champFrameTable.setVisible(true);
			champ2.setVisible(true);
			m_champCnt1.setVisible(true);
		} else {
			m_champFrameIcon.setVisible(false);
			
			m_champFrameTable.setVisible(false);
			champ2.setVisible(false);
			m_champCnt1.setVisible(false);
		}
	}
    
    /**
     * true covers all 15 visible cells with their masks, and false uncovers them all.
     */
    public void enableMaskIcons(boolean isEnabled) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                m_sprIconsMasks[i][j].setVisible(isEnabled);
            }
        }
    }

	/**
	 * Resumes the music that onEnter paused, if the background-music preference is on, and saves
	 * the settings. It then stops all actions and schedules, so onTime and queued onSpin calls no
	 * longer fire, removes the children and frees unused textures.
	 */
	public void onExit() {
		if (Global.getSharedPrefers(Global.BGM_KEY, true)) {
			Global.resumeMusic();
		}
		Global.saveSettings();
		stopAllActions();
		unscheduleAllSelectors();
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}

	/**
	 * Extra animation frame counts for each theme, indexed by Global.g_nSelectedTheme, with 13
	 * entries for themes 0 to 12. initImages loads that many frames and draw takes its frame index
	 * modulo the same number.
	 */
	private final int freeAnimationSize[] = new int[] {17, 19, 15, 18, 14, 16, 20, 14, 16, 14, 19, 19, 15};
	private final int jokerAnimationSize[] = new int[] {13, 19, 13, 20, 19, 18, 18, 10, 14, 11, 19, 7, 19};

    /**
     * Number of points in each of the 20 pay-line polylines. draw connects consecutive points, so
     * 7 points give 6 segments.
     */
    int[] nRuleLineCount = {7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
    
    CGPoint ptRuleLinePosFixed[][] = {
            {Global.MyCCP(-bx/2 + sx, sy), Global.MyCCP((-bx/2 + sx) + bx * 1, sy), Global.MyCCP((-bx/2 + sx) + bx * 2, sy), Global.MyCCP((-bx/2 + sx) + bx * 3, sy), Global.MyCCP((-bx/2 + sx) + bx * 4, sy), Global.MyCCP((-bx/2 + sx) + bx * 5, sy)},
            {Global.MyCCP(-bx/2 + sx, sy - by), Global.MyCCP((-bx/2 + sx) + bx * 1, sy - by), Global.MyCCP((-bx/2 + sx) + bx * 2, sy - by), Global.MyCCP((-bx/2 + sx) + bx * 3, sy - by), Global.MyCCP((-bx/2 + sx) + bx * 4, sy - by), Global.MyCCP((-bx/2 + sx) + bx * 5, sy - by)},
            {Global.MyCCP(-bx/2 + sx, sy - by * 2), Global.MyCCP((-bx/2 + sx) + bx * 1, sy - by * 2), Global.MyCCP((-bx/2 + sx) + bx * 2, sy - by * 2), Global.MyCCP((-bx/2 + sx) + bx * 3, sy - by * 2), Global.MyCCP((-bx/2 + sx) + bx * 4, sy - by * 2), Global.MyCCP((-bx/2 + sx) + bx * 5, sy - by * 2)}};

    /**
     * Seven x stops in base units: a left end half a cell before column 0, the five column
     * centres, and a right end half a cell after column 4. With sx = 111 and bx = 63 they are 80,
     * 111, 174, 237, 300, 363 and 394.
     */
    float[] posX = {-bx/2 + sx + bx * 0, sx + bx * 0, sx + bx * 1, sx + bx * 2, sx + bx * 3, sx + bx * 4, bx/2 + sx + bx * 4};
    /**
     * Row heights for the preview lines. The top row is raised and the bottom row lowered by a
     * quarter cell: with sy = 240 and by = 69 they are 257, 171 and 85.
     */
    float[] posY = {(sy + by/4), (sy - by), (sy - by * 2 - by / 4)};
    /**
     * Vertical offsets of 0, ±7, ±14 and so on. They shift preview lines that share a row so they
     * do not draw on top of one another.
     */
    float[] diff = {0, 7, -7, 14, -14, 21, -21, 28, -28, 35, -35};

    CGPoint ptRuleLinePos[][] = {
            {Global.MyCCP(-bx/8 + posX[0], posY[1]+diff[0]), Global.MyCCP(posX[1], posY[1]+diff[0]), Global.MyCCP(posX[2], posY[1]+diff[0]), Global.MyCCP(posX[3], posY[1]+diff[0]), Global.MyCCP(posX[4], posY[1]+diff[0]), Global.MyCCP(posX[5], posY[1]+diff[0]), Global.MyCCP(posX[6], posY[1]+diff[0])},
            {Global.MyCCP(-bx/8 + posX[0], posY[0]+diff[0]), Global.MyCCP(posX[1], posY[0]+diff[0]), Global.MyCCP(posX[2], posY[0]+diff[0]), Global.MyCCP(posX[3], posY[0]+diff[0]), Global.MyCCP(posX[4], posY[0]+diff[0]), Global.MyCCP(posX[5], posY[0]+diff[0]), Global.MyCCP(posX[6], posY[0]+diff[0])},
            {Global.MyCCP(-bx/8 + posX[0], posY[2]+diff[0]), Global.MyCCP(posX[1], posY[2]+diff[0]), Global.MyCCP(posX[2], posY[2]+diff[0]), Global.MyCCP(posX[3], posY[2]+diff[0]), Global.MyCCP(posX[4], posY[2]+diff[0]), Global.MyCCP(posX[5], posY[2]+diff[0]), Global.MyCCP(posX[6], posY[2]+diff[0])},

            {Global.MyCCP(-bx/8 + posX[0], posY[0]+diff[10]), Global.MyCCP(posX[1], posY[0]+diff[10]), Global.MyCCP(posX[2], posY[1]+diff[0]), Global.MyCCP(posX[3], posY[2]+diff[5]), Global.MyCCP(posX[4], posY[1]+diff[0]), Global.MyCCP(posX[5], posY[0]+diff[10]), Global.MyCCP(posX[6], posY[0]+diff[10])},
            {Global.MyCCP(-bx/8 + posX[0], posY[2]+diff[9]), Global.MyCCP(posX[1], posY[2]+diff[9]), Global.MyCCP(posX[2], posY[1]+diff[0]), Global.MyCCP(posX[3], posY[0]+diff[6]), Global.MyCCP(posX[4], posY[1]+diff[0]), Global.MyCCP(posX[5], posY[2]+diff[9]), Global.MyCCP(posX[6], posY[2]+diff[9])},
            {Global.MyCCP(-bx/8 + posX[0], posY[0]+diff[2]), Global.MyCCP(posX[1], posY[0]+diff[2]), Global.MyCCP(posX[2], posY[0]+diff[2]), Global.MyCCP(posX[3], posY[1]+diff[1]), Global.MyCCP(posX[4], posY[0]+diff[2]), Global.MyCCP(posX[5], posY[0]+diff[2]), Global.MyCCP(posX[6], posY[0]+diff[2])},
            {Global.MyCCP(-bx/8 + posX[0], posY[2]+diff[1]), Global.MyCCP(posX[1], posY[2]+diff[1]), Global.MyCCP(posX[2], posY[2]+diff[1]), Global.MyCCP(posX[3], posY[1]+diff[2]), Global.MyCCP(posX[4], posY[2]+diff[1]), Global.MyCCP(posX[5], posY[2]+diff[1]), Global.MyCCP(posX[6], posY[2]+diff[1])},
            {Global.MyCCP(-bx/8 + posX[0], posY[1]+diff[7]), Global.MyCCP(posX[1], posY[1]+diff[7]), Global.MyCCP(posX[2], posY[0]+diff[2]), Global.MyCCP(posX[3], posY[0]+diff[2]), Global.MyCCP(posX[4], posY[0]+diff[2]), Global.MyCCP(posX[5], posY[1]+diff[7]), Global.MyCCP(posX[6], posY[1]+diff[7])},
            {Global.MyCCP(-bx/8 + posX[0], posY[1]+diff[6]), Global.MyCCP(posX[1], posY[1]+diff[6]), Global.MyCCP(posX[2], posY[2]+diff[1]), Global.MyCCP(posX[3], posY[2]+diff[1]), Global.MyCCP(posX[4], posY[2]+diff[1]), Global.MyCCP(posX[5], posY[1]+diff[6]), Global.MyCCP(posX[6], posY[1]+diff[6])},
            {Global.MyCCP(-bx/8 + posX[0], posY[1]+diff[4]), Global.MyCCP(posX[1], posY[1]+diff[4]), Global.MyCCP(posX[2], posY[2]+diff[3]), Global.MyCCP(posX[3], posY[1]+diff[0]), Global.MyCCP(posX[4], posY[0]+diff[4]), Global.MyCCP(posX[5], posY[1]+diff[3]), Global.MyCCP(posX[6], posY[1]+diff[3])},

            {Global.MyCCP(bx/8 + posX[6], posY[1]+diff[4]), Global.MyCCP(posX[5], posY[1]+diff[4]), Global.MyCCP(posX[4], posY[2]+diff[3]), Global.MyCCP(posX[3], posY[1]+diff[0]), Global.MyCCP(posX[2], posY[0]+diff[4]), Global.MyCCP(posX[1], posY[1]+diff[3]), Global.MyCCP(posX[0], posY[1]+diff[3])},
            {Global.MyCCP(bx/8 + posX[6], posY[2]+diff[3]), Global.MyCCP(posX[5], posY[2]+diff[3]), Global.MyCCP(posX[4], posY[2]+diff[3]), Global.MyCCP(posX[3], posY[1]+diff[0]), Global.MyCCP(posX[2], posY[0]+diff[4]), Global.MyCCP(posX[1], posY[0]+diff[4]), Global.MyCCP(posX[0], posY[0]+diff[4])},
            {Global.MyCCP(bx/8 + posX[6], posY[0]+diff[4]), Global.MyCCP(posX[5], posY[0]+diff[4]), Global.MyCCP(posX[4], posY[0]+diff[4]), Global.MyCCP(posX[3], posY[1]+diff[0]), Global.MyCCP(posX[2], posY[2]+diff[3]), Global.MyCCP(posX[1], posY[2]+diff[3]), Global.MyCCP(posX[0], posY[2]+diff[3])},
            {Global.MyCCP(bx/8 + posX[6], posY[2]+diff[7]), Global.MyCCP(posX[5], posY[2]+diff[7]), Global.MyCCP(posX[4], posY[1]+diff[2]), Global.MyCCP(posX[3], posY[1]+diff[2]), Global.MyCCP(posX[2], posY[1]+diff[2]), Global.MyCCP(posX[1], posY[2]+diff[7]), Global.MyCCP(posX[0], posY[2]+diff[7])},
            {Global.MyCCP(bx/8 + posX[6], posY[0]+diff[8]), Global.MyCCP(posX[5], posY[0]+diff[8]), Global.MyCCP(posX[4], posY[1]+diff[1]), Global.MyCCP(posX[3], posY[1]+diff[1]), Global.MyCCP(posX[2], posY[1]+diff[1]), Global.MyCCP(posX[1], posY[0]+diff[8]), Global.MyCCP(posX[0], posY[0]+diff[8])},
            {Global.MyCCP(bx/8 + posX[6], posY[2]+diff[5]), Global.MyCCP(posX[5], posY[2]+diff[5]), Global.MyCCP(posX[4], posY[1]+diff[4]), Global.MyCCP(posX[3], posY[2]+diff[1]), Global.MyCCP(posX[2], posY[1]+diff[4]), Global.MyCCP(posX[1], posY[2]+diff[5]), Global.MyCCP(posX[0], posY[2]+diff[5])},
            {Global.MyCCP(bx/8 + posX[6], posY[0]+diff[6]), Global.MyCCP(posX[5], posY[0]+diff[6]), Global.MyCCP(posX[4], posY[1]+diff[3]), Global.MyCCP(posX[3], posY[0]+diff[2]), Global.MyCCP(posX[2], posY[1]+diff[3]), Global.MyCCP(posX[1], posY[0]+diff[6]), Global.MyCCP(posX[0], posY[0]+diff[6])},

            {Global.MyCCP(bx/8 + posX[6], posY[1]+diff[1]), Global.MyCCP(posX[5], posY[1]+diff[1]), Global.MyCCP(posX[4], posY[1]+diff[1]), Global.MyCCP(posX[3], posY[0]+diff[4]), Global.MyCCP(posX[2], posY[1]+diff[1]), Global.MyCCP(posX[1], posY[1]+diff[1]), Global.MyCCP(posX[0], posY[1]+diff[1])},
            {Global.MyCCP(bx/8 + posX[6], posY[1]+diff[2]), Global.MyCCP(posX[5], posY[1]+diff[2]), Global.MyCCP(posX[4], posY[1]+diff[2]), Global.MyCCP(posX[3], posY[2]+diff[3]), Global.MyCCP(posX[2], posY[1]+diff[2]), Global.MyCCP(posX[1], posY[1]+diff[2]), Global.MyCCP(posX[0], posY[1]+diff[2])},
            {Global.MyCCP(bx/8 + posX[6], posY[1]+diff[5]), Global.MyCCP(posX[5], posY[1]+diff[5]), Global.MyCCP(posX[4], posY[0]+diff[2]), Global.MyCCP(posX[3], posY[1]+diff[1]), Global.MyCCP(posX[2], posY[0]+diff[2]), Global.MyCCP(posX[1], posY[1]+diff[5]), Global.MyCCP(posX[0], posY[1]+diff[5])}};
    
    /**
     * Win-line row heights pass exactly through the row centres: 240, 171 and 102 in base units.
     */
    float[] posYwin = {sy, sy - by, sy - by * 2};
    /**
     * Each win line visits the same row sequence as the preview line with the same index. It uses
     * the exact row centres without offsets or end extensions, so a highlighted win runs straight
     * through the matched cells.
     */
    CGPoint ptWinLinePos[][] = {
            {Global.MyCCP(posX[0], posYwin[1]), Global.MyCCP(posX[1], posYwin[1]), Global.MyCCP(posX[2], posYwin[1]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[4], posYwin[1]), Global.MyCCP(posX[5], posYwin[1]), Global.MyCCP(posX[6], posYwin[1])},
            {Global.MyCCP(posX[0], posYwin[0]), Global.MyCCP(posX[1], posYwin[0]), Global.MyCCP(posX[2], posYwin[0]), Global.MyCCP(posX[3], posYwin[0]), Global.MyCCP(posX[4], posYwin[0]), Global.MyCCP(posX[5], posYwin[0]), Global.MyCCP(posX[6], posYwin[0])},
            {Global.MyCCP(posX[0], posYwin[2]), Global.MyCCP(posX[1], posYwin[2]), Global.MyCCP(posX[2], posYwin[2]), Global.MyCCP(posX[3], posYwin[2]), Global.MyCCP(posX[4], posYwin[2]), Global.MyCCP(posX[5], posYwin[2]), Global.MyCCP(posX[6], posYwin[2])},

            {Global.MyCCP(posX[0], posYwin[0]), Global.MyCCP(posX[1], posYwin[0]), Global.MyCCP(posX[2], posYwin[1]), Global.MyCCP(posX[3], posYwin[2]), Global.MyCCP(posX[4], posYwin[1]), Global.MyCCP(posX[5], posYwin[0]), Global.MyCCP(posX[6], posYwin[0])},
            {Global.MyCCP(posX[0], posYwin[2]), Global.MyCCP(posX[1], posYwin[2]), Global.MyCCP(posX[2], posYwin[1]), Global.MyCCP(posX[3], posYwin[0]), Global.MyCCP(posX[4], posYwin[1]), Global.MyCCP(posX[5], posYwin[2]), Global.MyCCP(posX[6], posYwin[2])},
            {Global.MyCCP(posX[0], posYwin[0]), Global.MyCCP(posX[1], posYwin[0]), Global.MyCCP(posX[2], posYwin[0]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[4], posYwin[0]), Global.MyCCP(posX[5], posYwin[0]), Global.MyCCP(posX[6], posYwin[0])},
            {Global.MyCCP(posX[0], posYwin[2]), Global.MyCCP(posX[1], posYwin[2]), Global.MyCCP(posX[2], posYwin[2]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[4], posYwin[2]), Global.MyCCP(posX[5], posYwin[2]), Global.MyCCP(posX[6], posYwin[2])},
            {Global.MyCCP(posX[0], posYwin[1]), Global.MyCCP(posX[1], posYwin[1]), Global.MyCCP(posX[2], posYwin[0]), Global.MyCCP(posX[3], posYwin[0]), Global.MyCCP(posX[4], posYwin[0]), Global.MyCCP(posX[5], posYwin[1]), Global.MyCCP(posX[6], posYwin[1])},
            {Global.MyCCP(posX[0], posYwin[1]), Global.MyCCP(posX[1], posYwin[1]), Global.MyCCP(posX[2], posYwin[2]), Global.MyCCP(posX[3], posYwin[2]), Global.MyCCP(posX[4], posYwin[2]), Global.MyCCP(posX[5], posYwin[1]), Global.MyCCP(posX[6], posYwin[1])},
            {Global.MyCCP(posX[0], posYwin[1]), Global.MyCCP(posX[1], posYwin[1]), Global.MyCCP(posX[2], posYwin[2]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[4], posYwin[0]), Global.MyCCP(posX[5], posYwin[1]), Global.MyCCP(posX[6], posYwin[1])},

            {Global.MyCCP(posX[6], posYwin[1]), Global.MyCCP(posX[5], posYwin[1]), Global.MyCCP(posX[4], posYwin[2]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[2], posYwin[0]), Global.MyCCP(posX[1], posYwin[1]), Global.MyCCP(posX[0], posYwin[1])},
            {Global.MyCCP(posX[6], posYwin[2]), Global.MyCCP(posX[5], posYwin[2]), Global.MyCCP(posX[4], posYwin[2]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[2], posYwin[0]), Global.MyCCP(posX[1], posYwin[0]), Global.MyCCP(posX[0], posYwin[0])},
            {Global.MyCCP(posX[6], posYwin[0]), Global.MyCCP(posX[5], posYwin[0]), Global.MyCCP(posX[4], posYwin[0]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[2], posYwin[2]), Global.MyCCP(posX[1], posYwin[2]), Global.MyCCP(posX[0], posYwin[2])},
            {Global.MyCCP(posX[6], posYwin[2]), Global.MyCCP(posX[5], posYwin[2]), Global.MyCCP(posX[4], posYwin[1]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[2], posYwin[1]), Global.MyCCP(posX[1], posYwin[2]), Global.MyCCP(posX[0], posYwin[2])},
            {Global.MyCCP(posX[6], posYwin[0]), Global.MyCCP(posX[5], posYwin[0]), Global.MyCCP(posX[4], posYwin[1]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[2], posYwin[1]), Global.MyCCP(posX[1], posYwin[0]), Global.MyCCP(posX[0], posYwin[0])},
            {Global.MyCCP(posX[6], posYwin[2]), Global.MyCCP(posX[5], posYwin[2]), Global.MyCCP(posX[4], posYwin[1]), Global.MyCCP(posX[3], posYwin[2]), Global.MyCCP(posX[2], posYwin[1]), Global.MyCCP(posX[1], posYwin[2]), Global.MyCCP(posX[0], posYwin[2])},
            {Global.MyCCP(posX[6], posYwin[0]), Global.MyCCP(posX[5], posYwin[0]), Global.MyCCP(posX[4], posYwin[1]), Global.MyCCP(posX[3], posYwin[0]), Global.MyCCP(posX[2], posYwin[1]), Global.MyCCP(posX[1], posYwin[0]), Global.MyCCP(posX[0], posYwin[0])},
            {Global.MyCCP(posX[6], posYwin[1]), Global.MyCCP(posX[5], posYwin[1]), Global.MyCCP(posX[4], posYwin[1]), Global.MyCCP(posX[3], posYwin[0]), Global.MyCCP(posX[2], posYwin[1]), Global.MyCCP(posX[1], posYwin[1]), Global.MyCCP(posX[0], posYwin[1])},
            {Global.MyCCP(posX[6], posYwin[1]), Global.MyCCP(posX[5], posYwin[1]), Global.MyCCP(posX[4], posYwin[1]), Global.MyCCP(posX[3], posYwin[2]), Global.MyCCP(posX[2], posYwin[1]), Global.MyCCP(posX[1], posYwin[1]), Global.MyCCP(posX[0], posYwin[1])},
            {Global.MyCCP(posX[6], posYwin[1]), Global.MyCCP(posX[5], posYwin[1]), Global.MyCCP(posX[4], posYwin[0]), Global.MyCCP(posX[3], posYwin[1]), Global.MyCCP(posX[2], posYwin[0]), Global.MyCCP(posX[1], posYwin[1]), Global.MyCCP(posX[0], posYwin[1])}};
    
    
    /**
     * RGB colour, from 0 to 255, for each pay-line index. There must be at least 20 rows, because
     * the line count can reach 20 and result indices address this table.
     */
    float[][] fRuleLineClr = {
            {204.f, 255.f, 12.f},
            {59.f, 98.f, 0.f},
            {255.f, 75.f, 157.f},
            {232.f, 255.f, 128.f},
            {215.f, 7.f, 0.f},
            {230.f, 255.f, 129.f},
            {223.f, 118.f, 56.f},
            {204.f, 255.f, 15.f},
            {60.f, 99.f, 0.f},
            {204.f, 53.f, 43.f},
            {196.f, 70.f, 59.f},
            {247.f, 207.f, 102.f},
            {61.f, 103.f, 0.f},
            {240.f, 123.f, 60.f},
            {255.f, 202.f, 0.f},
            {255.f, 75.f, 161.f},
            {92.f, 232.f, 140.f},
            {232.f, 255.f, 127.f},
            {255.f, 226.f, 108.f},
            {79.f, 255.f, 157.f}
    };
}

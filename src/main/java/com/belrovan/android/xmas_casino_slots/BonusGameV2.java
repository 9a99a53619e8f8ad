/*
 * Runs a pick-a-tile bonus round on a 4 by 5 grid of hidden cells holding coins, free spins,
 * jackpot pieces or an ending tile. onEnter builds the board: getRates fills the hidden values,
 * initLabels makes one hidden label per cell, and initImages makes the matching buttons. A tap
 * goes through a named onClickBonus handler into chooseBonus, which locks the board and runs a
 * timed animation that ends in afterTurn. afterTurn shows the cell's label, unlocks unpicked cells
 * and calls updateStatus, which adds the prize to Global's coin or free-spin totals and saves
 * settings. Picking the ending tile locks the board and shows the collect button, and onBack then
 * pops the scene.
 */
package com.belrovan.android.xmas_casino_slots;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.instant.CCFlipX;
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
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.CCFormatter;
import org.cocos2d.utils.javolution.MathLib;

import com.belrovan.android.xmas_casino_slots.Global._EFFECT_ID;

public class BonusGameV2 extends CCLayer {

	
	private static final String TAG = "BonusGameV2";
	
	//MENU 
	CCMenuItemImage btnClose;

	/**
	 * Bottom-row totals, rewritten by updateStatus after every reveal.
	 */
	CCLabel label_free, label_win;
	CCSprite spr_coins,spr_spins;
	
	

	//------
	private final int ITEM_JACKPOT = -98;
	/**
	 * Cell codes kept in bonusRatesArr: -99 ends the round and -98 is a jackpot piece; both lie
	 * outside the -5 to -1 range used for free spins.
	 */
	private final int ITEM_DONE = -99;
	/**
	 * Third jackpot pays multipuleRate times this value.
	 */
	private final int BIG_WIN_MUL = 100;
	
	private final int ROWS = 4;
	private final int COLUMNS = 5;
	
	CCMenuItemToggle[][] btnBonusArr = new CCMenuItemToggle[ROWS][]; // Array of toggles - containing on and off
	CCMenuItemImage[][] btnBonusArrOn = new CCMenuItemImage[ROWS][];	
	CCMenuItemImage[][] btnBonusArrOff = new CCMenuItemImage[ROWS][];
	
	/**
	 * Hidden cell values: above zero is a coin prize, -5 to -1 is that many free spins negated,
	 * and the two item codes mark special cells.
	 */
	int[][] bonusRatesArr = new int[ROWS][];
	
	CCLabel[][] bonusRatesLabelArr = new CCLabel[ROWS][];

	/**
	 * Whole-number prize multiplier set by the constructor; every coin cell and the jackpot payout
	 * scale with it.
	 */
	float multipuleRate = 0;
	
	float marginY = Global.iDevPixelY(40);
	float marginX = Global.iDevPixelX(120);

	float marginUpY = Global.iDevPixelY(50);
	float marginDownY = Global.iDevPixelY(100);
	/**
	 * Field initializers run before the constructor body, so these spacings use the Global screen
	 * size as it stood before the constructor reassigns it. betweenX is the vertical step between
	 * rows, a quarter of the height left after the top and bottom margins.
	 */
	int betweenX = (int) ((Global.SCREEN_HEIGHT-marginUpY-marginDownY)/4);
	
	/**
	 * Horizontal step between columns: a quarter of the width left after a marginX on each side.
	 */
	int betweenY = (int) ((Global.SCREEN_WIDTH-2*marginX)/4);
	
	private int currentChoiceI = 0;
	/**
	 * The cell picked last; afterTurn reads it once the reveal animation ends, which is why
	 * chooseBonus keeps every button disabled until then.
	 */
	private int currentChoiceJ = 0;

	/**
	 * Set per cell by chooseBonus so afterTurn re-enables only cells not yet picked.
	 */
	boolean[][] bonusRatesUsed = new boolean[ROWS][];
	
	int bonusCoins = 0;
	int JackpotCount = 0;
	/**
	 * JackpotCount counts revealed jackpot pieces; bonusCoins and freeCount total what this round
	 * paid out, for the labels.
	 */
	int freeCount = 0;
	
	Random rand = new Random();
	
	
	/**
	 * Refreshes Global's screen size and scale factors from the director before building, so
	 * sprites placed in onEnter use the current window.
	 */
	public BonusGameV2(float multi) {
		
		Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT =  CCDirector.sharedDirector().winSize().height;
		
		Global.scaleY = Global.SCREEN_HEIGHT/Global.BASE_HEIGHT;
		Global.scaleX = Global.SCREEN_WIDTH/Global.BASE_WIDTH;

		Global.convertX  = Global.scaleX * Global.IPHONE_X;
		Global.convertY = Global.scaleY * Global.IPHONE_Y;

		// multi is divided by 10 and rounded up, so 25 gives 3, 10 gives 1 and 5 gives 1.
		multipuleRate = (float) Math.ceil(multi/10);
		
		}
	// Scene
	public static CCScene scene(float multi) {
		// The tag lets other code find this scene; the caller pushes it, and onBack pops it.
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_BONUS2_LAYER);
		BonusGameV2 layer = new BonusGameV2(multi);
		scene.addChild(layer);

		return scene;
	}
	// Initial
	@Override
	public void onEnter() {
		super.onEnter();
		
		
		// Background
		CCSprite sprBg = CCSprite.sprite("bonus_background_2.jpg");
		addChild(sprBg);
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);
		sprBg.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
		
		
		CCLabel label_bonus_header = null;
		label_bonus_header = CCLabel.makeLabel(
				(String) Global.mActivityContext.getResources().getText(R.string.Bonus_header2),
				CGSize.make(Global.iDevPixelX(400), Global.iDevPixelY(34)),
				TextAlignment.CENTER,
				"fonts/def.ttf",
				Global.iDevPixelX(22));
		label_bonus_header.setColor(ccColor3B.ccWHITE);
		addChild(label_bonus_header, 10);
		label_bonus_header.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT - marginY);
		
	
		
		label_win = null;
		label_win = CCLabel.makeLabel(
				(String) Global.mActivityContext.getResources().getText(R.string.Reward_level_coins),
				CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)),
				TextAlignment.CENTER,
				 "fonts/def.ttf",
				Global.iDevPixelX(16));
		// Coin total sits at the bottom right, mirrored by the free-spin total at the bottom left.
		label_win.setColor(ccColor3B.ccc3(117, 172,97));
		
		addChild(label_win, 10);
		label_win.setPosition((float) (Global.SCREEN_WIDTH - marginX * 0.8), (float) (marginY * 0.6));
		label_win.setString("0");
		
		
		label_free = null;
		label_free = CCLabel.makeLabel(
				(String) Global.mActivityContext.getResources().getText(R.string.Reward_freespins),
				CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)),
				TextAlignment.CENTER,
				 "fonts/def.ttf",
				Global.iDevPixelX(16));
		label_free.setColor(ccColor3B.ccc3(70, 127,165));
		
		addChild(label_free, 10);
		label_free.setPosition((float) (marginX * 0.8), (float) (marginY * 0.6));
		label_free.setString("0");
		
		
		
		// Close Button
		btnClose = CCMenuItemImage.item("bonus_collect.png", "bonus_collect.png", this, "onBack");
		btnClose.setScaleX(Global.scaleX);
		btnClose.setScaleY(Global.scaleY);
		btnClose.setPosition(Global.SCREEN_WIDTH / 2, marginY);
		// Stays hidden until updateStatus reveals an ending cell, so the round can only be left
		// after that pick.
		btnClose.setVisible(false);
		
		CCMenu menu = CCMenu.menu(btnClose);
		addChild(menu);
		menu.setPosition(CGPoint.zero());
		
	
		// Which slot is bonus or freespins 
		getRates();
		
		//Initial labels for rates 
		initLabels();
		
		//Initial Pics
		initImages();
		

		
	}
	
	// Get Rates for sections
	private void getRates() 
	{
		// Fills the grid in a fixed order: coin values everywhere first, then 4 jackpot, 3 ending
		// and 4 free-spin cells placed over them, leaving 9 coin cells. onEnter must call this
		// before initLabels, which reads the values.
		int i, j, k;

		for (k = 0; k < ROWS; k++) {
			bonusRatesArr[k] = new int[COLUMNS];
		}

		// Generate Rates 
		for (k = 0; k < COLUMNS; k++)
				{
			// Generate numbers from 2-8 for each cell, scaled by the multiplier
			bonusRatesArr[0][k] = (int) (MathLib.random(2, 8) * this.multipuleRate);
			// With multipuleRate 3, a draw from 2 to 8 yields 6 to 24 coins for the cell.
			bonusRatesArr[1][k] = (int) (MathLib.random(2, 8) * this.multipuleRate);
			bonusRatesArr[2][k] = (int) (MathLib.random(2, 8) * this.multipuleRate);
			bonusRatesArr[3][k] = (int) (MathLib.random(2, 8) * this.multipuleRate);
	
			
		}
		//Mark all items as unused
		for (k = 0; k < ROWS; k++) {
			bonusRatesUsed[k] = new boolean[] { false, false, false, false, false};
		}

		// Generate jackpot blocks
		for (k = 0; k < 4; k++)
				{
			
			// Picks random cells until one is not yet a jackpot or ending cell, so the four
			// jackpots always land on distinct cells.
			boolean found = false;
			while (!found) {
				i = MathLib.random(0, ROWS - 1);
				j = MathLib.random(0, COLUMNS - 1);
				if (bonusRatesArr[i][j] != ITEM_JACKPOT && bonusRatesArr[i][j] != ITEM_DONE) {
					found = true;
					bonusRatesArr[i][j] = ITEM_JACKPOT;
				}
			}

		}

		// Generate Done blocks
		for (k = 0; k < 3; k++)
				{
			
			// Same retry rule, so the three ending cells never overwrite a jackpot or each other.
			boolean found = false;
			while (!found) {
				i = MathLib.random(0, ROWS - 1);
				j = MathLib.random(0, COLUMNS - 1);
				if (bonusRatesArr[i][j] != ITEM_JACKPOT && bonusRatesArr[i][j] != ITEM_DONE) {
					found = true;
					bonusRatesArr[i][j] = ITEM_DONE;
				}
			}

		}
		// Generate Free Spins block
		for (k = 0; k < 4; k++)
				{
			
			boolean found = false;
			while (!found) {
				i = MathLib.random(0, ROWS - 1);
				j = MathLib.random(0, COLUMNS - 1);
				// Only cells still holding a positive coin value qualify, so a free-spin cell is
				// never placed over another free-spin cell either.
				if (bonusRatesArr[i][j] != ITEM_JACKPOT && bonusRatesArr[i][j] != ITEM_DONE && bonusRatesArr[i][j] > 0) {
					found = true;
					// Stores the spin count negated, e.g. -3 for 3 spins, which keeps it apart
					// from coin values and the two item codes.
					bonusRatesArr[i][j] = MathLib.random(-5, -1);
				}
			}

		}
		

		
		
	}
	
	private void initLabels() 
	{
		// Vertical and horizontal spacing between the buttons is derived from the screen size
		int i, j;
		int fontSize = 16;

		for (int k = 0; k < ROWS; k++) {
			bonusRatesLabelArr[k] = new CCLabel[COLUMNS];
		}

		for (i = 0; i < ROWS; i++) {

			for (j = 0; j < COLUMNS; j++) {
				
				// Coin cells show the formatted amount, free-spin cells the spin count, and
				// special cells an empty label so every cell still has a label object for
				// afterTurn and updateStatus.
				if (bonusRatesArr[i][j] != ITEM_DONE && bonusRatesArr[i][j] != ITEM_JACKPOT) 
				{
					if (bonusRatesArr[i][j] > 0) {
						bonusRatesLabelArr[i][j] = CCLabel.makeLabel(
								"" + Global.formatK(bonusRatesArr[i][j], 0),
								CGSize.make(Global.iDevPixelX(90),Global.iDevPixelY(26)),
								TextAlignment.CENTER,
								"fonts/main.ttf",
								Global.iDevPixelX(fontSize));
					} else 
					{
						// Negating the stored value gives the spin count, so -3 displays as 3.
						bonusRatesLabelArr[i][j] = CCLabel.makeLabel(
								"" + bonusRatesArr[i][j] * -1,				
								CGSize.make(Global.iDevPixelX(90),Global.iDevPixelY(26)),
								TextAlignment.CENTER,
								"fonts/main.ttf",
								Global.iDevPixelX(fontSize));
					}
				}
				else
				{
					bonusRatesLabelArr[i][j] = CCLabel.makeLabel(
							"",
							CGSize.make(Global.iDevPixelX(90),Global.iDevPixelY(26)),
							TextAlignment.CENTER,
							"fonts/main.ttf",
							Global.iDevPixelX(fontSize));
					
				}

				// Z order 1 puts the label above the menu and the revealed tile sprite. It stays
				// hidden until afterTurn. Position example: for row 1, column 0, x is marginX +
				// 0.5*betweenY - betweenY/4, a quarter step right of marginX, and y is marginDownY
				// + betweenX, with rows rising from the bottom.
				addChild(bonusRatesLabelArr[i][j], 1);
				bonusRatesLabelArr[i][j].setVisible(false);

				
				// Odd rows are offset by half a column
				bonusRatesLabelArr[i][j].setPosition(
						(float) (marginX + ((j + ((i % 2) * 0.5)) * betweenY)-(betweenY/4)),
						marginDownY+betweenX*i );
			}

		}

	}
	
	
	// Buttons
	private void initImages() 
	{
		// Coin and spin icons mark the targets that the flying coins in updateStatus head toward.
		CCSprite spr_coins = CCSprite.sprite("bonuswincoins.png");
		addChild(spr_coins);
		spr_coins.setScaleX(Global.scaleX);
		spr_coins.setScaleY(Global.scaleY);
		spr_coins.setPosition((float) (Global.SCREEN_WIDTH - 0.8 *marginX), marginY);
		
		CCSprite spr_spins = CCSprite.sprite("bonuswinspins.png");		
		addChild(spr_spins);
		spr_spins.setScaleX(Global.scaleX);
		spr_spins.setScaleY(Global.scaleY);
		spr_spins.setPosition((float) (0.8 * marginX), marginY);
		
		int i, j;

		for (i = 0; i < ROWS; i++) {
			btnBonusArr[i] = new CCMenuItemToggle[COLUMNS];
			btnBonusArrOn[i] = new CCMenuItemImage[COLUMNS];
			btnBonusArrOff[i] = new CCMenuItemImage[COLUMNS];
		}

		for (i = 0; i < ROWS; i++) {

			for (j = 0; j < COLUMNS; j++) {
				// Both states use the same image, and the selector name joins row then column, so
				// row 2, column 3 calls onClickBonus23.
				btnBonusArrOn[i][j] = CCMenuItemImage.item("bonus_pending.png", "bonus_pending.png", this,
						"onClickBonus" + i + j);
				btnBonusArrOff[i][j] = CCMenuItemImage.item("bonus_pending.png", "bonus_pending.png", this,
						"onClickBonus" + i + j);

				btnBonusArr[i][j] = CCMenuItemToggle.item(this, "onClickBonus" + i + j, btnBonusArrOn[i][j],
						btnBonusArrOff[i][j]);

				// Uses the same formula as initLabels so each button sits exactly under its label.
				btnBonusArr[i][j].setScaleX(Global.scaleX);
				btnBonusArr[i][j].setScaleY(Global.scaleX);

			
				
				// Odd rows are offset by half a column
				btnBonusArr[i][j].setPosition(
						(float) (marginX + ((j + ((i % 2) * 0.5)) * betweenY)-(betweenY/4)),
						marginDownY+betweenX*i );

				
			}

		}
		
		// Menu
		CCMenu menu = CCMenu.menu(btnBonusArr[0][0], btnBonusArr[0][1], btnBonusArr[0][2],btnBonusArr[0][3], btnBonusArr[0][4], btnBonusArr[1][0],
				btnBonusArr[1][1], btnBonusArr[1][2],btnBonusArr[1][3], btnBonusArr[1][4], btnBonusArr[2][0], btnBonusArr[2][1], btnBonusArr[2][2],btnBonusArr[2][3], btnBonusArr[2][4], btnBonusArr[3][0],
				btnBonusArr[3][1], btnBonusArr[3][2],btnBonusArr[3][3], btnBonusArr[3][4]);
		// Lists all twenty toggles row by row; a changed grid size needs this list changed too.
		addChild(menu);

		menu.setPosition(CGPoint.zero());
	}


	// Click Events
	public void onClickBonus00(Object o) {
		// Reached by the selector names built in initImages, so each name must keep its
		// row-then-column digits; the argument is unused.
		chooseBonus(0, 0);
	}
	public void onClickBonus01(Object o) {
		chooseBonus(0, 1);
	}
	public void onClickBonus02(Object o) {
		chooseBonus(0, 2);
	}
	public void onClickBonus03(Object o) {
		chooseBonus(0, 3);
	}
	public void onClickBonus04(Object o) {
		chooseBonus(0, 4);
	}

	public void onClickBonus10(Object o) {
		chooseBonus(1, 0);
	}
	public void onClickBonus11(Object o) {
		chooseBonus(1, 1);
	}
	public void onClickBonus12(Object o) {
		chooseBonus(1, 2);
	}
	public void onClickBonus13(Object o) {
		chooseBonus(1, 3);
	}
	public void onClickBonus14(Object o) {
		chooseBonus(1, 4);
	}

	
	public void onClickBonus20(Object o) {
		chooseBonus(2, 0);
	}
	public void onClickBonus21(Object o) {
		chooseBonus(2, 1);
	}
	public void onClickBonus22(Object o) {
		chooseBonus(2, 2);
	}
	public void onClickBonus23(Object o) {
		chooseBonus(2, 3);
	}
	public void onClickBonus24(Object o) {
		chooseBonus(2, 4);
	}

	public void onClickBonus30(Object o) {
		chooseBonus(3, 0);
	}
	public void onClickBonus31(Object o) {
		chooseBonus(3, 1);
	}
	public void onClickBonus32(Object o) {
		chooseBonus(3, 2);
	}
	public void onClickBonus33(Object o) {
		chooseBonus(3, 3);
	}
	public void onClickBonus34(Object o) {
		chooseBonus(3, 4);
	}

	
	// Choose bonus
	public void chooseBonus(int choiceI, int choiceJ) {
		// Locks the board, plays the drag animation toward the picked cell, then plays the cell's
		// reveal; afterTurn runs when the reveal ends.
		Global.playSystemEffect(_EFFECT_ID.E_CHOOSE_BONUS);
		int i;

		for (i=0;i<ROWS;i++) {
			for (int j=0;j<COLUMNS;j++) {
				// Every cell is disabled so no second pick can change currentChoiceI and
				// currentChoiceJ before afterTurn reads them.
				btnBonusArr[i][j].setIsEnabled(false);
				btnBonusArrOn[i][j].setIsEnabled(false);
				btnBonusArrOff[i][j].setIsEnabled(false);
			}
		}

		boolean isFlip = false;
		// Columns 0 and 1 get a mirrored sprite entering from the right edge; columns 2 to 4 enter
		// from the left.
		if (choiceJ < 2) {
			isFlip = true;
		}

		// Drag Animation
		
		CCSprite dragSpr = CCSprite.sprite("drag0_1.png");
		addChild(dragSpr, 20);
		dragSpr.setScaleX(Global.scaleX);
		dragSpr.setScaleY(Global.scaleX);

		if (!isFlip) {
			dragSpr.setPosition(0, btnBonusArr[choiceI][choiceJ].getPosition().y);
		} else {
			dragSpr.setPosition(Global.SCREEN_WIDTH, btnBonusArr[choiceI][choiceJ].getPosition().y);			
		}
		CCAnimation[] animationDrag = new CCAnimation[4];
		CCIntervalAction[] actionDrag = new CCIntervalAction[4];
		CCRepeat[] reptDrag = new CCRepeat[4];
		// Frame counts and per-frame delays of the four drag phases. Phase durations are 0.525s,
		// 0.45s, 1.125s and 1.05s.
		int[] animDragLen  = {7,6,10,14};
		float[] timeActDrag  = {0.075f,0.075f,0.075f*1.5f,0.075f};

		for (i = 0; i <=3; i++) {	
			animationDrag[i] = CCAnimation.animation("DragAnim" + i, timeActDrag[i]);
			for (int k = 1; k <= animDragLen[i]; k++) {
				animationDrag[i].addFrame(CCFormatter.format("drag%d_%d.png", i, k));
			}
			actionDrag[i] = CCAnimate.action(animationDrag[i], false);
			reptDrag[i] = CCRepeat.action(actionDrag[i], 1);
		}

		CCMoveTo moveDragAction;

		if (!isFlip) {
			// Lasts 1.05s, matching phase 0 played twice, and stops 100 device pixels short of the
			// button on the side the sprite came from.
			moveDragAction = CCMoveTo.action(2 * timeActDrag[0] * animDragLen[0], CGPoint.ccp(btnBonusArr[choiceI][choiceJ].getPosition().x - Global.iDevPixelX(100), btnBonusArr[choiceI][choiceJ].getPosition().y));
		} else {
			moveDragAction = CCMoveTo.action(2 * timeActDrag[0] * animDragLen[0], CGPoint.ccp(btnBonusArr[choiceI][choiceJ].getPosition().x + Global.iDevPixelX(100), btnBonusArr[choiceI][choiceJ].getPosition().y));
		}

		CCSequence moveActionSec = CCSequence.actions(moveDragAction);

		// 0.525+0.525+0.45+1.125/2 = 2.0625s, halfway through phase 2, when the sound plays.
		CCDelayTime delayMis = CCDelayTime.action(timeActDrag[0] * animDragLen[0] + timeActDrag[0] * animDragLen[0] + timeActDrag[1] * animDragLen[1]+timeActDrag[2] * animDragLen[2] /2 );
		CCCallFuncN callafterMove = CCCallFuncN.action(this, "playDragMis");
		CCSequence misDragSec = CCSequence.actions(delayMis, callafterMove);

		// 2.625s, the start of phase 3; the fade then lasts 2.1s, the same as phase 3 played
		// twice, so the sprite is gone as the sequence ends.
		CCDelayTime delayFadeDrag = CCDelayTime.action(timeActDrag[0] * animDragLen[0] + timeActDrag[0] * animDragLen[0] + timeActDrag[1] * animDragLen[1]+timeActDrag[2] * animDragLen[2]);
		CCFadeOut fadeAction = CCFadeOut.action(timeActDrag[3] * animDragLen[3] * 2);
		CCSequence fadeActionSec = CCSequence.actions(delayFadeDrag, fadeAction);

		CCFlipX dragRotateAnim = CCFlipX.action(true);

		// Runs removeChild below, which removes the sprite once the last phase finishes.
		CCCallFuncN callafterDrag = CCCallFuncND.action(this, "removeChild", dragSpr);

		// Phase 0 and phase 3 each play twice; the move, sound and fade delays above are timed
		// against this order.
		CCSequence sequenceDrag = CCSequence.actions(reptDrag[0], reptDrag[0], reptDrag[1], reptDrag[2], reptDrag[3], reptDrag[3], callafterDrag);

		if (isFlip) {
			// All actions run at once on the sprite; only the frame sequence ends by removing it.
			dragSpr.runAction(dragRotateAnim);
		}
		dragSpr.runAction(moveActionSec);
		dragSpr.runAction(misDragSec);
		dragSpr.runAction(fadeActionSec);
		dragSpr.runAction(sequenceDrag);


		currentChoiceI = choiceI;
		currentChoiceJ = choiceJ;
		// Set now, while the board is locked, so afterTurn skips this cell when it re-enables the
		// others.
		bonusRatesUsed[choiceI][choiceJ] = true;
		
		String bonusChosenStr = "";
		String fileStr;

		fileStr = "bonus_chosen_";
		// This tile sprite is never removed, so it stays on the board as the picked cell's face
		// once the toggle is hidden.
		CCSprite nowSpr = CCSprite.sprite(fileStr + "0" + ".png");
		addChild(nowSpr);
		nowSpr.setScaleX(Global.scaleX);
		nowSpr.setScaleY(Global.scaleX);
		nowSpr.setPosition(btnBonusArr[choiceI][choiceJ].getPosition().x, btnBonusArr[choiceI][choiceJ].getPosition().y);

		btnBonusArr[choiceI][choiceJ].setVisible(false);

		// The reveal frame prefix follows the same value encoding as updateStatus.
		if (bonusRatesArr[choiceI][choiceJ] == ITEM_DONE) // Done block
		{
			bonusChosenStr = "bonus_disabled_";
		} else if (bonusRatesArr[choiceI][choiceJ] == ITEM_JACKPOT) // Jackpot block
		{

			bonusChosenStr = "bonus_jackpot_";
			
		} else if (bonusRatesArr[choiceI][choiceJ] < 0) // Freespins
		{
			
			bonusChosenStr = "bonus_free_";
		
			
		} else // Coins Block 
		{
			bonusChosenStr = "bonus_chosen_";
			
		}
		
		// Frames 1 to 9 at 0.15s each, about 1.35s.
		CCAnimation animation = CCAnimation.animation("BonusAnim", 0.15f);
		for (int k = 1; k < 10; k++) {
			animation.addFrame(CCFormatter.format("%s%d.png", bonusChosenStr, k));
		}
		CCIntervalAction animAction = CCAnimate.action(animation, false);
		CCRepeat rept = CCRepeat.action(animAction, 1);
		
		// Same 2.0625s as the drag sound, so the reveal starts then and afterTurn runs about 3.41s
		// after the tap.
		CCDelayTime delay = CCDelayTime.action(timeActDrag[0] * animDragLen[0] + timeActDrag[0] * animDragLen[0] + timeActDrag[1] * animDragLen[1]+timeActDrag[2] * animDragLen[2] /2);
		CCCallFuncN callafter = CCCallFuncN.action(this, "afterTurn");
		CCSequence sequence = CCSequence.actions(delay, rept, callafter);

		nowSpr.runAction(sequence);
	}

	
	// Drag Mis sound
	public void playDragMis(Object sender)
	{
		// Called by name from the drag sprite's timed sequence.
		Global.playSystemEffect(_EFFECT_ID.E_BONUS_DRAG);
	}
	
	// After Animation turn
	public void afterTurn(Object sender)
	{
		
	
			// Shows the picked cell's value, then unlocks only cells not yet picked. updateStatus
			// must run after this loop so an ending cell can lock the board again.
			bonusRatesLabelArr[currentChoiceI][currentChoiceJ].setVisible(true);

			
		for (int i=0;i<ROWS;i++) {
			for (int j=0;j<COLUMNS;j++) {
				if (!bonusRatesUsed[i][j]) {
					btnBonusArr[i][j].setIsEnabled(true);
					btnBonusArrOn[i][j].setIsEnabled(true);
					btnBonusArrOff[i][j].setIsEnabled(true);
				}
			}
		}
		updateStatus(currentChoiceI,currentChoiceJ);
	}
	
	// Update values
	private void updateStatus(int choiceI, int choiceJ) {

		// Ending cell: locks and dims the whole board, including cells already picked, and leaves
		// only the collect button.
		if (bonusRatesArr[choiceI][choiceJ] == ITEM_DONE) 
		{
			
			btnClose.setVisible(true); //Show close button

			
			for (int i=0;i<ROWS;i++) {
				for (int j=0;j<COLUMNS;j++) {
					
					//Disable all buttons
					btnBonusArr[i][j].setIsEnabled(false);
					btnBonusArrOn[i][j].setIsEnabled(false);
					btnBonusArrOff[i][j].setIsEnabled(false);
					// The toggle takes a byte here while the images and labels take an int.
					btnBonusArr[i][j].setOpacity((byte)80);
					btnBonusArrOn[i][j].setOpacity(80);
					btnBonusArrOff[i][j].setOpacity(80);
					
					//Make labels transparent
					bonusRatesLabelArr[i][j].setOpacity(110);

				}
			}
			

		} else if (bonusRatesArr[choiceI][choiceJ] == ITEM_JACKPOT) 
		{
			JackpotCount++;

			// Pays only when the count reaches exactly 3; the fourth jackpot cell adds to the
			// count but pays nothing. With multipuleRate 3 the payout is 300 coins.
			if (JackpotCount == 3) 
			{

				Global.g_fCoin = Global.g_fCoin + this.multipuleRate * BIG_WIN_MUL;
				Global.saveSettings();

				bonusCoins = bonusCoins + (int) (this.multipuleRate * BIG_WIN_MUL);

				playBigWin();
			}

		} else if (bonusRatesArr[choiceI][choiceJ] < 0) // Free spins
		{
			// The stored value is negated, so -4 adds 4 spins to both totals and turns free spins
			// on before saving.
			Global.g_freeSpins = Global.g_freeSpins + bonusRatesArr[choiceI][choiceJ] * -1;
			Global.g_freeSpinsAccumulate = Global.g_freeSpinsAccumulate
					+ bonusRatesArr[choiceI][choiceJ] * -1;
			Global.g_freeSpinsActive = true;
			Global.saveSettings();

			freeCount = freeCount + bonusRatesArr[choiceI][choiceJ] * -1;


			// Three coins start around the cell and fly to the free-spin icon at the bottom left;
			// with index 0 they start together.
			animCoin(0, (int) btnBonusArr[choiceI][choiceJ].getPosition().x, (int) btnBonusArr[choiceI][choiceJ].getPosition().y + 10, (int) marginX / 2, (int) marginY);
			animCoin(0, (int) btnBonusArr[choiceI][choiceJ].getPosition().x - 10, (int) btnBonusArr[choiceI][choiceJ].getPosition().y - 10, (int) marginX / 2, (int) marginY);
			animCoin(0, (int) btnBonusArr[choiceI][choiceJ].getPosition().x + 10, (int) btnBonusArr[choiceI][choiceJ].getPosition().y, (int) marginX / 2, (int) marginY);


		} else 
		{
			// Coin cell: its value goes straight into the saved coin balance, and three coins fly
			// to the coin icon at the bottom right.
			Global.g_fCoin = Global.g_fCoin + bonusRatesArr[choiceI][choiceJ];
			Global.saveSettings();
			
			bonusCoins = bonusCoins + bonusRatesArr[choiceI][choiceJ];

		
			animCoin(0, (int) btnBonusArr[choiceI][choiceJ].getPosition().x, (int) btnBonusArr[choiceI][choiceJ].getPosition().y + 10, (int) Global.SCREEN_WIDTH - (int) marginX / 2, (int) marginY);
			animCoin(0, (int) btnBonusArr[choiceI][choiceJ].getPosition().x - 10, (int) btnBonusArr[choiceI][choiceJ].getPosition().y - 10, (int) Global.SCREEN_WIDTH - (int) marginX / 2, (int) marginY);
			animCoin(0, (int) btnBonusArr[choiceI][choiceJ].getPosition().x + 10, (int) btnBonusArr[choiceI][choiceJ].getPosition().y, (int) Global.SCREEN_WIDTH - (int) marginX / 2, (int) marginY);
		}

		
	
		// Runs after every pick, including an ending cell, so the labels always match bonusCoins
		// and freeCount.
		Global.mActivityContext.updatUserStats();
		
		// Format with thousands separators
		label_win.setString(NumberFormat.getNumberInstance(Locale.US).format((double) bonusCoins));
		label_free.setString(NumberFormat.getNumberInstance(Locale.US).format((double) freeCount));
	}
	
	
	
	// Bigwin
	private void playBigWin() 
	{
		Global.playSystemEffect(_EFFECT_ID.E_BIGWIN);
		// Back buttons stay disabled until removeChildBig, which runs once the banner is removed.
		Global.disableBackButtons(true);

		CCSprite sprBigwin = CCSprite.sprite("bigwin1.png");
		addChild(sprBigwin, 10);
		
		// Starts at a tenth of screen scale; scaling by 8 over 2s ends at 0.8 of it, then it holds
		// 4s before removal.
		sprBigwin.setScaleX(Global.scaleX / 10);
		sprBigwin.setScaleY(Global.scaleY / 10);
		sprBigwin.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);

		CCIntervalAction bigaction = CCScaleBy.action(2f, 8.0f, 8.0f);
		CCDelayTime delay = CCDelayTime.action(4);
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildBig", sprBigwin);
		CCSequence sequence_big = CCSequence.actions(bigaction, delay, callafter);
		sprBigwin.runAction(sequence_big);

		
		// The coordinates passed in are not read by animBurstCoins.
		animBurstCoins ((int)Global.SCREEN_WIDTH / 2,(int) (Global.SCREEN_HEIGHT / 2));
	
	}
	
	
	
	public void animBurstCoins(int sX, int sY) 
	{
		
		
		// Burst coins up from the bottom of the screen and let them fall back down
		CCSprite[] bigCoinSps = new CCSprite[50];

		// Coins start at a tenth of screen scale and grow by 10 back to full scale as they launch.
		for (int k = 0; k < bigCoinSps.length; k++) {
			bigCoinSps[k] = CCSprite.sprite("bigcoin1.png");
			bigCoinSps[k].setScaleX(Global.scaleX / 10);
			bigCoinSps[k].setScaleY(Global.scaleY / 10);
		}
		int mx;
		
		for (int i = 0; i < bigCoinSps.length; i++) 
		{
			CCSprite coinSp = bigCoinSps[i];
			
			coinSp.setScaleX(Global.scaleX / 10);
			coinSp.setScaleY(Global.scaleY / 10);
			
			addChild(coinSp, 10);
			coinSp.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);

			
			
			// A random sign that puts the start point left or right of center.
			if (rand.nextInt(100) % 2 == 0) 
			{
				mx = -1;
			} else 
			{
				mx = 1;
			}
			
			
			int my;
						
			if (rand.nextInt(100) % 2 == 0) {
				my = -1;
			} else 
			{
				my = 1;
			}
			

			// Start x is within an eighth of the width of center, e.g. 400 plus or minus 0 to 99
			// on an 800-wide screen; the coin then starts just below the bottom edge.
			float startX = (Global.SCREEN_WIDTH / 2 + rand.nextInt((int) (Global.SCREEN_WIDTH / 8)) * mx);
		
			// Splash coins
			coinSp.setPosition(startX, -30);

			
			// Coin i waits i tenths of a second, so the 50 launches spread over 4.9s.
			CCDelayTime delay = CCDelayTime.action((float) (i * 0.1f));

			//Coin animation
			CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f);
			// A start of 0 to 6 taken modulo 6 begins the cycle at a random frame, e.g. 4 gives
			// frames 5,6,1,2,3,4.
			int startRotate = rand.nextInt(7);
			
			
			for (int k = startRotate; k < startRotate + 6; k++) {
				coinFrameAnim.addFrame(CCFormatter.format("bigcoin%d.png", k%6+1));
			}
			CCIntervalAction coinFrameAction = CCAnimate.action(0.5f, coinFrameAnim, false);
	
				
			
			// Long enough to outlast the flight; removal at the end of the move sequence stops it.
			CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 100);

			 
			CCSequence sequence = CCSequence.actions(delay,  repeatCoin);
			coinSp.runAction(sequence);

			CCIntervalAction bigaction = CCScaleBy.action(1.5f, 10.0f, 10.0f);

			CCSequence sequence2 = CCSequence.actions(delay, bigaction);
			coinSp.runAction(sequence2);
			
			// A coin left of center flies left and one right of center flies right.
			if (startX < Global.SCREEN_WIDTH / 2) 
			{
				mx = -1;
			} else 
			{
				mx = 1;
			}			
			
			// Horizontal travel up to half the width, and the rise is a third of the height plus
			// up to a quarter more.
			float x = mx * (0 * Global.SCREEN_WIDTH / 4 + rand.nextInt((int) (Global.SCREEN_WIDTH / 2)));
			float y = Global.SCREEN_HEIGHT / 3 + rand.nextInt((int) (Global.SCREEN_HEIGHT / 4));

			
			// Rises by y while drifting x/2, then falls by the same y with a further 2x/3, ending
			// back at y = -30 before removal.
			CCMoveBy levelupAction = CCMoveBy.action(0.7f, CGPoint.ccp(x / 2, y));
			CCMoveBy levelupAction2 = CCMoveBy.action(0.7f, CGPoint.ccp(x / 3 * 2, -y));
			
			
			CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", coinSp);
			CCSequence sequence3 = CCSequence.actions(delay, levelupAction, levelupAction2, callafter);
			coinSp.runAction(sequence3);
			
		}

		
		
	}
	
	// Remove coins
	public void  removeChild(Object sender,Object data) {		
		((CCSprite)sender).removeSelf();
	}
	// Remove bigwin sprite
	public void  removeChildBig(Object sender,Object data) {
		
		((CCSprite)sender).removeSelf();
		// Pairs with the disable call in playBigWin.
		Global.disableBackButtons(false);
	}
	
	
	// Coin animation
	public void animCoin(int ind, int sX, int sY, int eX, int eY) {
		// Moves a single spinning coin from (sX,sY) to (eX,eY) and removes it on arrival.
		CCSprite coinSp = CCSprite.sprite("coin1.png");
		addChild(coinSp, 10);

		coinSp.setPosition(sX, sY);

		CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f);

		for (int k = 1; k < 7; k++) {
			coinFrameAnim.addFrame(CCFormatter.format("coin%d.png", k));
		}
		// Six frames squeezed into 0.1s, repeated 7 times, so the spin lasts 0.7s, matching the
		// move.
		CCIntervalAction coinFrameAction = CCAnimate.action(0.1f, coinFrameAnim, false);
		CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 7);
		coinSp.runAction(repeatCoin);

		CCMoveBy levelupAction = CCMoveBy.action(0.7f, CGPoint.ccp(eX - sX, eY - sY));
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", coinSp);

		// ind staggers coins by 0.03s each; updateStatus passes 0, so its three coins start
		// together.
		CCDelayTime delay = CCDelayTime.action((float) (ind * 0.03f));

		CCSequence sequence = CCSequence.actions(delay, levelupAction, callafter);
		coinSp.runAction(sequence);
	}

	// Back
	public void onBack(Object o) {
		// Back buttons are re-enabled here as well, in case the big-win banner had not finished.
		Global.playSystemEffect(_EFFECT_ID.E_BTN_BACK);
		Global.disableBackButtons(false);
		CCDirector.sharedDirector().popScene();
	}

	// Exit
	@Override
	public void onExit() {
		// Removing children with cleanup stops their running actions before unused textures are
		// dropped from the cache.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}

/*
 * Runs a bonus round in which the player picks one cell per row of a pyramid of 14 buttons, laid
 * out as 5, 4, 3 and 2 from the bottom row up, starting at the bottom. The bottom pick gives a
 * coin amount and each higher pick multiplies it, while one losing cell in each upper row ends the
 * round early. onEnter builds the screen, rolls every cell value in getRates and lays out the
 * labels and buttons. Each tap goes through an onClickBonus handler to chooseBonus, which runs the
 * drag and reveal animations; its afterTurn callback then calls updateStatus to apply the value
 * and move currentRow up. gameOver credits bonusCoins to Global.g_fCoin and shows the collect
 * button, whose onBack pops this scene.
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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.CCFormatter;
import org.cocos2d.utils.javolution.MathLib;

public class BonusGameV3 extends CCLayer {
	
	private static final String TAG = "BonusGameV3";
		
	CCMenuItemImage btnClose;
	CCLabel label_win;

	/**
	 * Sentinel stored in bonusRatesArr for a losing cell. Multipliers are at least 2 and
	 * bottom-row prizes are never negative, so a real value never equals it.
	 */
	private final int ITEM_DONE = -99;
	
	private final int ROWS= 4;
	private final int COLUMNS= 5;
	/**
	 * Index of the row that can be picked now. It starts at the bottom row (3), drops by one after
	 * each winning pick, and reaching -1 ends the round.
	 */
	int currentRow = 3;	
	
	/**
	 * All arrays are indexed [row][column], with row 0 at the top. Each toggle owns the On and Off
	 * images, and the code always enables, disables or dims all three together.
	 */
	CCMenuItemToggle[][] btnBonusArr = new CCMenuItemToggle[4][];
	CCMenuItemImage [][] btnBonusArrOn = new CCMenuItemImage[4][];
	CCMenuItemImage [][] btnBonusArrOff = new CCMenuItemImage[4][];
	/**
	 * Rows 0 to 2 hold multipliers and row 3 holds base coin prizes.
	 */
	int[][] bonusRatesArr = new int[4][];
	CCLabel[][] bonusRatesLabelArr = new CCLabel[4][];
	
	/**
	 * Bet-derived factor that scales the bottom-row prizes and the big-win threshold in gameOver.
	 */
	float multipuleRate = 0;
	
	/**
	 * Field initializers run before the constructor body, so these margins and the spacings below
	 * read Global values as they were before this constructor refreshes them.
	 */
	float marginY = Global.iDevPixelY(40);
    float marginX = Global.iDevPixelX(120);
    float marginUpY = Global.iDevPixelY(50);
    float marginDownY = Global.iDevPixelY(50+50);
	
    /**
     * betweenX is derived from the height and is used as the vertical row step. betweenY is
     * derived from the width and is used as the horizontal column step.
     */
    int betweenX = (int) ((Global.SCREEN_HEIGHT - marginUpY - marginDownY) / 4);
    int betweenY = (int) ((Global.SCREEN_WIDTH - marginX * 2) / 4);
    
    /**
     * Holds the last pick so that the afterTurn callback, which takes no indices, knows which cell
     * to reveal and score.
     */
    private int currentChoiceI = 0;
    private int currentChoiceJ = 0;
    /**
     * True for a cell that was already picked or that lies outside the pyramid. afterTurn and
     * refreshVisability skip these cells when they re-enable buttons.
     */
    boolean[][] bonusRatesUsed = new boolean[4][];
    boolean[][] bonusShow = new boolean[4][];
    
    /**
     * Running prize. It is added to on the bottom row and multiplied on each row above.
     */
    int bonusCoins = 0;
    int totalMult = 0;
    int JackpotCount = 0;
    int freeCount = 0;
       
    
    
    Random rand = new Random();

    /**
     * Recomputes the shared static screen size and scale factors in Global from the director's
     * current window size before anything is laid out.
     */
    public BonusGameV3(float multipulerate) {             
    
    	Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
    	Global.SCREEN_HEIGHT = CCDirector.sharedDirector().winSize().height;
            
    	Global.scaleY = Global.SCREEN_HEIGHT / Global.BASE_HEIGHT;
    	Global.scaleX = Global.SCREEN_WIDTH / Global.BASE_WIDTH;
    
    	Global.convertX = Global.scaleX * Global.IPHONE_X;
    	Global.convertY = Global.scaleY * Global.IPHONE_Y;

    	// Divides the argument by 10 and rounds up. For example, 25 gives ceil(2.5) = 3, any value
    	// from 1 to 10 gives 1, and 0 gives 0, which makes every bottom-row prize 0.
    	multipuleRate = (float) Math.ceil((multipulerate/10));
	}

	/**
	 * Wraps a new layer in a scene tagged TAG_BONUS3_LAYER so that the caller can push it onto the
	 * director.
	 */
	public static CCScene scene(float multipulerate) {
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_BONUS3_LAYER);
		BonusGameV3 layer = new BonusGameV3(multipulerate);
		scene.addChild(layer);
		return scene;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		CCSprite sprBg =  CCSprite.sprite("bonus_background_3.jpg");
		addChild(sprBg);
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);
		sprBg.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);		

		CCLabel label_bonus_header = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.Bonus_header3),
				CGSize.make(Global.iDevPixelX(400), Global.iDevPixelY(34)),  
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(22f));    	    	

		label_bonus_header.setColor(ccColor3B.ccWHITE);
		addChild(label_bonus_header, 10);
		label_bonus_header.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT - marginY);
		
		label_win = CCLabel.makeLabel((String)Global.mActivityContext.getResources().getText(R.string.Reward_level_coins),
				CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)),  
				CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(16));    			
		label_win.setColor(ccColor3B.ccc3(117, 172, 97));									
		
		addChild(label_win, 10);
		label_win.setPosition((float) (Global.SCREEN_WIDTH - marginX * 0.8), (float) (0.6 * marginY));		
		label_win.setString("0");
		
		CCSprite spr_coins =  CCSprite.sprite("bonuswincoins.png");
		addChild(spr_coins);
		spr_coins.setScaleX(Global.scaleX );
		spr_coins.setScaleY(Global.scaleY );
		spr_coins.setPosition((float) (Global.SCREEN_WIDTH - marginX * 0.8),  marginY);
		
		// Collect button. It stays hidden until gameOver shows it, so the player can leave only
		// after the round has ended.
		btnClose = CCMenuItemImage.item("bonus_collect.png", "bonus_collect.png",this, "onBack");				
		btnClose.setScaleX(Global.scaleX);
		btnClose.setScaleY(Global.scaleY);		
							
		btnClose.setPosition(Global.SCREEN_WIDTH / 2f, marginY);		
		btnClose.setVisible(false);
		
		CCMenu menu = CCMenu.menu(btnClose);
		addChild(menu);	
	
		// With the menu at the origin, item positions act as screen coordinates.
		menu.setPosition(CGPoint.zero());	
		
		// getRates must run first, because initLabels reads bonusRatesArr and initImages calls
		// refreshVisability, which reads bonusRatesUsed.
		getRates();				
			
		initLabels();
		initImages();		
	}

	/**
	 * Fills all 20 cells, even the ones outside the pyramid, then marks those outside cells as
	 * used and places the losing cells.
	 */
	private void getRates() {
		int k;
		for(k=0; k<4; k++){
			bonusRatesArr[k] =new int[5];							
		}
		
		for(k=0; k<5; k++){			
			
			// Top rows pay higher multipliers than lower rows. The bottom-row prize is a roll from
			// 2 to 7 times the rate, truncated to int; for example, a roll of 5 with multipuleRate
			// 3 gives 15.
			bonusRatesArr[0][k] = MathLib.random(3,4);
			bonusRatesArr[1][k] = MathLib.random(2,3);
			bonusRatesArr[2][k] = MathLib.random(2,2);
			bonusRatesArr[3][k] = (int) (MathLib.random(2,7)*multipuleRate);
			
		}		
		// Each row i has 2 + i live cells. Every cell past that is pre-marked as used so that it
		// is never re-enabled.
		bonusRatesUsed[0] = new boolean[]{false,false,true,true,true};
		bonusRatesUsed[1] = new boolean[]{false,false,false,true,true};
		bonusRatesUsed[2] = new boolean[]{false,false,false,false,true};
		bonusRatesUsed[3] = new boolean[]{false,false,false,false,false};
		
		bonusShow[0] = new boolean[]{true,true,false,false,false};
		bonusShow[1] = new boolean[]{true,true,true,false,false};
		bonusShow[2] = new boolean[]{true,true,true,true,false};
		bonusShow[3] = new boolean[]{true,true,true,true,true};
		
		// one losing item in each of the upper rows
		bonusRatesArr[0][MathLib.random(0,1)] = ITEM_DONE;
		// The index bounds 0-1, 0-2 and 0-3 match the row widths 2, 3 and 4, so each losing cell
		// is a reachable button. The bottom row gets none, so the first pick never loses.
		bonusRatesArr[1][MathLib.random(0,2)] = ITEM_DONE;
		bonusRatesArr[2][MathLib.random(0,3)] = ITEM_DONE;
	}
	
	/**
	 * Creates one hidden value label per cell, shown later by afterTurn at the revealed cell.
	 * Upper rows read "X" followed by the multiplier, and the bottom row shows the coin prize
	 * formatted by Global.formatK.
	 */
	private void initLabels() {
		
	
		int fontSize = 16;			
		int i,j,k;
		
		for(k=0; k<4; k++){
			bonusRatesLabelArr[k] =new CCLabel[5];							
		}
		
		for(i=0; i<3; i++){	
			for(j=0; j<5; j++){
				if(bonusRatesArr[i][j] != ITEM_DONE){
				    bonusRatesLabelArr[i][j] = CCLabel.makeLabel("X" + bonusRatesArr[i][j],
					   		  CGSize.make(Global.iDevPixelX(90), Global.iDevPixelY(26)),  
						   	  CCLabel.TextAlignment.CENTER, "fonts/main.ttf", Global.iDevPixelX(fontSize));					       
				}else{
					// A losing cell gets an empty label, so nothing appears when it is revealed.
					bonusRatesLabelArr[i][j] = CCLabel.makeLabel("",
					   		  CGSize.make(Global.iDevPixelX(90), Global.iDevPixelY(26)),  
						   	  CCLabel.TextAlignment.CENTER, "fonts/main.ttf", Global.iDevPixelX(fontSize));					
				}
			}
		}
		
		for(j=0; j<5; j++){
			if(bonusRatesArr[3][j] != ITEM_DONE){
			    bonusRatesLabelArr[3][j] = CCLabel.makeLabel(""+Global.formatK(bonusRatesArr[3][j], 0),
				   		  CGSize.make(Global.iDevPixelX(90), Global.iDevPixelY(26)),  
					   	  CCLabel.TextAlignment.CENTER, "fonts/main.ttf", Global.iDevPixelX(fontSize));					       
			}else{
				bonusRatesLabelArr[3][j] = CCLabel.makeLabel("",
				   	  CGSize.make(Global.iDevPixelX(90), Global.iDevPixelY(26)),  
					  CCLabel.TextAlignment.CENTER, "fonts/main.ttf", Global.iDevPixelX(fontSize));					
			}
			
		}
		
		// All 20 labels are added to the layer, even those outside the pyramid, but only afterTurn
		// makes one visible, and only for a picked cell.
		for(i=0; i<4; i++){
			for(j=0; j<5; j++){				
				addChild(bonusRatesLabelArr[i][j], 1);
				bonusRatesLabelArr[i][j].setVisible(false);
				// Each row up is shifted right by half a column. Row 0 starts 1.5 steps in, so its
				// two cells centre over the bottom row's middle cell (j = 2). The y value climbs
				// one betweenX per row above the bottom.
				bonusRatesLabelArr[i][j].setPosition((float) (marginX + betweenY * j + 0.5 * (3-i) * betweenY),  (marginDownY + (3-i) * betweenX));											
			}
		}
	}	

	/**
	 * Builds a toggle per cell and places it at the same spot as its label. Ends with
	 * refreshVisability, so only the bottom row starts enabled.
	 */
	private void initImages() {
		
		int i,j;
				
		for(i=0; i<4; i++){			
			btnBonusArr[i] =new CCMenuItemToggle[5];		
			btnBonusArrOn[i] =new CCMenuItemImage[5];		
			btnBonusArrOff[i] =new CCMenuItemImage[5];
		}
		
			
		for(i=0; i<4; i++){
			for(j=0; j<5; j++){
				// The selector string must match one of the public onClickBonus methods below,
				// which cocos2d finds by name, so renaming those methods breaks the taps.
				btnBonusArrOn[i][j] = CCMenuItemImage.item("bonus_pending.png", "bonus_pending.png", this, "onClickBonus"+i+j);
				btnBonusArrOff[i][j] = CCMenuItemImage.item("bonus_pending.png", "bonus_pending.png", this, "onClickBonus"+i+j);
			
				btnBonusArr[i][j] = CCMenuItemToggle.item(this, "onClickBonus"+i+j, btnBonusArrOn[i][j], btnBonusArrOff[i][j]);			
				btnBonusArr[i][j].setScaleX(Global.scaleX );
				btnBonusArr[i][j].setScaleY(Global.scaleX );								
				
				btnBonusArr[i][j].setPosition((float) (marginX + betweenY * j + 0.5 * (3-i) * betweenY),  (marginDownY + (3-i) * betweenX));
			}
		}		
		
		// pyramid layout: 2, 3, 4 and 5 buttons from the top row down
		CCMenu menu = CCMenu.menu(btnBonusArr[0][0], btnBonusArr[0][1], 
		                          btnBonusArr[1][0], btnBonusArr[1][1], btnBonusArr[1][2],
		                          btnBonusArr[2][0], btnBonusArr[2][1], btnBonusArr[2][2], btnBonusArr[2][3],
		                          btnBonusArr[3][0], btnBonusArr[3][1], btnBonusArr[3][2], btnBonusArr[3][3], btnBonusArr[3][4]);
		// Only the 14 pyramid cells go into the menu. The other 6 toggles are built but never
		// added, so they can never be tapped.
		addChild(menu);	
		menu.setPosition(CGPoint.zero());
		
		refreshVisability();
	}
		 
	/**
	 * Each handler only forwards its fixed row and column to chooseBonus.
	 */
	public void onClickBonus00(Object object) {  chooseBonus(0, 0); }
	public void onClickBonus01(Object object) {  chooseBonus(0, 1); }
	public void onClickBonus02(Object object) {  chooseBonus(0, 2); }
	public void onClickBonus03(Object object) {  chooseBonus(0, 3); }
	public void onClickBonus04(Object object) {  chooseBonus(0, 4); }
	public void onClickBonus10(Object object) {  chooseBonus(1, 0); }
	public void onClickBonus11(Object object) {  chooseBonus(1, 1); }
	public void onClickBonus12(Object object) {  chooseBonus(1, 2); }
	public void onClickBonus13(Object object) {  chooseBonus(1, 3); }
	public void onClickBonus14(Object object) {  chooseBonus(1, 4); }
	public void onClickBonus20(Object object) {  chooseBonus(2, 0); }
	public void onClickBonus21(Object object) {  chooseBonus(2, 1); }
	public void onClickBonus22(Object object) {  chooseBonus(2, 2); }
	public void onClickBonus23(Object object) {  chooseBonus(2, 3); }
	public void onClickBonus24(Object object) {  chooseBonus(2, 4); }
	public void onClickBonus30(Object object) {  chooseBonus(3, 0); }
	public void onClickBonus31(Object object) {  chooseBonus(3, 1); }
	public void onClickBonus32(Object object) {  chooseBonus(3, 2); }
	public void onClickBonus33(Object object) {  chooseBonus(3, 3); }
	public void onClickBonus34(Object object) {  chooseBonus(3, 4); }
	
		
	/**
	 * Starts a pick: it runs the drag sprite animation, then the cell's reveal animation, and
	 * locks every button until the afterTurn callback fires.
	 */
	public void chooseBonus(int choiceI, int choiceJ){
		Global.playSystemEffect(Global._EFFECT_ID.E_CHOOSE_BONUS) ;		
		
		boolean isFlip = false;
		
		// The two left cells of rows 1 to 3, plus cell (0,0), take the flipped path: the sprite
		// enters from the right edge, flipped, and stops to the right of the button.
		if(choiceI > 0 && choiceJ < 2){
			isFlip = true;
		} 
		
		if(choiceI == 0 && choiceJ == 0){
			isFlip = true;
		}
		
		CCSprite dragSpr = CCSprite.sprite("drag0_1.png");		
		addChild(dragSpr, 20);
		
		dragSpr.setScaleX(Global.scaleX);
		dragSpr.setScaleY(Global.scaleX);
		if (!isFlip) {
			dragSpr.setPosition( 0, btnBonusArr[choiceI][choiceJ].getPosition().y);		
		} else {
			dragSpr.setPosition( Global.SCREEN_WIDTH, btnBonusArr[choiceI][choiceJ].getPosition().y);
		}
		
		CCAnimation animationDrag[] = new CCAnimation [4];			
		CCIntervalAction actionDrag[] = new CCIntervalAction [4];
		CCRepeat reptDrag[] = new CCRepeat [4];
		
		 
		// Segment lengths are frames × frame time. Segment 0 lasts 7 × 0.075 = 0.525 s, segment 1
		// lasts 0.45 s, segment 2 lasts 10 × 0.1125 = 1.125 s and segment 3 lasts 14 × 0.075 =
		// 1.05 s. The delays below are sums of these.
		int []animDragLen ={7,6,10,14};
		float []timeActDrag = new float [4];
		timeActDrag[0] = 0.075f;
		timeActDrag[1] = 0.075f;
		timeActDrag[2] = 0.1125f;
		timeActDrag[3] = 0.075f;
		
	    for(int i = 0; i <= 3; i++){
		     animationDrag[ i] = CCAnimation.animation("DragAnim"+i, timeActDrag[ i]);	   	
	    	 for (int k = 1; k<=animDragLen[i]; k++){
	    		animationDrag[ i].addFrame(CCFormatter.format("drag%d_%d.png", i, k));	    		
			 }	    	 	    	 
	    	 actionDrag[ i] = CCAnimate.action(animationDrag[ i], false); 
			 reptDrag[ i] = CCRepeat.action(actionDrag[ i], 1);				 
		} 	 

	    CCMoveTo moveDragAction;
	    
	    if(!isFlip){
	    	 // The move lasts 2 × 0.525 = 1.05 s, matching segment 0 played twice, and stops 100
	    	 // px short of the button on the side the sprite entered from.
	    	 moveDragAction = CCMoveTo.action(2*timeActDrag[0] *animDragLen[0], CGPoint.ccp(btnBonusArr[choiceI][choiceJ].getPosition().x - Global.iDevPixelX(100), btnBonusArr[choiceI][choiceJ].getPosition().y));
	    } else {
	    	 moveDragAction = CCMoveTo.action(2*timeActDrag[0] *animDragLen[0], CGPoint.ccp(btnBonusArr[choiceI][choiceJ].getPosition().x + Global.iDevPixelX(100), btnBonusArr[choiceI][choiceJ].getPosition().y));
	    }
	          
	    CCSequence moveActionSec = CCSequence.actions(moveDragAction);
	    
		// 0.525 + 0.525 + 0.45 + 1.125 / 2 = 2.0625 s, halfway through segment 2. The reveal below
		// uses the same delay, so the sound and the reveal start together.
		CCDelayTime delayMis = CCDelayTime.action (timeActDrag[0]*animDragLen[0] + timeActDrag[0]*animDragLen[0] +
						        		   timeActDrag[1]*animDragLen[1] + timeActDrag[2]*animDragLen[2]/2);

		CCCallFuncN callafterMove = CCCallFuncN.action(this, "playDragMis");
		CCSequence misDragSec = CCSequence.actions(delayMis, callafterMove);
																                        
		// 2.625 s is the start of segment 3. The fade lasts 1.05 × 2 = 2.1 s, matching segment 3
		// played twice.
		CCDelayTime delayFadeDrag = CCDelayTime.action (timeActDrag[0]*animDragLen[0] + timeActDrag[0]*animDragLen[0] +
						        		   timeActDrag[1]*animDragLen[1] + timeActDrag[2]*animDragLen[2]);
				
		CCFadeOut fadeAction =   CCFadeOut.action (timeActDrag[3]*animDragLen[3]*2);
		
		CCSequence fadeActionSec = CCSequence.actions(delayFadeDrag, fadeAction);
			
		CCFlipX dragRotateAnim = CCFlipX.action(true);
    
		// Removes the drag sprite once the sequence below finishes, about 4.725 s after the tap.
		CCCallFuncN callafterDrag = CCCallFuncND.action(this, "removeChild", dragSpr);
		
		// Segments 0 and 3 run twice, matching the move and fade durations computed above.
		CCSequence sequenceDrag = CCSequence.actions(reptDrag[0], reptDrag[0], reptDrag[1], reptDrag[2], reptDrag[3], reptDrag[3], callafterDrag);
		
		if (isFlip) {		
			dragSpr.runAction(dragRotateAnim);
		}
		dragSpr.runAction(moveActionSec);		
		dragSpr.runAction(misDragSec);
		dragSpr.runAction(fadeActionSec);		
	    dragSpr.runAction(sequenceDrag);  
	    
		// These values must be stored before the callback fires, because afterTurn reads them.
		currentChoiceI = choiceI ;
		currentChoiceJ = choiceJ ;
		bonusRatesUsed[choiceI][choiceJ] = true;
						 
		CCAnimation animation;
				
		String fileStr ="bonus_chosen_";		
		
		// Tile placed over the button, which is hidden. The tile is not removed afterwards, so the
		// revealed result stays on screen.
		CCSprite nowSpr = CCSprite.sprite(fileStr+"0.png");
		addChild(nowSpr);
		nowSpr.setScaleX(Global.scaleX);
		nowSpr.setScaleY(Global.scaleX);
		nowSpr.setPosition(btnBonusArr[choiceI][choiceJ].getPosition().x, btnBonusArr[choiceI][choiceJ].getPosition().y);
		
		btnBonusArr[choiceI][choiceJ].setVisible(false);
		
		String bonusChosenStr ="bonus_chosen_";		
		
		// Both branches play frames 1 to 9 at 0.15 s each, about 1.35 s; only the image prefix
		// differs for a losing cell.
		if(bonusRatesArr[choiceI][choiceJ] == ITEM_DONE) {
			bonusChosenStr ="bonus_disabled_";		
			animation = CCAnimation.animation("BonusAnim", 0.15f);
			for (int k = 1; k < 10; k++) {
				animation.addFrame(CCFormatter.format("%s%d.png", bonusChosenStr, k));
			}			   
		}else{			
			animation = CCAnimation.animation("BonusAnim", 0.15f);			
			for (int k = 1; k < 10; k++) {
				animation.addFrame(CCFormatter.format("%s%d.png", bonusChosenStr, k));
			}						
		}			
		
		CCIntervalAction action4 = CCAnimate.action(animation, false); 
		CCRepeat rept= CCRepeat.action(action4, 1);
		
		CCDelayTime delay = CCDelayTime.action (timeActDrag[0]*animDragLen[0] + timeActDrag[0]*animDragLen[0] +
				   		  			    		   timeActDrag[1]*animDragLen[1] + timeActDrag[2]*animDragLen[2]/2);
									  
		
	    CCCallFuncN callafter = CCCallFuncN.action(this, "afterTurn");
	    
		// afterTurn runs only after the delay and the reveal have both finished.
		CCSequence sequence= CCSequence.actions(delay, rept, callafter);
	    	    		 				
	    nowSpr.runAction(sequence);
	    
	    // Locks every button so that no second pick can start while the animations run.
	    for(int i=0; i<4; i++){
			for(int j=0; j<5; j++){
				btnBonusArr[i][j].setIsEnabled(false);
				btnBonusArrOn[i][j].setIsEnabled(false);
				btnBonusArrOff[i][j].setIsEnabled(false);
			}	
		}		
							    		
	}	
	
	/**
	 * Target of the timed callback in chooseBonus. It plays the sound halfway through the third
	 * drag segment.
	 */
	public void playDragMis(Object sender){
		
		Global.playSystemEffect(Global._EFFECT_ID.E_BONUS_DRAG) ;
	}
	
	/**
	 * Shows the picked cell's label and re-enables every unused cell. updateStatus, through
	 * refreshVisability or gameOver, then disables the rows that are not current, so this order
	 * matters.
	 */
	public void afterTurn(Object sender){
					
		bonusRatesLabelArr[currentChoiceI][currentChoiceJ].setVisible(true);
		
		for(int i=0; i<4; i++){
			for(int j=0; j<5; j++){
				if(!bonusRatesUsed[i][j]) {
					btnBonusArr[i][j].setIsEnabled(true);
					btnBonusArrOn[i][j].setIsEnabled(true);
					btnBonusArrOff[i][j].setIsEnabled(true);
				}
			}	
		}
		
		updateStatus(currentChoiceI, currentChoiceJ);		
	}
		
	private void updateStatus(int choiceI, int choiceJ) {
	
		// A losing pick ends the round, but the coins already earned are kept.
		if(bonusRatesArr[choiceI][choiceJ] == ITEM_DONE){
			gameOver();
			
		}else{
			
			// Example: bottom pick 15, then X2 gives 30, X3 gives 90 and X4 gives 360.
			if(currentRow == 3){
				bonusCoins += bonusRatesArr[choiceI][choiceJ];
			}else{
				bonusCoins *= bonusRatesArr[choiceI][choiceJ];				
				totalMult += bonusRatesArr[choiceI][choiceJ];
			}
			
			// Three offset coins fly to a point near the win counter.
			animCoin(0, (int)btnBonusArr[choiceI][choiceJ].getPosition().x, (int)btnBonusArr[choiceI][choiceJ].getPosition().y + 10, (int)Global.SCREEN_WIDTH - (int)marginX/2, (int) marginY);
			animCoin(0, (int)btnBonusArr[choiceI][choiceJ].getPosition().x - 10, (int)btnBonusArr[choiceI][choiceJ].getPosition().y - 10, (int)Global.SCREEN_WIDTH - (int)marginX/2, (int) marginY);
			animCoin(0, (int)btnBonusArr[choiceI][choiceJ].getPosition().x + 10, (int)btnBonusArr[choiceI][choiceJ].getPosition().y, (int)Global.SCREEN_WIDTH - (int)marginX/2, (int) marginY);
				
			// US grouping, for example 1440 is shown as "1,440".
			label_win.setString(NumberFormat.getNumberInstance(Locale.US).format(bonusCoins));													
			
			// currentRow is decremented before refreshVisability runs. After the top row it
			// becomes -1, so every row is dimmed before gameOver.
			currentRow--;
			
			refreshVisability();
			
			if(currentRow < 0){					
				gameOver();					
			}					
		} 	
	}	
	
	/**
	 * Disables and dims every cell, credits bonusCoins to the global balance and saves it, then
	 * shows the collect button.
	 */
	private void gameOver() {

		btnClose.setVisible(true);		
			
		for(int i=0; i<4; i++){
			for(int j=0; j<5; j++){
				btnBonusArr[i][j].setIsEnabled(false);
				btnBonusArrOn[i][j].setIsEnabled(false);
				btnBonusArrOff[i][j].setIsEnabled(false);
			
				btnBonusArr[i][j].setOpacity((byte)70);
				btnBonusArrOn[i][j].setOpacity((byte)70);
				btnBonusArrOff[i][j].setOpacity((byte)70);
			}
		}		
		
		Global.g_fCoin += bonusCoins;
		
		Global.saveSettings();
    	Global.mActivityContext.updatUserStats();			
    	
    	// The total is divided by the bet factor; for example, 360 / 3 = 120 is above 70, so the
    	// big-win effect plays. With a factor of 0 the total is 0, 0 / 0f is NaN, and the test is
    	// false.
    	if(bonusCoins / multipuleRate > 70) {
    		playBigWin();
    	}
	}

	/**
	 * Disables and dims every row except currentRow. In the current row only unused cells are
	 * re-enabled; used cells keep their earlier state.
	 */
	private void refreshVisability() {		
		
		for(int i=0; i<4; i++){
			for(int j=0; j<5; j++){
				if(i != currentRow){
					btnBonusArr[i][j].setIsEnabled(false);
					btnBonusArrOn[i][j].setIsEnabled(false);
					btnBonusArrOff[i][j].setIsEnabled(false);
				
					btnBonusArr[i][j].setOpacity((byte)70);
					btnBonusArrOn[i][j].setOpacity((byte)70);
					btnBonusArrOff[i][j].setOpacity((byte)70);
				}else{
					if(!bonusRatesUsed[i][j]) {
						btnBonusArr[i][j].setIsEnabled(true);
						btnBonusArrOn[i][j].setIsEnabled(true);
						btnBonusArrOff[i][j].setIsEnabled(true);
					
						// The toggle gets half opacity while its two images get full opacity.
						btnBonusArr[i][j].setOpacity((byte)127);
						btnBonusArrOn[i][j].setOpacity(255);
						btnBonusArrOff[i][j].setOpacity(255);
					}
				}
			}	
		}
				
	}
	
	/**
	 * Locks the back buttons until removeChildBig releases them after the banner's sequence, about
	 * 6 s.
	 */
	private void playBigWin(){																				 
					
		Global.playSystemEffect(Global._EFFECT_ID.E_BIGWIN);
		Global.disableBackButtons(true);
				
		CCSprite sprBigwin =  CCSprite.sprite("bigwin1.png");					
		addChild(sprBigwin, 10);
		// The banner starts at one tenth of full scale, and the ×8 over 2 s brings it to 0.8 of
		// full scale.
		sprBigwin.setScaleX(Global.scaleX / 10);
		sprBigwin.setScaleY(Global.scaleY / 10);
		sprBigwin.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);
		
		CCIntervalAction bigaction = CCScaleBy.action(2.0f, 8.0f, 8.0f);
		CCDelayTime delay =CCDelayTime.action (4.0f);
		CCCallFuncND callafter= CCCallFuncND.action(this, "removeChildBig", sprBigwin);
		
		CCSequence sequence_big = CCSequence.actions(bigaction, delay, callafter);
				
		sprBigwin.runAction(sequence_big);
		animBurstCoins((int)Global.SCREEN_WIDTH / 2, (int)(Global.SCREEN_HEIGHT / 2f));	
		
	}
    
	/**
	 * Launches 50 coins one after another from just below the screen's bottom centre. Each coin
	 * rises and falls in an arc, then removes itself. The sX and sY arguments are not read.
	 */
	public void animBurstCoins(int sX, int sY){
		
		CCSprite []bigCoinSps = new CCSprite[50];
					
		for (int k=0; k<bigCoinSps.length; k++){
			bigCoinSps[k] =  CCSprite.sprite("bigcoin1.png");
			bigCoinSps[k].setScaleX(Global.scaleX / 10);
			bigCoinSps[k].setScaleY(Global.scaleY / 10);
		}
	
		for (int i=0; i<bigCoinSps.length; i++){			
		
			CCSprite coinSp = bigCoinSps[i];
			
			coinSp.setScaleX(Global.scaleX / 10);
			coinSp.setScaleY(Global.scaleY / 10);		
			
			addChild(coinSp, 10);	
			coinSp.setPosition( Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);						
			
			// nextInt(100) % 2 picks -1 or 1 with even odds, giving a random horizontal side.
			int mx = (rand.nextInt(100)%2 == 0) ?-1 : 1;
			int my = (rand.nextInt(100)%2 == 0) ?-1 : 1;
			
			// The start x lies within one eighth of the screen width of the centre. The y value of
			// -30 puts the coin just below the screen.
			float startX = Global.SCREEN_WIDTH / 2f + rand.nextInt((int) (Global.SCREEN_WIDTH / 8)) * mx;
			
			coinSp.setPosition(startX, -30);
			
			// Staggers the launches by 0.1 s each, so the last coin starts 4.9 s after the first.
			CCDelayTime delay = CCDelayTime.action(i * 0.1f);
			
			CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.20f);		
			
			int startRotate = rand.nextInt(7);
			
			// The loop starts at a random frame so the coins do not spin in step. For example,
			// startRotate 4 gives the frames 5, 6, 1, 2, 3, 4.
			for (int k = startRotate; k < startRotate+6; k++) {
				coinFrameAnim.addFrame(CCFormatter.format("bigcoin%d.png", k%6 + 1));
			}
			
			CCIntervalAction coinFrameAction = CCAnimate.action(0.50f, coinFrameAnim, false);
			
			CCRepeat repeatCoin= CCRepeat.action(coinFrameAction, 100);
			
			CCSequence sequence = CCSequence.actions(delay, repeatCoin);		
			
			coinSp.runAction(sequence);			
			
			// Grows from one tenth of full scale to full scale while rising.
			CCIntervalAction bigaction = CCScaleBy.action(1.5f, 10.0f, 10.0f);				
			
			CCSequence sequence2 = CCSequence.actions(delay, bigaction);
			
			coinSp.runAction(sequence2);	
			
			// Sends the coin outward, away from the centre on the side it started.
			mx = (startX < Global.SCREEN_WIDTH / 2) ? -1 : 1;
		
			float x = (float) (mx * (0* Global.SCREEN_WIDTH / 4 + rand.nextInt((int)(Global.SCREEN_WIDTH / 2))));
			float y = (float) (Global.SCREEN_HEIGHT / 3 + rand.nextInt((int)(Global.SCREEN_HEIGHT / 4)));
			
		    // The rise of y is undone by the fall of -y, so the coin ends back at -30, below the
		    // screen, before it is removed after 1.4 s.
		    CCMoveBy levelupAction = CCMoveBy.action(0.70f, CGPoint.ccp(x/2, y));
		    
		    CCMoveBy levelupAction2 = CCMoveBy.action(0.70f, CGPoint.ccp(x/3 * 2, - y));
		    
		    CCCallFuncND callafter= CCCallFuncND.action(this, "removeChild", coinSp);
		    
		    CCSequence sequence3 = CCSequence.actions(delay, levelupAction, levelupAction2, callafter);
		    
		    coinSp.runAction(sequence3);
		    
		}			
	}
	
	/**
	 * Callback target for the removal actions in this class. sender is the sprite that ran the
	 * action, and data is ignored.
	 */
	public void removeChild(Object sender, Object data) {
		((CCSprite) sender).removeSelf();
	}
	
	/**
	 * Pairs with disableBackButtons(true) in playBigWin.
	 */
	public void removeChildBig(Object sender, Object data) {
		((CCSprite) sender).removeSelf();
		Global.disableBackButtons(false);
	}
	
	/**
	 * Flies one spinning coin from (sX, sY) to (eX, eY) and removes it on arrival. ind delays the
	 * start by 0.03 s per step; every caller shown passes 0.
	 */
	public void animCoin(int ind, int sX, int sY, int eX, int eY){
		
		CCSprite coinSp =  CCSprite.sprite("coin1.png");
		addChild(coinSp, 10);	
		coinSp.setPosition(sX, sY);		
		
		CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.20f);		
		
		for (int k = 1; k < 7; k++) {
			coinFrameAnim.addFrame(CCFormatter.format("coin%d.png", k));
		}
		
		CCIntervalAction coinFrameAction = CCAnimate.action(0.10f, coinFrameAnim, false);
		
		// Seven cycles of 0.1 s last 0.7 s, matching the move below.
		CCRepeat repeatCoin= CCRepeat.action(coinFrameAction, 7);
		
		coinSp.runAction(repeatCoin);	
		
		// CCMoveBy takes an offset, so subtracting the start point makes the coin land exactly on
		// (eX, eY).
		CCMoveBy levelupAction = CCMoveBy.action(0.70f, CGPoint.ccp(eX - sX, eY - sY));
	    
	    CCCallFuncND callafter= CCCallFuncND.action(this, "removeChild", coinSp);
	    
	    CCDelayTime delay = CCDelayTime.action(ind * 0.03f);
	    
	    CCSequence sequence = CCSequence.actions(delay, levelupAction, callafter);
	    
	    coinSp.runAction(sequence);
	}
	
	 /**
	  * Releases the back buttons and returns to the scene underneath, so this scene must have been
	  * pushed rather than replaced.
	  */
	 public void onBack(Object sender) {
	            
			Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK) ;    	
	        Global.disableBackButtons(false);
	        CCDirector.sharedDirector().popScene();
	
	 }
	
	/**
	 * Removes all children with cleanup before clearing unused textures, so that this layer's
	 * sprites no longer hold their textures when the cache is purged.
	 */
	@Override
	public void onExit() {
		this.removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}

	
}

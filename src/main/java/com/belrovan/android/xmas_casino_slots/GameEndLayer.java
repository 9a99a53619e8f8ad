/*
 * Shows the end-of-round reward overlay: onEnter picks an animation from the Global._REWARDS value
 * given to scene(), and for level rewards it also updates the shared coin, level, bet and package
 * state in Global before saving settings. Most animations are cocos2d action sequences that end in
 * a CCCallFuncND or CCCallFuncN naming a public method of this class. Control therefore reaches
 * addFreeData, addGoBonus, addLevelData, doneEndLayer or removeChildBig only after the tweens
 * finish. Because these callbacks are named by string, renaming one breaks the animation that
 * targets it. Back buttons are disabled on entry and re-enabled by each path that removes the
 * layer. onExit tears down all children and drops textures no longer used.
 */
package com.belrovan.android.xmas_casino_slots;

import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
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
import org.cocos2d.utils.javolution.MathLib;

public class GameEndLayer extends CCLayer {
	@SuppressWarnings("unused")
	private static final String TAG = "GameEndLayer";
	
	/**
	 * Random source for coin start offsets, flight distances and the first animation frame in
	 * animBurstCoins.
	 */
	Random rand = new Random();	
	
	/**
	 * Full-screen mask built on every onEnter, but attached only in the bonus, level and
	 * five-of-a-kind branches, or lazily by addlight1; removeChildLight hides it again.
	 */
	CCSprite sprBg;
	/**
	 * Created by the free-spin branch, where it calls onBackFree, or by the level branch, where it
	 * calls onBack; attached later by addFreeData or addLevelData.
	 */
	CCMenuItemImage btnClose;
	
	/**
	 * These stay null unless onEnter built them; lblLevel holds the free-spin count in one branch
	 * and the new level number in another.
	 */
	CCLabel lblBet = null;
	CCLabel lblBonus = null;
	CCLabel lblLevel = null;
	
	/**
	 * Summed by the free-spin fall-through in onEnter, starting from 0.
	 */
	int freeSpins = 0;
	
	boolean m_bLevelPassed;
	
	/**
	 * Reward chosen by the caller; onEnter switches on it once.
	 */
	Global._REWARDS m_reward;
	
	public GameEndLayer(Global._REWARDS reward)
	{
		super();			
		m_reward = reward;
	}
	
	/**
	 * The reward passed here drives everything the layer does once onEnter runs.
	 */
	public static CCScene scene(final Global._REWARDS reward)
	{
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_GAMEEND_LAYER);
		GameEndLayer layer = new GameEndLayer(reward);
		scene.addChild(layer);		
		return scene;
	}
	
	@Override
	public void onEnter()
	{
		super.onEnter();
		// Locks back buttons for the whole overlay; doneEndLayer, onBack, onBackFreeDone and
		// removeChildBig unlock them.
		Global.disableBackButtons(true);
		
		// Built even in branches that never attach it, because addlight1 and removeChildLight use
		// it in the big-win path.
		sprBg = CCSprite.sprite("mask.png");
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);
		sprBg.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
		
		float marginY = Global.iDevPixelY(40);
		
		int nBonus;
		
		switch (m_reward)
		{
		
		// free spin rewards fall through, accumulating the spin count
		case FREE40:
			// Worked totals: FREE40 adds 25+5+5+5 = 40, FREE15 enters one step lower for 5+5+5 =
			// 15, FREE10 gives 10 and FREE5 gives 5; the break is reached only after the FREE5
			// step.
			freeSpins += 25;
		case FREE15:
			freeSpins += 5;
		case FREE10:
			freeSpins += 5;
		case FREE5:
			freeSpins += 5;
			
			Global.playSystemEffect(Global._EFFECT_ID.E_REWARD_LEVELUP);
			
			CCSprite freeNote = CCSprite.sprite("note_free_spins.png");
			this.addChild(freeNote, 16);
			// Starts at a tenth of full scale; the CCScaleBy of 10 below brings it back to
			// Global.scaleX and scaleY over one second.
			freeNote.setScaleX(Global.scaleX/10);
			freeNote.setScaleY(Global.scaleY/10);
			freeNote.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
			
			CCAnimation freeNoteFrameAnim = CCAnimation.animation("freeNoteAnim", 0.2f);
			int freeNoteFraemNum = 4;
			for(int k = 1; k <= freeNoteFraemNum; k++){
				freeNoteFrameAnim.addFrame(CCFormatter.format("note_free_spins_%d.png", k));
			}
			// Four frames in 0.5 s, looped forever; it runs alongside the zoom because a node runs
			// all its actions at the same time.
			CCIntervalAction freeNoteFrameAction = CCAnimate.action(0.5f,freeNoteFrameAnim,false);
			CCRepeatForever freeNoteForever = CCRepeatForever.action(freeNoteFrameAction);
			freeNote.runAction(freeNoteForever);
			
			CCIntervalAction bigactionFree = CCScaleBy.action(1.0f, 10, 10);
			// Once the zoom ends, addFreeData attaches lblLevel and the start button built below.
			CCCallFuncND callafterFree = CCCallFuncND.action(this, "addFreeData", freeNote);
				
			CCSequence sequence_Free = CCSequence.actions(bigactionFree, callafterFree);
			freeNote.runAction(sequence_Free);
			
			// Created now but added only by addFreeData, so the count appears after the note has
			// finished growing.
			lblLevel = CCLabel.makeLabel(String.format("%d",freeSpins),
										CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(58)),
										CCLabel.TextAlignment.CENTER,
										"fonts/main.ttf",
										Global.iDevPixelX(54));
			lblLevel.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
			lblLevel.setColor(ccColor3B.ccc3(0x88, 0x44, 0x00));
			
			btnClose = CCMenuItemImage.item("note_start.png", "note_start.png", this, "onBackFree");
			btnClose.setScaleX(Global.scaleX);
			btnClose.setScaleY(Global.scaleY);
			btnClose.setPosition(Global.SCREEN_WIDTH/2, Global.iDevPixelY(45));
			
			// The round mask sits at z 15, just under the note at z 16, and fades in over 0.75 s;
			// this branch does not attach sprBg.
			CCSprite sprMaskDrag = CCSprite.sprite("mask_theme_round.png");
			this.addChild(sprMaskDrag, 15);
			sprMaskDrag.setScaleX(Global.scaleX);
			sprMaskDrag.setScaleY(Global.scaleY);
			sprMaskDrag.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
			
			CCFadeIn fadeinAction = CCFadeIn.action(0.75f);
			sprMaskDrag.runAction(fadeinAction);
			break;
		case BONUS:
			Global.playSystemEffect(Global._EFFECT_ID.E_REWARD_LEVELUP);
			
			this.addChild(sprBg, -1);
			CCSprite bonusnote = CCSprite.sprite("note_bonus.png");
			this.addChild(bonusnote);
			bonusnote.setScaleX(Global.scaleX/10);
			bonusnote.setScaleY(Global.scaleY/10);
			bonusnote.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);

			CCIntervalAction bigactionBonus = CCScaleBy.action(1.0f, 10, 10);
			// Sequence: zoom for one second, hold 2.5 s, then addGoBonus pushes a bonus game
			// scene; this branch never removes the layer itself.
			CCCallFuncND callafterBonus = CCCallFuncND.action(this, "addGoBonus", bonusnote);
			CCDelayTime delayB = CCDelayTime.action(2.5f);
				
			CCSequence sequence_bonus = CCSequence.actions(bigactionBonus,delayB,callafterBonus);
			bonusnote.runAction(sequence_bonus);
			break;
		case LEVEL2:
		case LEVEL3:
		case LEVEL4:
		case LEVEL5:
		case LEVEL6:
		case LEVEL7:
		case LEVEL8:
		case LEVEL9:
		case LEVEL10:
		case LEVEL11:
		case LEVEL12:
		case LEVEL13:
		case LEVEL14:
			
			Global.playSystemEffect(Global._EFFECT_ID.E_REWARD_LEVELUP);
			this.addChild(sprBg,-1);
			
			CCSprite upNote = CCSprite.sprite("note_level_unlock.png");
			this.addChild(upNote);
			upNote.setScaleX(Global.scaleX/10);
			upNote.setScaleY(Global.scaleY/10);
			upNote.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
			
			CCAnimation upNoteFrameAnim = CCAnimation.animation("upNoteAnim", 0.2f);
			int upNoteFraemNum = 4;
			for(int k = 1; k <= upNoteFraemNum; k++){
				upNoteFrameAnim.addFrame(CCFormatter.format("note_level_unlock_%d.png", k));
			}
			CCIntervalAction upNoteFrameAction = CCAnimate.action(0.5f,upNoteFrameAnim,false);
			CCRepeatForever upNoteForever = CCRepeatForever.action(upNoteFrameAction);
			upNote.runAction(upNoteForever);
			
			CCIntervalAction bigaction = CCScaleBy.action(1.0f, 10, 10);
			CCCallFuncND callafter = CCCallFuncND.action(this, "addLevelData", upNote);
				
			CCSequence sequence_big = CCSequence.actions(bigaction,callafter);
			upNote.runAction(sequence_big);
			
			// Read before g_nEndGameCount advances, so the bonus is the one for the level just
			// finished.
			nBonus = Global.levelBonus[Global.g_nEndGameCount];
			
			Global.g_fCoin += nBonus;

			Global.mActivityContext.updatUserStats();

			// The count stops at fBets.length - 3, which keeps the g_nEndGameCount + 2 index used
			// below at most fBets.length - 1; at the cap only g_maxLevelReached is set. Example: a
			// count of fBets.length - 4 becomes fBets.length - 3, and index count + 2 is then the
			// last bet.
			if(Global.g_nEndGameCount < Global.fBets.length-3){
				Global.g_nEndGameCount++;
			} else{
				Global.g_maxLevelReached = true;
			}
			
			// Unlocks one more bet, wrapping at BET_COUNT + 2 back to BET_COUNT - 1; if BET_COUNT
			// were 10, the values would run 10, 11, and then 12 would drop to 9.
			Global.g_nAvailableBetCount++;
			if(Global.g_nAvailableBetCount >= Global.BET_COUNT+2)	Global.g_nAvailableBetCount = Global.BET_COUNT-1;

			
			Global.g_nAvailalbeThemeCount++;
			
			// Uses the bet two steps above the new count, capped at index 11; for example, a count
			// of 12 reads fBets[11] rather than fBets[14].
			Global.g_reward_bonus = (int) (Global.g_reward_bonus_rounds * Global.fBets[Math.min(Global.g_nEndGameCount+2, 11)] * 20.0f);
			
			for(int i = 0; i < 6; i++){
				// Package coin amounts follow the new level's bet: price times g_rounds_per_usd
				// times multiplier times fBets[count + 2] times 20, for six regular and three sale
				// packages.
				Global.package_coins[i] = Global.package_prices[i] * Global.g_rounds_per_usd * Global.package_mult[i] * Global.fBets[Global.g_nEndGameCount+2] * 20.0f;
			}
			
			for(int i = 0; i < 3; i++){
				Global.package1_sale_coins[i] = Global.package1_sale_prices[i] * Global.g_rounds_per_usd * Global.package_sale_mult[i] * Global.fBets[Global.g_nEndGameCount+2] * 20.0f;
			}
			
			// Shows g_nEndGameCount + 1 after the increment above, the one-based number of the
			// level now reached, or of the capped level.
			lblLevel = CCLabel.makeLabel(String.format("%d",Global.g_nEndGameCount+1),
					CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(42)),
					CCLabel.TextAlignment.CENTER,
					"fonts/main.ttf",
					Global.iDevPixelX(30));
			
			// Shows the bet at the newly unlocked g_nAvailableBetCount index, with %.0f dropping
			// the decimals.
			lblBet = CCLabel.makeLabel(String.format("%.0f "+Global.mActivityContext.getResources().getText(R.string.Reward_level_perline),Global.fBets[Global.g_nAvailableBetCount]),
									CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(32)),
									CCLabel.TextAlignment.CENTER,
									"fonts/main.ttf",
									Global.iDevPixelX(16));
			
			lblBonus = CCLabel.makeLabel(String.format("%d "+Global.mActivityContext.getResources().getText(R.string.Reward_level_coins),nBonus),
					CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(32)),
					CCLabel.TextAlignment.CENTER,
					"fonts/main.ttf",
					Global.iDevPixelX(16));
			
			lblBet.setPosition(Global.SCREEN_WIDTH/2,Global.iDevPixelY(170));
			lblBet.setColor(ccColor3B.ccc3(0x00, 0x66, 0x33));
			lblBonus.setPosition(Global.SCREEN_WIDTH/2,Global.iDevPixelY(208));
			lblBonus.setColor(ccColor3B.ccc3(0x88, 0x44, 0x00));
			lblLevel.setPosition(Global.SCREEN_WIDTH/2,Global.iDevPixelY(100));
			lblLevel.setColor(ccColor3B.ccc3(0x88, 0x44, 0x00));
			
			// Placed near the top edge, right of centre; it calls onBack.
			btnClose = CCMenuItemImage.item("note_close.png", "note_close.png", this, "onBack");
			btnClose.setScaleX(Global.scaleX);
			btnClose.setScaleY(Global.scaleY);
			btnClose.setPosition(Global.SCREEN_WIDTH/2 + Global.iDevPixelX(100), Global.SCREEN_HEIGHT - Global.iDevPixelY(38));
			break;
			
		case FIVER7:
		case FIVER8:
		case FIVER9:
		case FIVER10:
		case FIVERJ:
		case FIVERQ:
		case FIVERK:
		case FIVERA:
			
			Global.playSystemEffect(Global._EFFECT_ID.E_BIGWIN);
			this.addChild(sprBg,-1);

			CCSprite kindsp = CCSprite.sprite("5ofakind.png");
			this.addChild(kindsp);
			kindsp.setScaleX(Global.scaleX);
			kindsp.setScaleY(Global.scaleY);
			// Starts half a screen past the right edge; the first CCMoveBy of three quarters of
			// the width brings it to 0.75 of the width.
			kindsp.setPosition((float)(Global.SCREEN_WIDTH*1.5),Global.SCREEN_HEIGHT/2);
			
			CCMoveBy levelupAction = CCMoveBy.action(0.8f, CGPoint.ccp(-Global.SCREEN_WIDTH*3.0f/4, 0));
			CCMoveBy levelupAction2 = CCMoveBy.action(2.0f, CGPoint.ccp(-Global.SCREEN_WIDTH*3.0f/4, 0));
			// After the moves and a 2.5 s hold, doneEndLayer closes the overlay.
			CCCallFuncND callafterkind = CCCallFuncND.action(this, "doneEndLayer", kindsp);
			CCDelayTime delayk = CCDelayTime.action(2.5f);
			CCSequence sequence3 = CCSequence.actions(levelupAction, levelupAction2, levelupAction, delayk, callafterkind); 
			kindsp.runAction(sequence3);
			
			CCSprite[] fiverSprites = new CCSprite[5];
	    	CCMoveTo[] fmove = new CCMoveTo[5];
	    	
	    	// Targets run right to left by index: fmove[0] is 160 device pixels right of centre
	    	// and fmove[4] is 160 left, 80 apart.
	    	fmove[4] = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2 - Global.iDevPixelX(160), Global.SCREEN_HEIGHT/2 - 0*marginY));
	    	fmove[3] = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2 - Global.iDevPixelX(80), Global.SCREEN_HEIGHT/2 - 0*marginY));
	    	fmove[2] = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2 - Global.iDevPixelX(0), Global.SCREEN_HEIGHT/2 - 0*marginY));
	    	fmove[1] = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2 + Global.iDevPixelX(80), Global.SCREEN_HEIGHT/2 - 0*marginY));
	    	fmove[0] = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2 + Global.iDevPixelX(160), Global.SCREEN_HEIGHT/2 - 0*marginY));
	    	
	    	CCIntervalAction fbigaction = CCScaleBy.action(0.5f, 7, 7);
	    	
			for(int k = 0; k < 5; k++){
	    		// Every copy shows the same icon, taken from the selected theme and
	    		// Global.g_hotCardInd, both shifted to one-based file numbers.
	    		fiverSprites[k] = CCSprite.sprite(CCFormatter.format("theme_%d_icon_%d.png", Global.g_nSelectedTheme+1, Global.g_hotCardInd+1));
	    		fiverSprites[k].setScaleX(Global.scaleX/5);
	    		fiverSprites[k].setScaleY(Global.scaleY/5);
	    		// Each icon waits at the origin at a fifth of full scale until its delay ends,
	    		// then moves and grows by 7 at the same time.
	    		fiverSprites[k].setPosition(0, 0);	    		
	    		this.addChild(fiverSprites[k], 1);
	    		
	    		//==delay for levelup motion
	    		CCDelayTime delayf = CCDelayTime.action(1.3f + k*0.5f);
	    		// Icon k starts after 1.3 + 0.5k seconds, so icon 0 reaches the right end at 1.8 s
	    		// and icon 4 reaches the left end at 3.8 s.
	    		CCSequence sequencef1 = CCSequence.actions(delayf, fmove[k]); 
	    		CCSequence sequencef2 = CCSequence.actions(delayf, fbigaction); 
	    		fiverSprites[k].runAction(sequencef1);
	    		fiverSprites[k].runAction(sequencef2);
	    	}
	    	
	    	// Coin burst without the light flashes.
	    	this.animBurstCoins((int)Global.SCREEN_WIDTH/2, (int)(Global.SCREEN_HEIGHT/2), false);
			break;
			
		case JACKPOT:
		case BIGWIN:
			
			playBigWin();
			break;
		default:
			
			// Any other reward closes the overlay at once.
			this.doneEndLayer();
			break;
		}
		
		m_bLevelPassed = false;
		
		// Runs after the level branch has changed the coin, level and bet counters in Global.
		Global.saveSettings();
	}
	
	/**
	 * The two-argument form lets CCCallFuncND target it; both arguments are ignored.
	 */
	public void doneEndLayer(Object sender, Object data)
	{
		doneEndLayer();
	}
	
	public void doneEndLayer()
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		Global.disableBackButtons(false);
		// Passing true stops the running actions of this layer and its children as it leaves the
		// scene.
		removeFromParentAndCleanup(true);
	}
	
	private void playBigWin2()
	{
		addlight1();
		playBigBox();
	}
	
	/**
	 * Grows bigwin1.png from a tenth to 0.8 of full scale over 2.5 s, waits 0.5 s, then boxDone
	 * replaces it with the pop animation.
	 */
	public void playBigBox()
	{
		CCSprite sprBigwin = CCSprite.sprite("bigwin1.png");
		this.addChild(sprBigwin, 10);
		sprBigwin.setScaleX(Global.scaleX/10);
		sprBigwin.setScaleY(Global.scaleY/10);
		sprBigwin.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
		
		CCIntervalAction bigaction = CCScaleBy.action(2.5f, 8, 8);
		
		CCDelayTime delay = CCDelayTime.action(0.5f);
		CCCallFuncND callafter = CCCallFuncND.action(this, "boxDone", sprBigwin);
			
		CCSequence sequence_big = CCSequence.actions(bigaction,delay,callafter);
		sprBigwin.runAction(sequence_big);
	}
	
	public void boxDone( Object sender, Object data)
	{
		((CCSprite) sender).removeSelf();
		addPop();
	}
	
	/**
	 * Big-win timeline: a coin burst with lights starts at once, the banner grows over 2.5 s and
	 * shakes, a second burst follows, and after 7 s more the layer removes itself.
	 */
	private void playBigWin()
	{
		CCSprite sprBigwin = CCSprite.sprite("bigwin1.png");
		this.addChild(sprBigwin, 10);
		sprBigwin.setScaleX(Global.scaleX/10);
		sprBigwin.setScaleY(Global.scaleY/10);
		sprBigwin.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
		
		CCIntervalAction bigaction = CCScaleBy.action(2.5f, 8, 8);
		
		CCDelayTime delayc = CCDelayTime.action(0.3f);
		CCDelayTime delayc2 = CCDelayTime.action(1.0f);
		
		CCMoveBy levelupAction = CCMoveBy.action(0.05f, CGPoint.ccp(Global.iDevPixelX(0), Global.iDevPixelY(-10)));
		CCMoveBy levelupAction2 = CCMoveBy.action(0.05f, CGPoint.ccp(Global.iDevPixelX(0), Global.iDevPixelY(10)));
		
		CCCallFuncND callafterShake = CCCallFuncND.action(this, "anotherBurst", sprBigwin);
		// One shake cycle of down 10, up 10 twice and down 10 leaves the sprite where it started;
		// then anotherBurst fires the second burst.
		CCRepeat rep = CCRepeat.action(CCSequence.actions(levelupAction, levelupAction2, levelupAction2, levelupAction, callafterShake),1);	
		
		CCDelayTime delay = CCDelayTime.action(7.0f);
		// The 7 s hold gives the bursts time to play out before removeChildBig removes the whole
		// layer.
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildBig", sprBigwin);
			
		CCSequence sequence_big = CCSequence.actions(bigaction, rep, delay, callafter);
		sprBigwin.runAction(sequence_big);
		
		animBurstCoins((int)Global.SCREEN_WIDTH/2, (int)(Global.SCREEN_HEIGHT/2), true);
	}
	
	public void anotherBurst(Object sender, Object data)
	{
		this.animBurstCoins((int)Global.SCREEN_WIDTH/2, (int)(Global.SCREEN_HEIGHT/2), true);
	}
	
	public void addPop()
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_BONUS_DRAG);
		
		CCSprite popSpr = CCSprite.sprite("pop1.png");
		this.addChild(popSpr, 10);
		// Shown at ten times full scale; the 11 frames at 0.1 s play once, and the sprite then
		// keeps its last frame until the layer goes.
		popSpr.setScaleX(Global.scaleX*10);
		popSpr.setScaleY(Global.scaleY*10);
		popSpr.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
		
		CCAnimation animationPop = CCAnimation.animation("popAnim", 0.1f);
		int framePopNum = 11;
		for(int k = 1; k <= framePopNum; k++){
			animationPop.addFrame(CCFormatter.format("pop%d.png", k));
		}
		CCIntervalAction actionPop = CCAnimate.action(animationPop,false);
		CCRepeat reptPop = CCRepeat.action(actionPop, 1);
		
		popSpr.runAction(reptPop);
	}
	
	public void addlight1()
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_LIGHT);
		
		CCSprite lightSpr = CCSprite.sprite("light1.png");
		this.addChild(lightSpr, 10);
		// The guard avoids adding the shared mask a second time in branches where onEnter already
		// attached it.
		if (sprBg.getParent() == null) this.addChild(sprBg, -1);
		sprBg.setVisible(true);
		
		lightSpr.setScaleX(Global.scaleX*3);
		lightSpr.setScaleY(Global.scaleY*3);
		lightSpr.setPosition(Global.SCREEN_WIDTH/4*1+0,Global.SCREEN_HEIGHT/2);
		
		CCDelayTime delay = CCDelayTime.action(0.5f);
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeChildLight", lightSpr);
		
		CCCallFuncND callafter2 = CCCallFuncND.action(this, "addlight2", lightSpr);

		// Timeline: light1 at a quarter of the width; at 0.5 s addlight2 adds light2 at three
		// quarters; at 1.0 s removeChildLight removes light1 and hides the mask.
		CCSequence sequence_light = CCSequence.actions(delay, callafter2, delay, callafter);
		lightSpr.runAction(sequence_light);
	}
	
	public void addlight2(Object sender, Object data)
	{
		CCSprite lightSpr = CCSprite.sprite("light2.png");
		this.addChild(lightSpr, 10);
		
		lightSpr.setScaleX(Global.scaleX*3);
		lightSpr.setScaleY(Global.scaleY*3);
		lightSpr.setPosition(Global.SCREEN_WIDTH/4*3+0,Global.SCREEN_HEIGHT/2);
		
		CCDelayTime delay = CCDelayTime.action(0.5f);
		// Targets this class's two-Object removeChild, which removes light2 after 0.5 s.
		CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", lightSpr);
			
		CCSequence sequence_light = CCSequence.actions(delay, callafter);
		lightSpr.runAction(sequence_light);
	}
	
	/**
	 * Launches a fan of spinning coins from below the screen that arc upward, fall back and remove
	 * themselves; isLight adds the two flashes first.
	 */
	public void animBurstCoins(int sX, int sY, boolean isLight)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_BIGWIN);
		
		if(isLight)
			addlight1();
		
		int k = 0;
		// Fifty coins, launched 0.1 s apart, so the last one leaves 4.9 s after the call.
		int countSprites = 50;
		CCSprite bigCoinSps[] = new CCSprite[countSprites];
		for(k = 0; k < bigCoinSps.length; k++){
			bigCoinSps[k] = CCSprite.sprite("bigcoin1.png");
			bigCoinSps[k].setScaleX(Global.scaleX/10);
			bigCoinSps[k].setScaleY(Global.scaleY/10);
		}
		
		int mx, my;
		float x;
		float y;
		
		for(int i = 0; i < bigCoinSps.length; i++)
		{
			CCSprite coinSp = bigCoinSps[i];
			
			coinSp.setScaleX(Global.scaleX/10);
			coinSp.setScaleY(Global.scaleY/10);
			addChild(coinSp, 10);
			coinSp.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
			
			mx = 1;
			my = 1;
			// Each sign flips on an even draw, about half the time; the nextInt bound of
			// SCREEN_WIDTH/8 below must be at least 1, or Random throws.
			if(rand.nextInt(100)%2 == 0)	mx *= -1;
			if(rand.nextInt(100)%2 == 0)	my *= -1;
			
			// coins start just below the bottom edge, near the horizontal centre
			float startX = Global.SCREEN_WIDTH/2+rand.nextInt((int)(Global.SCREEN_WIDTH/8))*mx;
			float startY = -30;
			coinSp.setPosition(startX, startY);
			
			CCDelayTime delay = CCDelayTime.action(i*0.1f);
			
			CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.2f);
			
			// The start frame rotates the six-frame cycle: 4 gives frames 5, 6, 1, 2, 3, 4, while
			// 0 and 6 both give 1 to 6.
			int startRotate = rand.nextInt(7);	// 0 ~ 6
			int coinFraemNum = 6;
			
			for(k = startRotate; k < startRotate+coinFraemNum; k++){
				coinFrameAnim.addFrame(CCFormatter.format("bigcoin%d.png", k%coinFraemNum+1));
			}
			CCIntervalAction coinFrameAction = CCAnimate.action(0.5f,coinFrameAnim,false);
			// 100 repeats of a 0.5 s cycle outlast the flight, which ends in removal 1.4 s after
			// the delay.
			CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 100);
			CCSequence sequence = CCSequence.actions(delay, repeatCoin);
			coinSp.runAction(sequence);
			
			// Grows from a tenth back to full scale over 1.5 s, while the coin rises and falls.
			CCIntervalAction bigaction = CCScaleBy.action(1.5f, 10, 10);
			CCSequence sequence2 = CCSequence.actions(delay, bigaction);
			coinSp.runAction(sequence2);
			
			mx = 1;
			// The flight goes outward on the side where the coin started: x runs from 0 up to
			// SCREEN_WIDTH/2 and is negated left of centre.
			if(startX < Global.SCREEN_WIDTH/2)	mx = -1;
			x = mx*(Global.SCREEN_WIDTH/4*(0)+rand.nextInt((int)(Global.SCREEN_WIDTH/2)));
			y = (Global.SCREEN_HEIGHT/3+rand.nextInt((int)(Global.SCREEN_HEIGHT/4)));
			
			// Rise by y while moving x/2, then fall by y while moving 2x/3, so the coin lands back
			// at -30, 7x/6 to the side; e.g. x = 120 and y = 300 give a peak at +60, 270 and a
			// landing at +140, -30.
			CCMoveBy levelupAction = CCMoveBy.action(0.7f, CGPoint.ccp(x/2, y));
			CCMoveBy levelupAction2 = CCMoveBy.action(0.7f, CGPoint.ccp(x/3*2, -y));

			// The frame, scale and flight sequences run together on the same coin, each behind the
			// same start delay.
			CCCallFuncND callafter = CCCallFuncND.action(this, "removeChild", coinSp);
			CCSequence sequence3 = CCSequence.actions(delay, levelupAction, levelupAction2, callafter);
			coinSp.runAction(sequence3);
		}
		
	}
	
	/**
	 * Two-Object overload used as a CCCallFuncND target to drop finished coins and lights.
	 */
	public void removeChild( Object sender, Object data)
	{
		((CCSprite) sender).removeSelf();
	}
	
	/**
	 * Also hides the mask, so in the big-win path it shows only while the first light is up.
	 */
	public void removeChildLight( Object sender, Object data)
	{
		((CCSprite) sender).removeSelf();
		sprBg.setVisible(false);
	}
	
	/**
	 * End of the big-win path: removes the banner, then the layer itself.
	 */
	public void removeChildBig( Object sender, Object data)
	{
		((CCSprite) sender).removeSelf();
		
		Global.disableBackButtons(false);
		removeFromParentAndCleanup(true);
	}
	
	/**
	 * Runs when the level note finishes zooming; only the level branch builds all three labels and
	 * btnClose.
	 */
	public void addLevelData( Object sender, Object data)
	{
		this.addChild(lblBet, 17);
		this.addChild(lblBonus, 17);
		this.addChild(lblLevel, 17);
		
		CCMenu menu = CCMenu.menu(btnClose);
		// Menu items are placed relative to the menu, so a menu at zero keeps btnClose at its
		// screen coordinates.
		menu.setPosition(CGPoint.zero());
		
		this.addChild(menu, 17);
	}
	
	public void addFreeData( Object sender, Object data)
	{
		this.addChild(lblLevel, 17);
		
		CCMenu menu = CCMenu.menu(btnClose);
		menu.setPosition(CGPoint.zero());
		
		this.addChild(menu, 17);
	}
	
	/**
	 * Ends the bonus branch by pushing a bonus game over this scene with a half-second fade; back
	 * buttons stay locked.
	 */
	public void addGoBonus( Object sender, Object data)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.disableBackButtons(true);
		
		// MathLib.random(4, 5) picks between the bingo case and the spin case.
		int game = MathLib.random(4, 5);
		
		switch(game)
		{
		case 2:
			CCScene scene = BonusGameV2.scene(Global.fBets[Global.g_nBetIndex]*Global.g_nRuleLineCount);
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene));
			break;
		case 3:
			CCScene scene1 = BonusGameV3.scene(Global.fBets[Global.g_nBetIndex]*Global.g_nRuleLineCount);
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene1));
			break;
		case 4:
			// Bingo adds 2 or 3 rounds and is staked at the bet two steps above g_nEndGameCount
			// times 20; the spin case adds 1 or 2 rounds at the current bet times the line count.
			Global.g_BingoRoundsLeft += MathLib.random(2, 3);
			CCScene scene2 = BonusGameBingo.scene(Global.fBets[Global.g_nEndGameCount + 2]*20);
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene2));
			break;
		case 5:
			Global.g_RollRoundsLeft += MathLib.random(1, 2);
			CCScene scene3 = BonusGameSpin.scene(Global.fBets[Global.g_nBetIndex]*Global.g_nRuleLineCount);
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene3));
			break;
		}
	}
	
	/**
	 * Start button of the free-spin note: a drag sprite crosses the screen, then onBackFreeDone
	 * closes the overlay.
	 */
	public void onBackFree(Object o)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_BONUS_DRAG);
		// Disabled so that a second tap cannot start another drag.
		btnClose.setIsEnabled(false);
		
		CCSprite dragSpr = CCSprite.sprite("drag0_1.png");
		this.addChild(dragSpr, 20);
		dragSpr.setScaleX(Global.scaleX*1.6f);
		dragSpr.setScaleY(Global.scaleX*1.6f);
		dragSpr.setPosition(0,Global.SCREEN_HEIGHT/2);
		
		int animDragLen = 7;
		// Create an animation object from all the sprite animation frames
		CCAnimation animationDrag = CCAnimation.animation("DragAnim", 0.3f);

		// Add a frame to the animation
		int k = 0;
		for(k = 1; k <= animDragLen; k++){
			animationDrag.addFrame(CCFormatter.format("drag0_%d.png", k));
		}
		
		CCIntervalAction actionDrag = CCAnimate.action(animationDrag,false);
		CCRepeat reptDrag = CCRepeat.action(actionDrag, 1);
		// The 2 s move and the seven 0.3 s frames, 2.1 s in all, run in parallel; onBackFreeDone
		// follows the frame animation, not the move.
		CCMoveTo moveDragAction = CCMoveTo.action(2f, CGPoint.ccp(Global.SCREEN_WIDTH + Global.iDevPixelX(400), Global.SCREEN_HEIGHT/2));
		
		CCSequence moveActionSec = CCSequence.actions(moveDragAction);
		
		CCCallFuncN callafterDrag = CCCallFuncN.action(this, "onBackFreeDone");
		CCSequence sequenceDrag = CCSequence.actions(reptDrag, callafterDrag);
		
		dragSpr.runAction(moveActionSec);
		dragSpr.runAction(sequenceDrag);
	}
	
	/**
	 * Adds a fading mask, then releases the back buttons and removes the layer with cleanup.
	 */
	public void onBackFreeDone(Object o)
	{
		CCSprite sprMaskDrag = CCSprite.sprite("mask_theme.png");
		this.addChild(sprMaskDrag, 15);
		sprMaskDrag.setScaleX(Global.scaleX);
		sprMaskDrag.setScaleY(Global.scaleY);
		sprMaskDrag.setPosition(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2);
		
		CCFadeIn fadeinAction = CCFadeIn.action(0.75f);
		sprMaskDrag.runAction(fadeinAction);
		
		Global.disableBackButtons(false);
		removeFromParentAndCleanup(true);
	}
	
	public void onBack(Object o)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
		Global.disableBackButtons(false);
		removeFromParentAndCleanup(true);
	}
	
	@Override
	public void onExit()
	{
		// Children go first, with cleanup, so their textures are no longer referenced when
		// removeUnusedTextures runs.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}

/*
 * Shows how many coins were awarded (Global.g_reward_bonus) over the current screen. On enter, a
 * background, a label and a collect button are built one screen height above their resting places
 * and slide down in 0.5 s. Tapping collect re-enables back buttons, fires a burst of coins, slides
 * the three elements back up, and removes the layer three seconds after the background has left.
 * The string-named callbacks (onClickCollect, addMask, removeChild, removeAndClean) are looked up
 * by name, so their names and (Object, Object) or (Object) signatures must stay as they are.
 */
package com.belrovan.android.xmas_casino_slots;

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

public class RwrdVidNote extends CCLayer{
	
	/**
	 * Kept as fields because animateOutAndExit must move the same label, button and background
	 * that onEnter created.
	 */
	CCMenuItemImage btnBackToGame;
	CCLabel rwdLabel;
	CCSprite sprbg;
	
	@SuppressWarnings("unused")
	private static final String TAG = "RwrdVidNote";
	
	/**
	 * The scene carries TAG_REWARDEDVID_LAYER while the layer itself carries
	 * TAG_REWARDEDVID_LAYER2, so callers can find either one by tag.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_REWARDEDVID_LAYER);
		RwrdVidNote layer = new RwrdVidNote();
		scene.addChild(layer);
		return scene;
	}
	public RwrdVidNote()
	{
		super();
		setTag(Global.TAG_REWARDEDVID_LAYER2);
	}
	
	public void onEnter()
	{
		super.onEnter();
		
		// Every element starts this far above its final position, which the CCMoveTo actions below
		// remove.
		float yOffset = Global.SCREEN_HEIGHT;
		
		sprbg = CCSprite.sprite("bg_rwrdvid.png");
		this.addChild(sprbg);
		sprbg.setScaleX(Global.scaleX);
		sprbg.setScaleY(Global.scaleY);
		sprbg.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2+yOffset);	

		// A bonus of 2500 reads "2,500 Coins Awarded" because of the US number format; with theme
		// 3 the font is "fonts/font_3.ttf".
		rwdLabel = CCLabel.makeLabel(NumberFormat.getNumberInstance(Locale.US).format(Global.g_reward_bonus) + " Coins Awarded", CGSize.make(Global.iDevPixelX(450), Global.iDevPixelY(32)), CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf", Global.g_nSelectedTheme), Global.iDevPixelX(20));		
		rwdLabel.setColor(ccColor3B.ccWHITE);
		rwdLabel.setPosition(Global.SCREEN_WIDTH/2, Global.iDevPixelY(160)+yOffset);
		this.addChild(rwdLabel, 11);
		
		btnBackToGame = CCMenuItemImage.item("bonus_collect.png", "bonus_collect.png", this, "onClickCollect");
		btnBackToGame.setScaleX(Global.scaleX);
		btnBackToGame.setScaleY(Global.scaleY);
		btnBackToGame.setPosition(Global.SCREEN_WIDTH/2, Global.iDevPixelY(110)+yOffset);
		
		// This only works if the running scene tagged TAG_TITLE_LAYER has a TitleLayer as child 0.
		// If so, it refreshes that layer's coin total.
		if(CCDirector.sharedDirector().getRunningScene().getTag()==Global.TAG_TITLE_LAYER)
		{
			TitleLayer tLayer = (TitleLayer)CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
			if(tLayer!=null)
			{
				tLayer.m_lblScore.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fCoin));
			}
		}
		
		CCMenu menu = CCMenu.menu(btnBackToGame);
		// The menu sits at the origin, so the button's own position is its screen position and its
		// move action works in screen coordinates.
		menu.setPosition(CGPoint.zero());
		this.addChild(menu);
		
		CCMoveTo moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2));
		CCCallFuncND callafter = CCCallFuncND.action(this, "addMask", sprbg);
		CCSequence sequenceIn = CCSequence.actions(moveIn, callafter);
		sprbg.runAction(sequenceIn);
		
		moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.iDevPixelY(110)));
		btnBackToGame.runAction(moveIn);
		
		moveIn = CCMoveTo.action(0.5f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.iDevPixelY(160)));
		rwdLabel.runAction(moveIn);
		
	}
	
	// Called once the background has slid in; nothing to do here.
	public void addMask(Object sender, Object data)
	{

	}
	
	
	public void onClickCollect(Object sender)
	{
		// Back buttons are re-enabled here and again in onExit, so they come back even if the
		// layer is removed some other way.
		Global.disableBackButtons(false);
		animateOutAndExit();
	}
	
	private void animateOutAndExit()
	{
		playBigWin();
		
		CCMoveBy moveOut = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));		
		rwdLabel.runAction(moveOut);

		moveOut = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));		
		btnBackToGame.runAction(moveOut);
		
		moveOut = CCMoveBy.action(0.5f, CGPoint.ccp(0, Global.SCREEN_HEIGHT));
		// The extra 3 s keeps the layer alive for the coin burst: twenty coins start 0.1 s apart
		// (last at 1.9 s) and each flies for 1.4 s, so the last finishes at 3.3 s, before removal
		// at 3.5 s.
		CCDelayTime delayk = CCDelayTime.action(3);
		CCCallFuncND callafter =  CCCallFuncND.action(this, "removeAndClean", sprbg);		
		CCSequence sequence3 = CCSequence.actions(moveOut, delayk, callafter);
		sprbg.runAction(sequence3);	
	}

	private void playBigWin(){
	    animBurstCoins((int)(Global.SCREEN_WIDTH/2), (int)(Global.SCREEN_HEIGHT/2));

	}
	
	public void animBurstCoins(int sX, int sY)
	{	
		Random rand = new Random();
		CGPoint sPos = CGPoint.zero();

		CCSprite[] bigCoinSps = new CCSprite[20];
		int k;
		for(k=0;k<bigCoinSps.length;k++)
		{
			bigCoinSps[k] = CCSprite.sprite("bigcoin1.png");
			bigCoinSps[k].setScaleX(Global.scaleX/10);
			bigCoinSps[k].setScaleY(Global.scaleY/10);
		}
		
		for(int i=0;i<bigCoinSps.length;i++)
		{
			CCSprite coinSp = bigCoinSps[i];
			coinSp.setScaleX(Global.scaleX/10);
			coinSp.setScaleY(Global.scaleY/10);
			addChild(coinSp, 10);
			
			coinSp.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
			int d = 1;
			if(rand.nextInt(100)%2==0)
				d = -1;
			
			// extra roll, result unused
			rand.nextInt(100);
			
			sPos.x = Global.SCREEN_WIDTH/2 + (rand.nextInt((int)(Global.SCREEN_WIDTH/8))*d);
			// Every coin starts 30 units below the bottom edge, within an eighth of the screen
			// width left or right of centre.
			sPos.y = -30;
			
			float startX = sPos.x;
			float startY = sPos.y;
			
			coinSp.setPosition(startX, startY);
			// Coin i waits i × 0.1 s before it spins, grows or moves.
			CCIntervalAction delay = CCDelayTime.action(i*0.1f);

		    CCAnimation coinFrameAnim = CCAnimation.animation("coinsAnim", 0.20f);
		    // With six frames, startRotate 4 plays bigcoin5, 6, 1, 2, 3, 4, so coins spin out of
		    // phase; 0 and 6 both give 1 to 6.
		    int startRotate = rand.nextInt(7);
		    for(k=(startRotate);k<(startRotate+6);k++)
		    {
		      	coinFrameAnim.addFrame(CCFormatter.format("bigcoin%d.png", (k%6)+1));
		    }		      
		    CCIntervalAction coinFrameAction = CCAnimate.action(0.5f, coinFrameAnim, false);
		    CCRepeat repeatCoin = CCRepeat.action(coinFrameAction, 100);
			final CCSequence sequence = CCSequence.actions(delay, repeatCoin);
			coinSp.runAction(sequence);
			
		    // Coins start at a tenth of the global scale, so scaling by 10 over 1.5 s brings them
		    // to full size.
		    CCIntervalAction bigaction = CCScaleBy.action(1.5f, 10, 10);				
			final CCSequence sequence2 = CCSequence.actions(delay, bigaction);
			coinSp.runAction(sequence2);
			
			d=1;
			// Coins drift away from the centre on the side they started.
			if(startX<Global.SCREEN_WIDTH/2)
			{
				d=-1;
			}
			float mX = rand.nextInt((int)(Global.SCREEN_WIDTH/2));
			mX *= d;
			// With a screen height of 800, mY lies from about 267 to 466.
			float mY = (Global.SCREEN_HEIGHT/3) + (rand.nextInt((int)(Global.SCREEN_HEIGHT/4)));
			CCMoveBy levelupAction = CCMoveBy.action(0.7f, CGPoint.ccp(mX/2, mY));			
			// The coin rises mY and falls mY, ending back at y = -30; horizontally it travels mX/2
			// + 2mX/3 = 7mX/6 in total.
			CCMoveBy levelupAction2 = CCMoveBy.action(0.7f, CGPoint.ccp((mX/3)*2, -mY));
			CCCallFuncND callafter =  CCCallFuncND.action(this, "removeChild", coinSp);	
			CCSequence sequence3 = CCSequence.actions(delay, levelupAction, levelupAction2, callafter);
			coinSp.runAction(sequence3);			
		}
	}
	
	/**
	 * Receives the coin sprite that ran the sequence as sender and detaches it once its flight
	 * ends.
	 */
	public void removeChild(Object sender, Object data)		
	{
		((CCSprite)sender).removeSelf();
	}
	public void removeAndClean(Object sender, Object data)
	{
		removeFromParentAndCleanup(true);
	}
	
	public void onExit()
	{
	    Global.disableBackButtons(false);
	    removeAllChildren(true);
	    // After all children are removed, textures only they used, such as the background and coin
	    // frames, can be freed.
	    CCTextureCache.sharedTextureCache().removeUnusedTextures();
	    super.onExit();
	}
	
	
}

/*
 * Builds and runs the lobby screen of a cocos2d slot game: scene() wraps a new layer in a tagged
 * scene, the constructor derives the global screen scale factors, and onEnter rebuilds the
 * sprites, labels and menus from shared Global state each time the layer enters. Countdowns for
 * the collectable bonus and the happy period are recomputed from stored timestamps in onEnter,
 * then advanced once per second by onTime, which flips the matching buttons on and off. Most
 * button handlers check Global.g_overlayOn and Global.g_bGameEnd before playing a click, logging
 * analytics through the activity and pushing another scene or adding an overlay layer. onExit
 * saves settings and tears the node tree down, so nothing built here outlives the scene.
 */
package com.belrovan.android.xmas_casino_slots;

import com.chartboost.sdk.Chartboost;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCSlideInTTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class TitleLayer extends CCLayer
{
	private static String LEADERBOARD_ID = null;
	private static final int REQUEST_LEADERBOARD = 99;
	private static final int REQUEST_ACHIEVEMENTS = 98;
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	
	private static final int SECONDARY_ACTIVITY_REQUEST_CODE = 0;
	private static final String TAG = "TitleLayer";
		
	float marginY = Global.iDevPixelY(25.f);
	int line = 70;
	/**
	 * Base x offset in design units; it places the bonus button and bonus timer, and the
	 * achievement and leaderboard buttons sit 1.4 times its scaled value from the right edge.
	 */
	int row = 80;
	
	CCMenuItemImage btnOptions, btnAch, btnLeader, btnMore, btnPlay, btnWatch, btnMini, btnHappy;
	
	CCMenuItemToggle btnSound, btnMusic;
	
	CCMenuItemToggle btnBonus, btnDownload;
	
	/**
	 * The filled bar is drawn over the empty bar at the same left-anchored position; cropping the
	 * filled one shows progress.
	 */
	CCSprite m_sprProgress, m_sprProgressEmp;
	
	CCLabel m_lblReward, m_lblBonusTime, m_lblBettedCoin, m_lblScore, m_lblEndedGameCount, m_lblHappyTime;
	
	/**
	 * Unscaled content width of the filled progress sprite; onEnter crops the texture rect to a
	 * fraction of it, and the sprite's scale still applies on top of the crop.
	 */
	float m_fProgressBarWidth;
	
	/**
	 * Both the scene and the layer carry TAG_TITLE_LAYER, so code holding either one can recognise
	 * the lobby by tag.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_TITLE_LAYER);
		TitleLayer layer = new TitleLayer();
		scene.addChild(layer);
			
		return scene;
	}
	
	/**
	 * The scale factors are the ratio of the real window to the base design size, so a window
	 * twice the base width gives scaleX 2; every later iDevPixel placement and setScale call
	 * depends on these being set first.
	 */
	public TitleLayer()
	{
		setTag(Global.TAG_TITLE_LAYER);
		
		Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT = CCDirector.sharedDirector().winSize().height;
		Global.scaleY = Global.SCREEN_HEIGHT / Global.BASE_HEIGHT;
		Global.scaleX = Global.SCREEN_WIDTH / Global.BASE_WIDTH;
		Global.convertX = Global.scaleX * Global.IPHONE_X;
		Global.convertY = Global.scaleY * Global.IPHONE_Y;
	}
	
	CCSprite sprMaskMulti;
	
	@Override
	public void onEnterTransitionDidFinish() 
	{
		super.onEnterTransitionDidFinish();

		// The counter drops on each finished entry transition and an interstitial is shown only
		// when it reaches zero, after which it is refilled; with m_launchesUntilAds 3 an ad
		// appears on every third entry.
		Global.m_adPlayCounter--;
		if (Global.m_adPlayCounter == 0) 
		{
			Global.m_adPlayCounter = Global.m_launchesUntilAds;
			
			// The ad calls are posted to the Android UI thread instead of running on the cocos2d
			// thread that delivers this callback.
			Global.mActivityContext.runOnUiThread(new Runnable (){

				@Override
				public void run() {
					// A network type of 0 means pick one per showing: nextInt(2)+1 yields 1 or 2,
					// where 1 goes to the Chartboost branch and any other value to the AdMob
					// branch.
					int temp_net = (int)Global.g_adNetworkType;
					if(temp_net == 0)
						temp_net = (new Random()).nextInt(2)+1;
					
					if(temp_net == 1){		//Chartboost
						Global.mActivityContext.sentAnalytics ("TitleLayer", "adNetworkType", "inter_chartboost", 1);
						Global.mActivityContext.displayInterAd();
					}
					else{					//AdMob
						Global.mActivityContext.sentAnalytics ("TitleLayer", "adNetworkType", "inter_admob", 1);
						Global.mActivityContext.displayInterstitial();
					}
				}
				
			});
		}
	}
	
	@Override
	public void onEnter()
	{
		super.onEnter();
		
		Global.disableBackButtons(false);
		
		// Remaining times are derived from stored millisecond timestamps: elapsed milliseconds
		// divided by 1000 give seconds, subtracted from the full period in seconds. With
		// BONUS_TIME 3600 and 600000 ms elapsed, 600 s have passed and 3000 remain; a long absence
		// drives the value negative, which is clamped further down.
		Date date = new Date ();
		long t = date.getTime ();
		
		long lDelta = t - Global.g_nBonusLatest;
		long lDeltaHappy = t - Global.g_nHappyLatest;
		long lDeltaHappyOff = t - Global.g_nHappyLatestOff;
		
		Global.g_nBonusTime = (int) (Global.BONUS_TIME - lDelta/1000);
		Global.g_nHappyTime = (int) (Global.HAPPY_TIME - lDeltaHappy/1000);
		Global.g_nHappyTimeOff = (int) (Global.HAPPY_TIME_OFF - lDeltaHappyOff/1000);
		
		Global.playBackground (Global._BGM_ID.B_TITLE);

		// Order matters: initImages sets m_sprProgress and m_fProgressBarWidth used for the crop
		// below, and initMenu reads g_nHappyTime, so the happy countdown must be computed before
		// it.
		initImages ();
		initMenu ();

		int index = 0;

		float[] m_lblScoreX 				= {	130.f};
		float[] m_lblScoreY 				= {	15};
				
		// Coins are formatted with US grouping, so 1234567 shows as 1,234,567; onTime refreshes
		// this label every second.
		m_lblScore = CCLabel.makeLabel(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fCoin),CGSize.make(Global.iDevPixelX(90),Global.iDevPixelY(14)),CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf",Global.g_nSelectedTheme),Global.iDevPixelX(11));
		m_lblScore.setColor (ccColor3B.ccWHITE);
		addChild (m_lblScore, 12);
		m_lblScore.setPosition (Global.iDevPixelX(m_lblScoreX[index]), Global.SCREEN_HEIGHT - Global.iDevPixelY(m_lblScoreY[index]));
		
		float[] m_lblEndedGameCountX 		= {	210.f};
		float[] m_lblEndedGameCountY 		= {	12};
				
		// The level shown is one more than the count of ended games, so a count of 0 displays 1.
		m_lblEndedGameCount = CCLabel.makeLabel(String.format("%d",Global.g_nEndGameCount+1),CGSize.make(Global.iDevPixelX(100),Global.iDevPixelY(20)),CCLabel.TextAlignment.CENTER, String.format(Locale.US, "fonts/font_%d.ttf",Global.g_nSelectedTheme),Global.iDevPixelX(15));
		m_lblEndedGameCount.setColor (ccColor3B.ccWHITE);
		addChild (m_lblEndedGameCount, 12);
		m_lblEndedGameCount.setPosition (Global.iDevPixelX(m_lblEndedGameCountX[index]), Global.SCREEN_HEIGHT - Global.iDevPixelY(m_lblEndedGameCountY[index]));
		
		float[] m_lblBettedCoinX 			= {	350.f};
		float[] m_lblBettedCoinY 			= {	15};
				
		// Progress is the position of g_fBettedCoin between the target for the previous level and
		// the target for the current one; with targets 1000 and 3000 and 1500 betted,
		// (1500-1000)/(3000-1000) = 0.25, shown as 25%.
		m_lblBettedCoin = CCLabel.makeLabel(String.format("%.0f",((((Global.g_fBettedCoin -Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))/(Global.calculateTargetBettedCoin(Global.g_nEndGameCount)-Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1)))*100))) + "%",CGSize.make(Global.iDevPixelX(90),Global.iDevPixelY(14)),CCLabel.TextAlignment.LEFT, String.format(Locale.US, "fonts/font_%d.ttf",Global.g_nSelectedTheme),Global.iDevPixelX(10));
		m_lblBettedCoin.setColor (ccColor3B.ccWHITE);
		addChild (m_lblBettedCoin, 12);
		m_lblBettedCoin.setPosition (Global.iDevPixelX(m_lblBettedCoinX[index]), Global.SCREEN_HEIGHT - Global.iDevPixelY(m_lblBettedCoinY[index]));

		// The same fraction scales the visible width of the filled sprite's texture rect; the left
		// anchor makes it grow rightward from the bar's start, so 0.25 shows the left quarter.
		m_sprProgress.setTextureRect(CGRect.make(0,0,m_fProgressBarWidth * (Global.g_fBettedCoin -Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1))/(Global.calculateTargetBettedCoin(Global.g_nEndGameCount)-Global.calculateTargetBettedCoin(Global.g_nEndGameCount-1)),m_sprProgress.getContentSize().getHeight()));

		// Minutes and seconds come from the remainder within an hour, so whole hours are dropped:
		// 3725 seconds gives 125, shown as 02:05.
		m_lblBonusTime = CCLabel.makeLabel(String.format("%02d:%02d",(Global.g_nBonusTime%3600)/60,(Global.g_nBonusTime%3600)%60),"fonts/def.ttf",Global.iDevPixelX(16));
		m_lblBonusTime.setColor (ccColor3B.ccc3(255, 20, 20));
		
		addChild (m_lblBonusTime, 12);
		m_lblBonusTime.setPosition (Global.iDevPixelX(row), Global.iDevPixelY(20));
		
		// A clamped zero leaves the label blank; onTime then enables the collect button on its
		// first tick.
		if (Global.g_nBonusTime <= 0) {
			Global.g_nBonusTime = 0;
			m_lblBonusTime.setString(" ");
		}
		
		// onTime is looked up by name and called every second until onExit unschedules it.
		schedule("onTime", 1);
		
		ThemesLayer layerThemes = new ThemesLayer ();
		addChild (layerThemes, 10);

		// At most one welcome note is shown, checked in this order; the daily bonus check only
		// runs when none of the welcome flags is set.
		if (Global.g_isWelcome) {
			WelcomeNote layerWelcome = new WelcomeNote();
			addChild (layerWelcome, 23);
		} else if (Global.g_isWelcomeBingo) {
			WelcomeBingoNote layerWelcome = new WelcomeBingoNote();
			addChild (layerWelcome, 23);
		} else if (Global.g_isWelcomeRoller) {
			WelcomeRollerNote layerWelcome = new WelcomeRollerNote();
			addChild (layerWelcome, 23);
		} else if (Global.g_isWelcomeCards) {
			WelcomeCardsNote layerWelcome = new WelcomeCardsNote();
			addChild (layerWelcome, 23);
		} 
		else {
			bonus_launched();
		}
	}
	
	/**
	 * Shows the daily note at most once per WAIT_FOR_BONUS milliseconds: when due, it records the
	 * current time, schedules a reminder notification for the same wait, and saves settings so the
	 * timestamp survives a restart before the note is added on top at z 23.
	 */
	private void bonus_launched() {
		if( System.currentTimeMillis() >= Global.g_date_latestBonusLaunch + Global.WAIT_FOR_BONUS ) { 
			Global.g_date_latestBonusLaunch = System.currentTimeMillis();
		
				//Notification
				Global.mActivityContext.scheduleNotification((String) Global.mActivityContext.getResources().getText(R.string.Notify_title_bonus1), (String) Global.mActivityContext.getResources().getText(R.string.Notify_text_bonus1), Global.WAIT_FOR_BONUS);
			
			Global.saveSettings ();
			DailyNote layerDaily = new DailyNote();
			addChild (layerDaily, 23);
		} 
	
	}
	
	/**
	 * Creates the stretched lobby background, the stars icon and the two-layer progress bar in the
	 * top strip, and the hidden full-screen mask used by the mini-game panel.
	 */
	void initImages ()
	{
		CCSprite sprite = CCSprite.sprite ("bg_lobby.jpg");

		sprite.setScaleX (Global.scaleX);
		sprite.setScaleY (Global.scaleY);
		addChild (sprite);
		
		// Positions are given as design-unit offsets converted by iDevPixelX/Y, with y measured
		// down from the top edge by subtracting from SCREEN_HEIGHT.
		sprite.setPosition (Global.SCREEN_WIDTH/2 , Global.SCREEN_HEIGHT/2);
		
		int index = 0;
		
		float[] prssSprX 		= {	260.f};
		float[] prssSprY 		= {	15};
		
		CCSprite prssSpr = CCSprite.sprite ("stat_stars.png");
		addChild (prssSpr, 1);
		prssSpr.setScaleX (Global.scaleX);
		prssSpr.setScaleY (Global.scaleY);
		prssSpr.setPosition (Global.iDevPixelX(prssSprX[index]), Global.SCREEN_HEIGHT - Global.iDevPixelY(prssSprY[index]));
		
		float[] m_sprProgressX 		= {	230.f};
		float[] m_sprProgressY 		= {	15};
		
		m_sprProgressEmp = CCSprite.sprite ("progress_empty.png");
		m_sprProgressEmp.setScaleX (Global.scaleX);
		m_sprProgressEmp.setScaleY (Global.scaleY);
		addChild (m_sprProgressEmp, 1);
		// A left anchor keeps the bar's start fixed, so shrinking the texture rect of the filled
		// copy trims it from the right only.
		m_sprProgressEmp.setAnchorPoint (0f , 0.5f);
		m_sprProgressEmp.setPosition (Global.iDevPixelX(m_sprProgressX[index]), Global.SCREEN_HEIGHT - Global.iDevPixelY(m_sprProgressY[index]));
		
		m_fProgressBarWidth = m_sprProgressEmp.getContentSize().getWidth();
		
		m_sprProgress = CCSprite.sprite ("progress.png");
		m_sprProgress.setScaleX (Global.scaleX);
		m_sprProgress.setScaleY (Global.scaleY);
		addChild (m_sprProgress, 1);
		m_sprProgress.setAnchorPoint (0f , 0.5f);
		m_sprProgress.setPosition (Global.iDevPixelX(m_sprProgressX[index]), Global.SCREEN_HEIGHT - Global.iDevPixelY(m_sprProgressY[index]));
		
		// The filled sprite's width is the value that remains for the crop in onEnter.
		m_fProgressBarWidth = m_sprProgress.getContentSize().getWidth();
		
		// At z 15 the mask covers the main menu at z 11 while staying below the mini-game buttons
		// at z 16.
		sprMaskMulti = CCSprite.sprite ("mask_2.png");
		addChild (sprMaskMulti, 15);
		sprMaskMulti.setScaleX (Global.scaleX);
		sprMaskMulti.setScaleY (Global.scaleY);		
		sprMaskMulti.setPosition (Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
		sprMaskMulti.setVisible (false);
	}

	CCMenuItemImage btnBingo, btnRoller, btnCards, btnMiniCancel;

	/**
	 * Creates every lobby button and the reward and happy-time labels, then groups them into a
	 * main menu at z 11 and a mini-game menu at z 16; the menus sit at the origin so item
	 * positions are screen coordinates.
	 */
	void initMenu ()
	{
		int index = 0;
		int lowrow = 27;
		
		float[] btnBuyX 			= {	110.f};
		float[] btnBuyY 			= {	15};
		
		CCMenuItemImage btnBuy = CCMenuItemImage.item ("stat_coins.png", "stat_coins.png",this, "onClickStore");
		btnBuy.setScaleX (Global.scaleX);
		btnBuy.setScaleY (Global.scaleY);
		btnBuy.setPosition (Global.iDevPixelX(btnBuyX[index]), Global.SCREEN_HEIGHT - Global.iDevPixelY(btnBuyY[index]));
		
		btnOptions = CCMenuItemImage.item ("btnSetting.png", "btnSetting.png",this, "onSettings");
		btnOptions.setScaleX (Global.scaleX);
		btnOptions.setScaleY (Global.scaleY);
		btnOptions.setPosition (Global.SCREEN_WIDTH- Global.iDevPixelX(115), Global.SCREEN_HEIGHT - Global.iDevPixelY(15));
		
		// The settings button gets its own menu at the default z order, separate from the main
		// menu.
		CCMenu m1 = CCMenu.menu (btnOptions);
		addChild (m1);
		m1.setPosition (CGPoint.zero());

		btnAch = CCMenuItemImage.item ("menu_ach.png", "menu_ach.png",this, "onClickAch");
		btnAch.setScaleX (Global.scaleX);
		btnAch.setScaleY (Global.scaleY);
		btnAch.setPosition ((float)(Global.SCREEN_WIDTH - 1.4 * Global.iDevPixelX(row)), Global.iDevPixelY(lowrow));
		
		btnLeader = CCMenuItemImage.item ("menu_leader.png", "menu_leader.png",this, "onClickLeader");
		btnLeader.setScaleX (Global.scaleX);
		btnLeader.setScaleY (Global.scaleY);
		btnLeader.setPosition ((float)(Global.SCREEN_WIDTH - 1.4 * Global.iDevPixelX(row) + Global.iDevPixelX(62.f)), Global.iDevPixelY(lowrow));
		
		btnMore = CCMenuItemImage.item ("menu_more.png", "menu_more.png",this, "onClickMore");
		btnMore.setScaleX (Global.scaleX);
		btnMore.setScaleY (Global.scaleY);
		btnMore.setPosition (Global.SCREEN_WIDTH - Global.iDevPixelX(45), Global.SCREEN_HEIGHT - Global.iDevPixelY(15));
		
		// Toggle index 0 shows the ready image and index 1 the waiting image; the button starts
		// disabled on index 1 and onTime enables it and switches to 0 once the bonus countdown
		// runs out.
		CCMenuItemImage btnBonusOn = CCMenuItemImage.item ("menu_bonus_ready.png", "menu_bonus_ready.png",this, "onClickBonus");
		CCMenuItemImage btnBonusOff = CCMenuItemImage.item ("menu_bonus.png", "menu_bonus.png",this, "onClickBonus");
		btnBonus = CCMenuItemToggle.item (this, "onClickBonus", btnBonusOn, btnBonusOff);
		btnBonus.setScaleX (Global.scaleX);
		btnBonus.setScaleY (Global.scaleY);
		btnBonus.setPosition (Global.iDevPixelX(row), Global.iDevPixelY(lowrow));
		btnBonus.setIsEnabled (false);
		btnBonus.setSelectedIndex (1);

		btnWatch = CCMenuItemImage.item ("menu_watch.png", "menu_watch.png",this, "onClickWatch");
		btnWatch.setScaleX (Global.scaleX);
		btnWatch.setScaleY (Global.scaleY);
		btnWatch.setPosition (Global.SCREEN_WIDTH - Global.iDevPixelX(70), Global.SCREEN_HEIGHT - Global.iDevPixelY(65));
		
		m_lblReward = CCLabel.makeLabel(Global.g_reward_bonus+"",CGSize.make(Global.iDevPixelX(250),Global.iDevPixelY(20)),CCLabel.TextAlignment.RIGHT, "fonts/def.ttf",Global.iDevPixelX(13));
		m_lblReward.setColor (ccColor3B.ccc3(255, 20, 20));
		
		addChild (m_lblReward, 12);
		m_lblReward.setPosition (btnWatch.getPosition().x - Global.iDevPixelX(141), btnWatch.getPosition().y - Global.iDevPixelY(10));

		// The watch button and reward label are shown only when a rewarded video is already
		// cached; otherwise a cache request is made and both stay hidden for this visit.
		if(Chartboost.hasRewardedVideo("Default")){
			btnWatch.setVisible (true);
			m_lblReward.setVisible(true);
		}
		else{
			Chartboost.cacheRewardedVideo("Default");
			btnWatch.setVisible (false);
			m_lblReward.setVisible(false);
		}
		
		btnMini = CCMenuItemImage.item ("menu_mini.png", "menu_mini.png",this, "onClickMini");
		btnMini.setScaleX (Global.scaleX);
		btnMini.setScaleY (Global.scaleY);
		btnMini.setPosition (Global.iDevPixelX(70), Global.SCREEN_HEIGHT - Global.iDevPixelY(65));

		btnBingo = CCMenuItemImage.item ("mini_bingo.png", "mini_bingo.png",this, "onClickBingo");
		// The mini-game icons start at one 4.5th of the screen scale so that onClickMini's 4.5x
		// scale-up brings them to full size.
		btnBingo.setScaleX (Global.scaleX/4.5f);
		btnBingo.setScaleY (Global.scaleY/4.5f);
		btnBingo.setPosition (Global.iDevPixelX(38), Global.SCREEN_HEIGHT - Global.iDevPixelY(70));
		addChild (btnBingo, 16);
		btnBingo.setVisible(false);
		
		btnRoller = CCMenuItemImage.item ("mini_roller.png", "mini_roller.png",this, "onClickRoller");
		btnRoller.setScaleX (Global.scaleX/4.5f);
		btnRoller.setScaleY (Global.scaleY/4.5f);
		btnRoller.setPosition (Global.iDevPixelX(80), Global.SCREEN_HEIGHT - Global.iDevPixelY(70));
		addChild (btnRoller, 16);
		btnRoller.setVisible(false);
		
		btnCards = CCMenuItemImage.item ("mini_cards.png", "mini_cards.png",this, "onClickCards");
		btnCards.setScaleX (Global.scaleX/4.5f);
		btnCards.setScaleY (Global.scaleY/4.5f);
		btnCards.setPosition (Global.iDevPixelX(120), Global.SCREEN_HEIGHT - Global.iDevPixelY(70));
		addChild (btnCards, 16);
		btnCards.setVisible(false);
		
		btnMiniCancel = CCMenuItemImage.item ("btnBack.png", "btnBack.png",this, "onClickMiniCancel");
		btnMiniCancel.setScaleX (Global.scaleX);
		btnMiniCancel.setScaleY (Global.scaleY);
		btnMiniCancel.setPosition (Global.SCREEN_WIDTH-Global.iDevPixelX(40), Global.SCREEN_HEIGHT-Global.iDevPixelY(15));
		addChild (btnMiniCancel, 16);
		btnMiniCancel.setVisible (false);
		
		btnHappy = CCMenuItemImage.item ("hh_invite.png", "hh_invite.png",this, "onClickHappy");
		btnHappy.setScaleX (Global.scaleX);
		btnHappy.setScaleY (Global.scaleY);
		btnHappy.setPosition (Global.iDevPixelX(38), Global.SCREEN_HEIGHT - Global.iDevPixelY(230));

		m_lblHappyTime = CCLabel.makeLabel(String.format("%02d:%02d",(Global.g_nHappyTime%3600)/60,(Global.g_nHappyTime%3600)%60),"fonts/def.ttf",Global.iDevPixelX(10));
		m_lblHappyTime.setColor (ccColor3B.ccWHITE);
		
		addChild (m_lblHappyTime, 12);
		m_lblHappyTime.setPosition (Global.iDevPixelX(38), Global.SCREEN_HEIGHT - Global.iDevPixelY(229));
		
		if (Global.g_nHappyTime <= 0) {
			Global.g_nHappyTime = 0;
			m_lblHappyTime.setString(" ");
		}
		
		// The happy button and its timer start hidden. onTime shows them on its first tick if
		// happy time is running. Enabled only then, so that the first tick sees no change.
		btnHappy.setVisible(false);
		btnHappy.setIsEnabled(Global.g_nHappyTime > 0);
		m_lblHappyTime.setVisible(false);

		btnPlay = CCMenuItemImage.item ("menu_play.png", "menu_play.png",this, "onClickPlay");
		btnPlay.setScaleX (Global.scaleX);
		btnPlay.setScaleY (Global.scaleY);
		// Play and the hidden download toggle share the same spot, so only one of them should be
		// visible at a time.
		btnPlay.setPosition (Global.SCREEN_WIDTH/2, Global.iDevPixelY(40));
		
		CCMenuItemImage btnDownloadOn = CCMenuItemImage.item ("menu_down.png", "menu_down.png",this, "onClickDownload");
		CCMenuItemImage btnDownloadOff = CCMenuItemImage.item ("menu_down_prog.png", "menu_down_prog.png",this, "onClickDownload");
		btnDownload = CCMenuItemToggle.item (this, "onClickDownload", btnDownloadOn, btnDownloadOff);
		btnDownload.setScaleX (Global.scaleX);
		btnDownload.setScaleY (Global.scaleY);
		btnDownload.setPosition (Global.SCREEN_WIDTH/2, Global.iDevPixelY(40));
		btnDownload.setIsEnabled (true);
		btnDownload.setSelectedIndex (0);
		btnDownload.setVisible (false);

		// Items must be in a CCMenu to receive taps; items left out of both menus would draw but
		// never call their selectors.
		CCMenu menu = CCMenu.menu (btnLeader, btnPlay, btnAch, btnMore, btnBonus, btnBuy, btnWatch, btnHappy, btnMini, btnDownload);
		addChild (menu, 11);
		menu.setPosition (CGPoint.zero());
		
		CCMenu menuMini = CCMenu.menu (btnBingo, btnRoller, btnCards, btnMiniCancel);
		addChild(menuMini, 16);
		menuMini.setPosition (CGPoint.zero());
		
	}
	
	/**
	 * Both the button and the reward label are hidden before the video starts; showCompleteReward
	 * later presents the reward note.
	 */
	public void onClickWatch (Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);

				btnWatch.setVisible (false);
				m_lblReward.setVisible(false);
				
				Global.mActivityContext.sentAnalytics ("TitleLayer",  "button", "onClickWatch", 1);
				Global.mActivityContext.displayRewardedVideo();
			}
		}
	}

	public void onClickLeader (Object sender) {
		if (!Global.g_overlayOn) {
			if (!Global.g_bGameEnd) {
				Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);

				Global.mActivityContext.sentAnalytics("TitleLayer",  "button",  "onClickLeader", 1);
				Global.mActivityContext.on_leader ();
			}

		}
	}
	
	/**
	 * Unlike most handlers here, achievements are reachable even when g_bGameEnd is set.
	 */
	public void onClickAch (Object sender) {
		if (!Global.g_overlayOn)
		{
			Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);

			Global.mActivityContext.sentAnalytics ("TitleLayer",  "button", "onClickAch", 1);
			Global.mActivityContext.on_ach ();		
		}
	}
	
	public void onClickMore (Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				Global.playSystemEffect (Global._EFFECT_ID.E_CLICK);

				Global.mActivityContext.sentAnalytics("TitleLayer", "button", "onClickMore", 1);
				Global.mActivityContext.on_more();
			}
		}
	}

	/**
	 * Starts the bonus game and restarts the full bonus countdown. The toggle keeps its enabled
	 * state here, so on the next tick onTime sees time above zero and disables it.
	 */
	public void onClickBonus (Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);

				Global.mActivityContext.sentAnalytics ("TitleLayer",  "button", "onClickBonus", 1);
				int randResult = MathLib.random(1, 1);

				switch (randResult) {
				case 1:
					// The bonus stake is twenty times the bet two entries above the ended-game
					// count, so with 0 games ended it uses fBets[2] * 20; the mini-games below use
					// the same stake.
					CCScene scene = BonusGame.scene (Global.fBets[Global.g_nEndGameCount + 2] * 20);
					CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene));
					
					break;

				default:
					break;
				}

				// Storing the click time lets onEnter rebuild the remaining time later, and saving
				// persists it across restarts.
				Date date = new Date ();
				long t = date.getTime ();
				
				Global.g_nBonusLatest = t;
				Global.g_nBonusTime = Global.BONUS_TIME;
				Global.saveSettings ();
				btnBonus.setSelectedIndex(1);		
			}
		}
	}
	
	public void onClickStore (Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
				
				// The store is pushed as a separate scene only when this layer has no child tagged
				// as the store.
				CCNode storeNode = getChildByTag(Global.TAG_STORE_LAYER);
				if(storeNode==null){
					final CCScene scene = StoreLayer.scene();
					CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.7f, scene));
				}
			}
		}
	}
	
	/**
	 * No overlay or game-end check is made here; the icon is only visible and tappable while the
	 * mini-game panel is open.
	 */
	public void onClickBingo(Object sender) {

		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCNode storeNode = getChildByTag(Global.TAG_BONUSBINGO_LAYER);
		if(storeNode==null){
			Global.mActivityContext.sentAnalytics ("TitleLayer",  "button", "onClickBingoFromTitle", 1);	

			final CCScene scene = BonusGameBingo.scene(Global.fBets[Global.g_nEndGameCount + 2] * 20);
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene));	
		}
	}

	public void onClickRoller(Object sender) {

		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCNode storeNode = getChildByTag(Global.TAG_BONUSROLL_LAYER);
		if(storeNode==null){
			Global.mActivityContext.sentAnalytics ("TitleLayer",  "button", "onClickRollerFromTitle", 1);	

			final CCScene scene = BonusGameSpin.scene(Global.fBets[Global.g_nEndGameCount + 2] * 20);
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene));	
		}
	}

	public void onClickCards(Object sender) {

		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCNode storeNode = getChildByTag(Global.TAG_BONUSCARDS_LAYER);
		if(storeNode==null){
			Global.mActivityContext.sentAnalytics ("TitleLayer",  "button", "onClickCardsFromTitle", 1);	

			final CCScene scene = BonusGameCards.scene(Global.fBets[Global.g_nEndGameCount + 2] * 20);
			CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, scene));	
		}
	}

	/**
	 * Closes the mini-game panel: it re-enables back handling, hides the mask, and puts each icon
	 * back to its small scale and starting position, since onClickMini's actions leave them moved
	 * and enlarged.
	 */
	public void onClickMiniCancel (Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);

		Global.disableBackButtons(false);
		sprMaskMulti.setVisible(false);
			
			btnBingo.setScaleX (Global.scaleX/4.5f);
			btnBingo.setScaleY (Global.scaleY/4.5f);
			btnBingo.setPosition (Global.iDevPixelX(38), Global.SCREEN_HEIGHT - Global.iDevPixelY(70));
			btnBingo.setVisible(false);
			
			btnRoller.setScaleX (Global.scaleX/4.5f);
			btnRoller.setScaleY (Global.scaleY/4.5f);
			btnRoller.setPosition (Global.iDevPixelX(80), Global.SCREEN_HEIGHT - Global.iDevPixelY(70));
			btnRoller.setVisible(false);
			
			btnCards.setScaleX (Global.scaleX/4.5f);
			btnCards.setScaleY (Global.scaleY/4.5f);
			btnCards.setPosition (Global.iDevPixelX(120), Global.SCREEN_HEIGHT - Global.iDevPixelY(70));
			btnCards.setVisible(false);
			
			btnMiniCancel.setVisible (false);			
	}

	/**
	 * Opens the mini-game panel: back buttons are disabled, the mask fades in, and the three icons
	 * move to their panel spots while scaling by 4.5 over 0.7 seconds.
	 */
	public void onClickMini (Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				Global.disableBackButtons(true);
				Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
			
				sprMaskMulti.setVisible(true);
			
				btnBingo.setVisible(true);
				btnRoller.setVisible(true);
				btnCards.setVisible(true);
				btnMiniCancel.setVisible (true);

				CCFadeIn fadeinAction = CCFadeIn.action(0.75f);
				CCSequence fadeinMaskActionSec = CCSequence.actions(fadeinAction);
				sprMaskMulti.runAction(fadeinMaskActionSec);
	
				// Targets are fractions of the screen; on an 800 by 480 screen the bingo icon
				// moves to x 800/40*9 = 180, y 480/16*5 = 150.
				CCMoveTo moveIconb = CCMoveTo.action(0.7f, CGPoint.ccp(Global.SCREEN_WIDTH/40*9, Global.SCREEN_HEIGHT/16*5));
				CCIntervalAction guessScaleActionb = CCScaleBy.action(0.7f, 4.5f, 4.5f);

				CCSequence sequenceb = CCSequence.actions(moveIconb);
				CCSequence sequenceb2 = CCSequence.actions(guessScaleActionb);

				// Movement and scaling are run as two separate actions on the same node, so they
				// play at the same time rather than one after the other.
				btnBingo.runAction(sequenceb);				
				btnBingo.runAction(sequenceb2);				

				CCMoveTo moveIconr = CCMoveTo.action(0.7f, CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/32*25));
				CCIntervalAction guessScaleActionr = CCScaleBy.action(0.7f, 4.5f, 4.5f);

				CCSequence sequencer = CCSequence.actions(moveIconr);
				CCSequence sequencer2 = CCSequence.actions(guessScaleActionr);

				btnRoller.runAction(sequencer);				
				btnRoller.runAction(sequencer2);				

				CCMoveTo moveIconc = CCMoveTo.action(0.7f, CGPoint.ccp(Global.SCREEN_WIDTH/40*31, Global.SCREEN_HEIGHT/16*5));
				CCIntervalAction guessScaleActionc = CCScaleBy.action(0.7f, 4.5f, 4.5f);

				CCSequence sequencec = CCSequence.actions(moveIconc);
				CCSequence sequencec2 = CCSequence.actions(guessScaleActionc);

				btnCards.runAction(sequencec);				
				btnCards.runAction(sequencec2);				
				
						
					}
			}	
	}
	
	/**
	 * The happy-hour store opens as its own scene; the button is only enabled and visible while
	 * the happy countdown is running.
	 */
	public void onClickHappy (Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
				
				CCNode storeNode = getChildByTag(Global.TAG_HAPPY_LAYER);
				if(storeNode==null){
					Global.mActivityContext.sentAnalytics ("TitleLayer",  "button", "onClickHappy", 1);	
					final CCScene scene = StoreHappyLayer.scene();
					CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.7f, scene));					
				}
			}
		}
	}
	
	/**
	 * Adds the reward note on top and disables back buttons, unless another overlay is already up.
	 */
	public void showCompleteReward () {
		if (!Global.g_overlayOn) {
			Global.disableBackButtons(true);
			RwrdVidNote rwrdNote = new RwrdVidNote();
			addChild (rwrdNote, 23);
		}
	}
	
	/**
	 * The options layer is added as a child with TAG_OPTION_LAYER2 at z 23, above the menus, with
	 * back buttons disabled while it is open.
	 */
	public void onSettings(Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				Global.disableBackButtons(true);
				OptionsLayer optionsLayer = new OptionsLayer();
				addChild (optionsLayer, 23, Global.TAG_OPTION_LAYER2);		
			}
		}
	}
	
	/**
	 * Index 0 of the toggle means sound on: the preference is saved and effect volume set to full,
	 * and the click is played only after that so it is audible.
	 */
	public void onClickSound (Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				if ( ((CCMenuItemToggle)sender).selectedIndex () == 0) {
					Global.saveSharedPrefers(Global.EFFECT_KEY, true);
					SoundEngine.sharedEngine().setEffectsVolume(1.0f);
					Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
				} else {
					Global.saveSharedPrefers(Global.EFFECT_KEY, false);
					SoundEngine.sharedEngine().setEffectsVolume(0.0f);
				}	
			}
		}
	}

	/**
	 * Index 0 means music on; the saved preference and the resume or pause call are kept in step.
	 */
	public void onClickMusic (Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				if ( ((CCMenuItemToggle)sender).selectedIndex () == 0) {
					Global.saveSharedPrefers(Global.BGM_KEY, true);
					Global.resumeMusic ();
				} else {
					Global.saveSharedPrefers(Global.BGM_KEY, false);
					Global.pauseMusic();
				}
			}
		}
	}
	
	public void onClickPlay(Object sender) {
		if (!Global.g_overlayOn)
		{
			if (!Global.g_bGameEnd)
			{
				Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
				// isExtras is set before GameLayer.scene() is created so the game scene can read
				// it while building.
				Global.isExtras = true;
				CCScene scene = GameLayer.scene ();

				CCDirector.sharedDirector().pushScene(new CCSlideInTTransition(0.7f, scene));
			}
		}
	}
	
	/**
	 * Starts a download for the selected theme, passing its 1-based number, marks it DOWNLOADING
	 * and asks the themes layer found by tag to redraw its play button.
	 */
	public void onClickDownload(Object sender) {
		if (!Global.g_overlayOn) {
			if (!Global.g_bGameEnd) {
				Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);

				Global.mActivityContext.DownloadTheme (Global.g_nSelectedTheme+1);
				Global.g_nThemeStat [Global.g_nSelectedTheme] = Global._THM_STATUS.DOWNLOADING;
				
				ThemesLayer themesLayer = (ThemesLayer) getChildByTag(Global.TAG_THEMES_LAYER);
				themesLayer.updatePlayButton();

				Global.mActivityContext.sentAnalytics ("TitleLayer",  "button", "onClickDownload_"+(1+Global.g_nSelectedTheme)+"_started", 1);
			}
		}
	}
	
	/**
	 * Pushes the pause scene without a transition, keeping this scene on the stack underneath.
	 */
	public void onPressedPause () {
		if (!Global.g_overlayOn) {
			if (!Global.g_bGameEnd) {
				Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
				CCScene scene = PauseLayer.scene ();
				
				CCDirector.sharedDirector().pushScene(scene);
			}
		}
	}
	

	/**
	 * One-second tick that drives both countdowns and refreshes the coin label; the button states
	 * from the previous tick decide which branch applies.
	 */
	public void onTime (float delta)
	{	
		Global.g_nBonusTime --;
		boolean bEnableCollectBtn = btnBonus.isEnabled ();
		
		// The button is enabled only on the tick when the count first reaches zero. After that the
		// counter keeps going below zero while the button stays enabled, and neither branch
		// touches it until a click restarts the countdown.
		if (Global.g_nBonusTime <= 0 && !bEnableCollectBtn) {
			Global.g_nBonusTime = 0;
			btnBonus.setIsEnabled (true);
			m_lblBonusTime.setString(" ");
			btnBonus.setSelectedIndex (0);
		}
		// While counting, the button is kept disabled on the waiting image and the label shows the
		// remaining mm:ss.
		if (Global.g_nBonusTime > 0) {
			if (btnBonus.isEnabled ()) {
				btnBonus.setIsEnabled (false);
			}
			m_lblBonusTime.setString(String.format("%02d:%02d",(Global.g_nBonusTime%3600)/60,(Global.g_nBonusTime%3600)%60));
			btnBonus.setSelectedIndex (1);
		}
		
		// The enabled state is read before decrementing so a change between ticks can be detected:
		// off to on marks the start of a happy period, on to off marks the start of a pause.
		boolean bEnableHappy = btnHappy.isEnabled ();
		Global.g_nHappyTime--;
		Global.g_nHappyTimeOff--;

		// During a happy period the off counter is refilled every tick, so the pause always runs
		// its full HAPPY_TIME_OFF seconds once the period ends.
		if (Global.g_nHappyTime>0 ) {
			if (!bEnableHappy)
			{
				Date date = new Date ();
				Global.g_nHappyLatest = date.getTime ();
			}
			m_lblHappyTime.setString(String.format("%02d:%02d",(Global.g_nHappyTime%3600)/60,(Global.g_nHappyTime%3600)%60));
			btnHappy.setIsEnabled(true);
			btnHappy.setVisible(true);
			m_lblHappyTime.setVisible(true);
			Global.g_nHappyTimeOff = Global.HAPPY_TIME_OFF;
		} else {
			// The time this happy period ended is recorded so onEnter can work out how far the
			// pause has progressed.
			if (bEnableHappy)
			{
				Date date = new Date ();
				Global.g_nHappyLatestOff = date.getTime ();
			}
			btnHappy.setIsEnabled(false);
			btnHappy.setVisible(false);
			m_lblHappyTime.setVisible(false);
			// When the pause runs out the happy counter is refilled, and the next tick shows the
			// button again, giving HAPPY_TIME seconds on followed by HAPPY_TIME_OFF seconds off in
			// a loop.
			if (Global.g_nHappyTimeOff<=0) {
				Global.g_nHappyTime = Global.HAPPY_TIME;
			}
		}

		m_lblScore.setString(NumberFormat.getNumberInstance(Locale.US).format(Global.g_fCoin));
	}
	
	@Override
	public void onExit()
	{
		// Settings are saved first so timers and timestamps changed while on this screen are
		// persisted before teardown.
		Global.saveSettings ();
				
		// Actions and the onTime schedule are stopped before the children are removed, so no tick
		// or running action touches a removed node; unused textures are then freed from the shared
		// cache.
		stopAllActions();
		unscheduleAllSelectors ();
		removeAllChildren(true);
		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();

		super.onExit();
	}
	
}

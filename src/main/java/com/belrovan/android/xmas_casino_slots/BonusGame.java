/*
 * Runs the hourly bonus board. The constructor refreshes the shared screen size and scale in
 * Global and sets the prize rate. onEnter builds five tiles with hidden prizes and a hidden
 * Collect button. onPick credits one tile and reveals them all, and onBack pops the scene. Each
 * tile's tag is its index into prizes and prizeLabels, which is how a pick finds its prize. The
 * coins go to Global.g_fCoin and are saved and pushed to the player record at once, so the credit
 * does not depend on pressing Collect.
 */
package com.belrovan.android.xmas_casino_slots;

import java.text.NumberFormat;
import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

import com.belrovan.android.xmas_casino_slots.Global._EFFECT_ID;

/**
 * Hourly bonus from the lobby: a row of tiles, each hiding a coin prize. One pick is credited and
 * saved, then every prize is shown and Collect returns to the lobby.
 */
public class BonusGame extends CCLayer {

	private static final String TAG = "BonusGame";

	/**
	 * Sets the size of the three parallel arrays and the tile loop. The spacing in onEnter divides
	 * by TILES - 1, so at least two tiles are needed.
	 */
	private final int TILES = 5;

	CCMenuItemImage btnClose;
	CCLabel label_win;
	CCMenuItemImage[] btnTiles = new CCMenuItemImage[TILES];
	CCLabel[] prizeLabels = new CCLabel[TILES];
	/**
	 * Filled in onEnter before any tile can be touched. Each entry is the coin prize under the
	 * tile with the same index.
	 */
	int[] prizes = new int[TILES];

	float multipuleRate = 0;

	float marginY = Global.iDevPixelY(40);
	float marginX = Global.iDevPixelX(120);

	/**
	 * Writes the screen size, scale factors and converted offsets into Global before onEnter runs,
	 * because every position and scale there reads them. For example, multi 45 gives 4.5, which
	 * rounds up to 5.
	 */
	public BonusGame(float multi) {
		Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT = CCDirector.sharedDirector().winSize().height;

		Global.scaleY = Global.SCREEN_HEIGHT / Global.BASE_HEIGHT;
		Global.scaleX = Global.SCREEN_WIDTH / Global.BASE_WIDTH;

		Global.convertX = Global.scaleX * Global.IPHONE_X;
		Global.convertY = Global.scaleY * Global.IPHONE_Y;

		// Rounds up to whole tens, as in BonusGameV2: multi 100 gives 10.
		multipuleRate = (float) Math.ceil(multi / 10);
	}

	/**
	 * Wraps a new layer in a scene tagged TAG_BONUS_LAYER, the tag BonusTest waits for after the
	 * lobby opens the bonus.
	 */
	public static CCScene scene(float multi) {
		CCScene scene = CCScene.node();
		scene.setTag(Global.TAG_BONUS_LAYER);
		BonusGame layer = new BonusGame(multi);
		scene.addChild(layer);
		return scene;
	}

	@Override
	public void onEnter() {
		super.onEnter();

		CCSprite sprBg = CCSprite.sprite("bonus_background_1.jpg");
		addChild(sprBg);
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);
		sprBg.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);

		CCLabel label_bonus_header = CCLabel.makeLabel(
				(String) Global.mActivityContext.getResources().getText(R.string.Bonus_header),
				CGSize.make(Global.iDevPixelX(400), Global.iDevPixelY(34)),
				TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(22));
		label_bonus_header.setColor(ccColor3B.ccWHITE);
		addChild(label_bonus_header, 10);
		label_bonus_header.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT - marginY);

		label_win = CCLabel.makeLabel(
				(String) Global.mActivityContext.getResources().getText(R.string.Reward_level_coins),
				CGSize.make(Global.iDevPixelX(350), Global.iDevPixelY(30)),
				TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(16));
		label_win.setColor(ccColor3B.ccc3(117, 172, 97));
		addChild(label_win, 10);
		label_win.setPosition((float) (Global.SCREEN_WIDTH - marginX * 0.8), (float) (marginY * 0.6));
		// Shows 0 until onPick writes the amount won.
		label_win.setString("0");

		// The tiles spread evenly between the side margins, each hiding 2 to 8 times the rate.
		float between = (Global.SCREEN_WIDTH - 2 * marginX) / (TILES - 1);
		// With five tiles there are four gaps, so tile 0 sits at marginX and tile 4 at
		// SCREEN_WIDTH - marginX.
		for (int k = 0; k < TILES; k++) {
			// The product is cut to an int. With rate 10 every prize is between 20 and 80, the
			// range BonusTest checks.
			prizes[k] = (int) (MathLib.random(2, 8) * this.multipuleRate);

			btnTiles[k] = CCMenuItemImage.item("bonus_pending.png", "bonus_pending.png", this, "onPick");
			// The tag is the index onPick reads back to find this tile's prize and label.
			btnTiles[k].setTag(k);
			btnTiles[k].setScaleX(Global.scaleX);
			btnTiles[k].setScaleY(Global.scaleY);
			btnTiles[k].setPosition(marginX + k * between, Global.SCREEN_HEIGHT / 2);

			prizeLabels[k] = CCLabel.makeLabel(Global.formatK(prizes[k], 0),
					CGSize.make(Global.iDevPixelX(90), Global.iDevPixelY(26)),
					TextAlignment.CENTER, "fonts/main.ttf", Global.iDevPixelX(16));
			// At z 1 the labels draw above the tile menu, which is added later at the default z.
			// They stay hidden until a pick.
			addChild(prizeLabels[k], 1);
			prizeLabels[k].setPosition(btnTiles[k].getPosition());
			prizeLabels[k].setVisible(false);
		}
		CCMenu menu = CCMenu.menu(btnTiles);
		addChild(menu);
		menu.setPosition(CGPoint.zero());

		// Collect shows once a tile is picked.
		btnClose = CCMenuItemImage.item("bonus_collect.png", "bonus_collect.png", this, "onBack");
		btnClose.setScaleX(Global.scaleX);
		btnClose.setScaleY(Global.scaleY);
		btnClose.setPosition(Global.SCREEN_WIDTH / 2, marginY);
		btnClose.setVisible(false);

		CCMenu menuClose = CCMenu.menu(btnClose);
		addChild(menuClose);
		menuClose.setPosition(CGPoint.zero());
	}

	/**
	 * Credits the picked tile's prize, then shows every prize and disables the board.
	 */
	public void onPick(Object sender) {
		// The sender is the tapped tile and its tag is its index, so picked is 0 to 4.
		int picked = ((CCMenuItemImage) sender).getTag();
		Global.playSystemEffect(_EFFECT_ID.E_CHOOSE_BONUS);

		// Credits and saves before the board changes, then writes the player record. The prize is
		// stored even if the player leaves by back instead of Collect.
		Global.g_fCoin = Global.g_fCoin + prizes[picked];
		Global.saveSettings();
		Global.mActivityContext.updatUserStats();
		label_win.setString(NumberFormat.getNumberInstance(Locale.US).format((double) prizes[picked]));

		for (int k = 0; k < TILES; k++) {
			// Every tile is disabled, the picked one too, so a second tap cannot pay again. Tiles
			// not picked are dimmed to opacity 80 and their prizes to 110, out of 255.
			btnTiles[k].setIsEnabled(false);
			if (k != picked) {
				btnTiles[k].setOpacity(80);
				prizeLabels[k].setOpacity(110);
			}
			prizeLabels[k].setVisible(true);
		}
		btnClose.setVisible(true);
	}

	public void onBack(Object o) {
		Global.playSystemEffect(_EFFECT_ID.E_BTN_BACK);
		// Returns to the scene below this one on the director's stack, which BonusTest expects to
		// be the lobby.
		CCDirector.sharedDirector().popScene();
	}

	@Override
	public void onExit() {
		// Nodes are removed with cleanup first, so their textures are no longer in use and the
		// cache purge can drop them.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}

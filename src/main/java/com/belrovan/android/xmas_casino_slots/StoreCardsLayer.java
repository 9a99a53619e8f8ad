/*
 * Builds a store screen for card packs, laid out like the bingo store but filled from
 * Global.cards_sale_spins and Global.cards_sale_prices over a cards_buy.jpg background. scene()
 * wraps a new layer in a scene tagged as the cards store; onEnter creates every node, and onExit
 * removes them and purges unused textures, so each visit shows the current Global values. The
 * three buy buttons play a click and pass cards_package_1 to cards_package_3 to
 * Global.mActivityContext.onGetPackButtonClicked, and the back button pops the scene.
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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class StoreCardsLayer extends CCLayer {
    private static final String TAG = "StoreCardsLayer";
    private CCLabel labelCoins1, labelCoins2, labelCoins3;
    private CCLabel labelPrice1, labelPrice2, labelPrice3;

    String coins[] = new String[3];
    String prices[] = new String[3];


    /**
     * Returns a new scene holding one new layer; because onBack calls popScene, this scene is
     * meant to be pushed over another one.
     */
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        // The tag differs from the bingo store's TAG_BONUSBINGOSTORE_LAYER, so the two store
        // scenes can be told apart.
        scene.setTag(Global.TAG_BONUSCARDSSTORE_LAYER);
        StoreCardsLayer layer = new StoreCardsLayer();
        scene.addChild(layer);

        return scene;

    }

    @Override
    public void onEnter() {
        // The whole UI is created on each entry, since onExit strips every child.
        super.onEnter();
        float y_offset = Global.iDevPixelY(25);
        float x_offset = Global.iDevPixelX(150.0f);

        // Background is centered and scaled by the global factors; being added first at the
        // default z-order, it stays beneath the labels (z 10) and the menu.
        CCSprite sprMask = CCSprite.sprite("cards_buy.jpg");
        sprMask.setScaleX(Global.scaleX);
        sprMask.setScaleY(Global.scaleY);
        addChild(sprMask);
        sprMask.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);

        // The callback string must match the public onBack method by name; the button is placed
        // relative to the top-right corner.
        CCMenuItemImage btnClose = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBack");
        btnClose.setScaleX(Global.scaleX);
        btnClose.setScaleY(Global.scaleY);
        btnClose.setPosition(Global.SCREEN_WIDTH - Global.iDevPixelX(40), Global.SCREEN_HEIGHT - Global.iDevPixelY(15));

        float getCoins_line = Global.iDevPixelY(52);
        // The count labels use row 85 here, while the price rows and button row match the bingo
        // store.
        float label_coins_line = Global.iDevPixelY(85);
        float label_price_line_0 = Global.iDevPixelY(200);
        float label_price_line_1 = Global.iDevPixelY(230);
        float label_price_line_2 = Global.iDevPixelY(261);

        float column_1 = Global.iDevPixelX(97);
        float column_2 = Global.iDevPixelX(222);
        float column_3 = Global.iDevPixelX(371);


        //1 box
        CCMenuItemImage btnBuyP1 = CCMenuItemImage.item("bingo_getspins.png", "bingo_getspins.png", this, "onBuyP1");
        btnBuyP1.setScaleX(Global.scaleX);
        btnBuyP1.setScaleY(Global.scaleY);
        btnBuyP1.setPosition(column_1, getCoins_line  );

        //2 box
        CCMenuItemImage btnBuyP2 = CCMenuItemImage.item("bingo_getspins.png", "bingo_getspins.png", this, "onBuyP2");
        btnBuyP2.setScaleX(Global.scaleX);
        btnBuyP2.setScaleY(Global.scaleY);
        btnBuyP2.setPosition(column_2, getCoins_line);

        //3 box
        CCMenuItemImage btnBuyP3 = CCMenuItemImage.item("bingo_getspins.png", "bingo_getspins.png", this, "onBuyP3");
        btnBuyP3.setScaleX(Global.scaleX);
        btnBuyP3.setScaleY(Global.scaleY);
        btnBuyP3.setPosition(column_3, getCoins_line );


        // Card count with US digit grouping, for example 1500 shown as 1,500, centered over column
        // 1.
        labelCoins1 = CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(Global.cards_sale_spins[0]).toString()), CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)), CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(22));
        labelCoins1.setColor(ccColor3B.ccYELLOW);
        addChild(labelCoins1, 10);
        labelCoins1.setPosition(column_1, label_coins_line );

        labelCoins2 = CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(Global.cards_sale_spins[1]).toString()), CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)), CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(22));
        labelCoins2.setColor(ccColor3B.ccYELLOW);
        addChild(labelCoins2, 10);
        labelCoins2.setPosition(column_2, label_coins_line);

        labelCoins3 = CCLabel.makeLabel(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(Global.cards_sale_spins[2]).toString()), CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)), CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(22));
        labelCoins3.setColor(ccColor3B.ccYELLOW);
        addChild(labelCoins3, 10);
        labelCoins3.setPosition(column_3, label_coins_line);

        // Price shown is one cent below the stored value, to two decimals with a dollar sign: a
        // stored 10.00 appears as 9.99$. Each column's price sits on its own row (200, 230, 261).
        labelPrice1 = CCLabel.makeLabel(String.format("%.2f$", Global.cards_sale_prices[0] - 0.01), CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)), CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(16));
        labelPrice1.setColor(ccColor3B.ccWHITE);
        addChild(labelPrice1, 10);
        labelPrice1.setPosition(column_1, label_price_line_0);

        labelPrice2 = CCLabel.makeLabel(String.format("%.2f$", Global.cards_sale_prices[1] - 0.01), CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)), CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(16));
        labelPrice2.setColor(ccColor3B.ccWHITE);
        addChild(labelPrice2, 10);
        labelPrice2.setPosition(column_2, label_price_line_1);

        labelPrice3 = CCLabel.makeLabel(String.format("%.2f$", Global.cards_sale_prices[2] - 0.01), CGSize.make(Global.iDevPixelX(250), Global.iDevPixelY(22)), CCLabel.TextAlignment.CENTER, "fonts/def.ttf", Global.iDevPixelX(16));
        labelPrice3.setColor(ccColor3B.ccWHITE);
        addChild(labelPrice3, 10);
        labelPrice3.setPosition(column_3, label_price_line_2);

        // Resetting the menu from the default screen-centered position to zero lets the item
        // positions act as screen coordinates.
        CCMenu menu = CCMenu.menu(btnBuyP1,btnBuyP2,btnBuyP3,btnClose);
        addChild(menu);
        menu.setPosition(CGPoint.zero());
    }

    public void onBuyP1(Object sender) {
        Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
        // Each buy callback differs from the others only in this pack id string.
        Global.mActivityContext.onGetPackButtonClicked("cards_package_1");
    }

    public void onBuyP2(Object sender) {
        Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
        Global.mActivityContext.onGetPackButtonClicked("cards_package_2");
    }

    public void onBuyP3(Object sender) {
        Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
        Global.mActivityContext.onGetPackButtonClicked("cards_package_3");
    }

    /**
     * Plays the back sound, calls Global.disableBackButtons with false, then pops back to the
     * scene beneath.
     */
    public void onBack(Object sender) {
        Global.playSystemEffect(Global._EFFECT_ID.E_BTN_BACK);
        Global.disableBackButtons(false);
        CCDirector.sharedDirector().popScene();
    }

    @Override
    public void onExit() {

        // Removing children with cleanup first releases the background, button and label textures,
        // so the cache purge after it can drop them.
        removeAllChildren(true);
        CCTextureCache.sharedTextureCache().removeUnusedTextures();

        super.onExit();
    }

}

/*
 * Shows a centered logo splash, then fades into the title scene after three seconds. The
 * constructor sets Global's screen size and scale factors, and onEnter then uses them to place and
 * stretch the sprite while sound and animation preloading starts.
 */
package com.belrovan.android.xmas_casino_slots;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;

public class logo extends CCLayer{

    private static final String TAG = "logo";

	public static CCScene scene() {
        CCScene scene = CCScene.node();
        logo layer = new logo();
        scene.addChild(layer);
        return scene;
    }
	
	public logo()
	{
	    Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
	    Global.SCREEN_HEIGHT = CCDirector.sharedDirector().winSize().height;
	    
	    // scale relative to a 1920x1080 design resolution
	    Global.scaleY = Global.SCREEN_HEIGHT/Global.BASE_HEIGHT;
	    // A factor above 1 enlarges and one below 1 shrinks; convertX and convertY below need both
	    // factors set first.
	    Global.scaleX = Global.SCREEN_WIDTH/Global.BASE_WIDTH;
	    
	    Global.convertX = Global.scaleX * Global.IPHONE_X;
	    Global.convertY = Global.scaleY * Global.IPHONE_Y;
	}
	
	@Override
    public void onEnter()
    {
        super.onEnter();
        
        CCSprite logo_sprite = CCSprite.sprite("logo.png");
        logo_sprite.setPosition(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2);
        addChild(logo_sprite);
        logo_sprite.setScaleX(Global.scaleX);
        logo_sprite.setScaleY(Global.scaleY);
        
        // Fires logoTimer after 3 s; the callback unschedules itself first, so the scene switch
        // happens only once.
        schedule("logoTimer", 3.0f);
                
        preloadSounds();
    }
	
	private void preloadSounds()
    {
        Global.preloadAllEffects();
        Global.preloadAnimation();
    }
	
	public void logoTimer(float t)
    {
        unschedule("logoTimer");
        CCScene titleScene = TitleLayer.scene();
        // pushScene keeps this scene beneath the title scene on the director's stack.
        CCDirector.sharedDirector().pushScene(new CCFadeTransition(0.5f, titleScene));
    }
	
	@Override
    public void onExit()
    {
        // Removing the children with cleanup before removeUnusedTextures lets logo.png's texture
        // be freed.
        this.removeAllChildren(true);
        CCTextureCache.sharedTextureCache().removeUnusedTextures();
        super.onExit();
    }
	
}

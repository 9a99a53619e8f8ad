// Stand-in for cocos2d-android's CCSlideInTTransition: the incoming scene slides in from the top.
package org.cocos2d.transitions;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class CCSlideInTTransition extends CCTransitionScene {
	public CCSlideInTTransition(float duration, CCScene scene) {
		super(duration, scene);
		scene.setPosition(0, 1 * CCDirector.sharedDirector().winSize().height);
		scene.runAction(CCMoveTo.action(duration, CGPoint.zero()));
	}
}

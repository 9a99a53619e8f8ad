// Stand-in for cocos2d-android's CCFadeTransition: the incoming scene shows over the outgoing one.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCTransitionScene {
	public CCFadeTransition(float duration, CCScene scene) {
		super(duration, scene);
	}
}

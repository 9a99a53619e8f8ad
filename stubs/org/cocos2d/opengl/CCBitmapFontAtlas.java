// Stand-in for cocos2d-android's CCBitmapFontAtlas: only the type is used.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCSprite;

public class CCBitmapFontAtlas extends CCSprite {
}

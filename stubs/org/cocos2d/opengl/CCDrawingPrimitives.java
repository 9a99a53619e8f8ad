// Stand-in for cocos2d-android's CCDrawingPrimitives: lines in the colour and width set on GL10.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class CCDrawingPrimitives {
	public static void ccDrawLine(GL10 gl, CGPoint a, CGPoint b) {
		CCDirector director = CCDirector.sharedDirector();
		director.canvas().drawLine(a.x, a.y, b.x, b.y, director.linePaint());
	}
}

// Stand-in for cocos2d-android's CCSprite: draws its texture (or part of it) with its opacity,
// colour and flip, and swaps frames of the animations added to it.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private Rect textureRect;
	private boolean flipX;
	private final Map<String, CCAnimation> animations = new HashMap<String, CCAnimation>();

	public static CCSprite sprite(String imageName) {
		return new CCSprite(imageName);
	}

	public static CCSprite sprite(CCTexture2D texture) {
		return new CCSprite(texture);
	}

	public CCSprite(String imageName) {
		this(CCTextureCache.sharedTextureCache().addImage(imageName));
	}

	public CCSprite(CCTexture2D texture) {
		setAnchorPoint(0.5f, 0.5f);
		setTexture(texture);
	}

	protected CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	/** Shows a whole texture, sized to it. */
	public void setTexture(CCTexture2D t) {
		texture = t;
		textureRect = null;
		setContentSize(t.getWidth(), t.getHeight());
	}

	/** Shows the part of the texture in rect (origin at the top left of the image). */
	public void setTextureRect(CGRect rect) {
		textureRect = new Rect((int) rect.origin.x, (int) rect.origin.y,
				(int) (rect.origin.x + rect.size.width), (int) (rect.origin.y + rect.size.height));
		setContentSize(rect.size.width, rect.size.height);
	}

	public void setFlipX(boolean flip) {
		flipX = flip;
	}

	public void addAnimation(CCAnimation animation) {
		animations.put(animation.name(), animation);
	}

	public void setDisplayFrame(String animationName, int frameIndex) {
		setTexture(animations.get(animationName).frames().get(frameIndex));
	}

	@Override
	public void draw(GL10 gl) {
		if (texture == null || texture.getBitmap() == null || contentSize.width <= 0) return;
		Canvas canvas = CCDirector.sharedDirector().canvas();
		canvas.save();
		canvas.translate(0, contentSize.height);
		canvas.scale(1, -1);
		if (flipX) {
			canvas.translate(contentSize.width, 0);
			canvas.scale(-1, 1);
		}
		canvas.drawBitmap(texture.getBitmap(), textureRect, new RectF(0, 0, contentSize.width, contentSize.height), paint());
		canvas.restore();
	}

	/** The paint for this node's opacity and colour. */
	protected Paint paint() {
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(opacity);
		ccColor3B c = color;
		if (c.r != 255 || c.g != 255 || c.b != 255)
			paint.setColorFilter(new PorterDuffColorFilter(Color.rgb(c.r, c.g, c.b), PorterDuff.Mode.MULTIPLY));
		return paint;
	}
}

// Stand-in for cocos2d-android's CCLabel: a line of text drawn with a font from the assets, in a
// box of the given size (or the text's own size), aligned left, centre or right.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
	private String text;
	private final CGSize dimensions;
	private final TextAlignment alignment;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
		return new CCLabel(text, dimensions, alignment, fontName, fontSize);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, null, TextAlignment.CENTER, fontName, fontSize);
	}

	protected CCLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
		this.dimensions = dimensions;
		this.alignment = alignment;
		textPaint.setTypeface(typeface(fontName));
		textPaint.setTextSize(fontSize);
		setString(text);
	}

	private static Typeface typeface(String fontName) {
		Typeface typeface = typefaces.get(fontName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontName);
			typefaces.put(fontName, typeface);
		}
		return typeface;
	}

	public void setString(CharSequence s) {
		text = s.toString();
		if (dimensions != null) setContentSize(dimensions.width, dimensions.height);
		else setContentSize(textPaint.measureText(text), textPaint.getFontSpacing());
	}

	public String getString() {
		return text;
	}

	@Override
	public void draw(GL10 gl) {
		// This stub draws the text on the frame's canvas every frame, where cocos2d-android
		// renders the string into a texture when it is set.
		Canvas canvas = CCDirector.sharedDirector().canvas();
		textPaint.setColor(Color.argb(opacity, color.r, color.g, color.b));
		float width = textPaint.measureText(text);
		float x = alignment == TextAlignment.LEFT ? 0
				: alignment == TextAlignment.RIGHT ? contentSize.width - width : (contentSize.width - width) / 2;
		canvas.save();
		canvas.translate(0, contentSize.height);
		canvas.scale(1, -1);
		canvas.drawText(text, x, (contentSize.height - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
		canvas.restore();
	}
}

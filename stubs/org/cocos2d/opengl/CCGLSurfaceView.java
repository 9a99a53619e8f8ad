// Stand-in for cocos2d-android's CCGLSurfaceView: a plain View that shows the director's last
// frame and hands touches to it. Events queued for the engine run on the main thread, where the
// engine runs.
package org.cocos2d.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	private Bitmap frame;

	public CCGLSurfaceView(Context context) {
		super(context);
	}

	public void queueEvent(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void showFrame(Bitmap bitmap) {
		frame = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame != null) canvas.drawBitmap(frame, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().touch(event);
		return true;
	}
}

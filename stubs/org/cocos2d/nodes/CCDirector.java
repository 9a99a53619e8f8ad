// Stand-in for cocos2d-android's CCDirector: the scene stack and the frame loop. The loop runs on
// the main thread, one frame per animation interval, timed by SystemClock.uptimeMillis(): each
// frame runs the selectors, then the actions, switches scene if one is waiting, and draws the
// running scene into a Bitmap the size of the view, which the view shows. Touches go to the
// topmost CCMenu item under the finger.
package org.cocos2d.nodes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static CCDirector shared;
	private final List<CCScene> scenes = new ArrayList<CCScene>();
	private CCScene runningScene, nextScene;
	private boolean cleanupRunning;
	private CCGLSurfaceView view;
	private CGSize winSize = CGSize.make(0, 0);
	private long intervalMs = 16;
	private long lastFrame;
	private boolean looping;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Frames run on the main thread through this Handler, where cocos2d-android runs them from the
	 * GL surface view's render thread.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			if (!looping) return;
			mainLoop();
			handler.postDelayed(this, intervalMs);
		}
	};
	private Canvas canvas;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Unlike a real GL10, this proxy only turns glColor4f and glLineWidth into settings of
	 * linePaint; every other call does nothing and returns false, 0 or null.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				switch (method.getName()) {
				case "glColor4f":
					linePaint.setColor(Color.argb(unit(args[3]), unit(args[0]), unit(args[1]), unit(args[2])));
					return null;
				case "glLineWidth":
					linePaint.setStrokeWidth((Float) args[0]);
					return null;
				case "hashCode":
					return System.identityHashCode(proxy);
				case "equals":
					return proxy == args[0];
				case "toString":
					return "GL10 stand-in";
				default:
					Class<?> type = method.getReturnType();
					return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
				}
			});
	private CCMenuItem touchedItem;

	private static int unit(Object value) {
		return (int) (255 * Math.max(0, Math.min(1, (Float) value)));
	}

	public static CCDirector sharedDirector() {
		if (shared == null) shared = new CCDirector();
		return shared;
	}

	public void attachInView(CCGLSurfaceView v) {
		view = v;
		DisplayMetrics metrics = v.getResources().getDisplayMetrics();
		winSize = CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public Activity getActivity() {
		return (Activity) view.getContext();
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	public void setAnimationInterval(double seconds) {
		intervalMs = Math.max(1, Math.round(seconds * 1000));
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		pushScene(scene);
		resume();
	}

	public void pushScene(CCScene scene) {
		scenes.add(scene);
		nextScene = scene;
		cleanupRunning = false;
	}

	public void replaceScene(CCScene scene) {
		scenes.set(scenes.size() - 1, scene);
		nextScene = scene;
		cleanupRunning = true;
	}

	public void popScene() {
		scenes.remove(scenes.size() - 1);
		if (scenes.isEmpty()) {
			end();
			return;
		}
		nextScene = scenes.get(scenes.size() - 1);
		cleanupRunning = true;
	}

	public void pause() {
		looping = false;
		handler.removeCallbacks(frame);
	}

	public void resume() {
		if (looping) return;
		looping = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	/** Stops the loop and lets every scene go. */
	public void end() {
		pause();
		if (runningScene != null && runningScene.isRunning()) runningScene.onExit();
		if (runningScene != null) runningScene.cleanup();
		runningScene = nextScene = null;
		scenes.clear();
		touchedItem = null;
		view = null;
		shared = null;
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}

	private void setNextScene() {
		boolean runningIsTransition = runningScene instanceof CCTransitionScene;
		boolean newIsTransition = nextScene instanceof CCTransitionScene;
		if (!newIsTransition && runningScene != null) {
			if (runningScene.isRunning()) runningScene.onExit();
			if (cleanupRunning) runningScene.cleanup();
		}
		runningScene = nextScene;
		nextScene = null;
		if (!runningIsTransition) {
			runningScene.onEnter();
			runningScene.onEnterTransitionDidFinish();
		}
	}

	/** Every running node, in drawing order. */
	private List<CCNode> runningNodes() {
		List<CCScene> roots = new ArrayList<CCScene>();
		if (runningScene instanceof CCTransitionScene) ((CCTransitionScene) runningScene).scenes(roots);
		List<CCNode> nodes = new ArrayList<CCNode>();
		if (runningScene != null) ((CCNode) runningScene).collect(nodes);
		for (CCNode root : roots) root.collect(nodes);
		return nodes;
	}

	private void mainLoop() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		List<CCNode> nodes = runningNodes();
		for (CCNode node : nodes) node.tickTimers(dt);
		for (CCNode node : nodes) node.tickActions(dt);
		if (nextScene != null) setNextScene();
		if (view == null || runningScene == null) return;
		// Each frame is drawn on a new Bitmap with Canvas calls, where cocos2d-android draws with
		// OpenGL.
		Bitmap bitmap = Bitmap.createBitmap((int) winSize.width, (int) winSize.height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		canvas.translate(0, winSize.height);
		canvas.scale(1, -1);
		runningScene.visit(gl);
		view.showFrame(bitmap);
	}

	/** The canvas of the frame being drawn, with the engine's coordinates (origin bottom left). */
	public Canvas canvas() {
		return canvas;
	}

	/** The paint that GL10's colour and line width set, for drawn lines. */
	public Paint linePaint() {
		return linePaint;
	}

	/** A touch on the view: down and up on the same shown, enabled item activates it. */
	public void touch(MotionEvent event) {
		float x = event.getX(), y = winSize.height - event.getY();
		// Only CCMenu items take touches here; cocos2d also sends them to touch-enabled layers
		// through its touch dispatcher, but this stub gives layers none.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchedItem = null;
			if (runningScene == null || runningScene instanceof CCTransitionScene) return;
			List<CCNode> nodes = runningNodes();
			for (int i = nodes.size() - 1; i >= 0 && touchedItem == null; i--) {
				CCNode node = nodes.get(i);
				if (node instanceof CCMenu && node.isShown()) touchedItem = ((CCMenu) node).itemAt(x, y);
			}
			if (touchedItem != null) touchedItem.selected();
			break;
		case MotionEvent.ACTION_UP:
			CCMenuItem item = touchedItem;
			touchedItem = null;
			if (item == null) return;
			item.unselected();
			if (item.isRunning() && item.isShown() && item.isEnabled() && item.parent_ instanceof CCMenu
					&& ((CCMenu) item.parent_).itemAt(x, y) == item) item.activate();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (touchedItem != null) touchedItem.unselected();
			touchedItem = null;
			break;
		default:
			break;
		}
	}
}

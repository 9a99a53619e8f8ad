// Stand-in for cocos2d-android's CCNode: the scene graph (children sorted by z, tags, transform,
// visibility), enter and exit passed down to the children, and the selectors and actions that
// run while the node runs. Coordinates have their origin at the bottom left.
package org.cocos2d.nodes;

import android.graphics.Canvas;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
	public CCNode parent_;
	protected final List<CCNode> children_ = new ArrayList<CCNode>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	private final List<Timer> timers = new ArrayList<Timer>();
	private int zOrder;
	private int tag = -1;
	protected CGPoint position = CGPoint.zero();
	protected CGPoint anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.make(0, 0);
	/** Layers and scenes ignore their anchor point when placed. */
	protected boolean relativeAnchorPoint = true;
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true, isRunning;
	protected int opacity = 255;
	protected ccColor3B color = ccColor3B.ccWHITE;

	/** A selector called with the time since its last call. */
	private static class Timer {
		final String name;
		final Method method;
		float interval, elapsed;

		Timer(String name, Method method, float interval) {
			this.name = name;
			this.method = method;
			this.interval = interval;
		}
	}

	/** Finds a public method by name and parameter types, and fails loudly when there is none. */
	public static Method selector(Object target, String name, Class<?>... types) {
		try {
			return target.getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("No selector " + name + " on " + target.getClass().getName(), e);
		}
	}

	/** Calls a selector; what it throws is thrown on. */
	public static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder, child.tag);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag);
	}

	public CCNode addChild(CCNode child, int z, int aTag) {
		child.zOrder = z;
		child.tag = aTag;
		int i = 0;
		while (i < children_.size() && children_.get(i).zOrder <= z) i++;
		children_.add(i, child);
		child.parent_ = this;
		if (isRunning) child.onEnter();
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children_.remove(child)) return;
		if (child.isRunning) child.onExit();
		if (cleanup) child.cleanup();
		if (child.parent_ == this) child.parent_ = null;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null) parent_.removeChild(this, cleanup);
	}

	public void removeSelf() {
		removeFromParentAndCleanup(true);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children_)) removeChild(child, cleanup);
	}

	public CCNode getChildByTag(int aTag) {
		for (CCNode child : children_) if (child.tag == aTag) return child;
		return null;
	}

	public List<CCNode> getChildren() {
		return children_;
	}

	public CCNode getParent() {
		return parent_;
	}

	public void setTag(int aTag) {
		tag = aTag;
	}

	public int getTag() {
		return tag;
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public void setContentSize(float w, float h) {
		contentSize = CGSize.make(w, h);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setOpacity(int o) {
		opacity = o & 0xff;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void onEnter() {
		isRunning = true;
		for (CCNode child : new ArrayList<CCNode>(children_)) if (!child.isRunning) child.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : new ArrayList<CCNode>(children_)) child.onEnterTransitionDidFinish();
	}

	public void onExit() {
		for (CCNode child : new ArrayList<CCNode>(children_)) if (child.isRunning) child.onExit();
		isRunning = false;
	}

	/** Stops this node's and its children's actions and selectors. */
	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : new ArrayList<CCNode>(children_)) child.cleanup();
	}

	public CCAction runAction(CCAction action) {
		action.startWithTarget(this);
		actions.add(action);
		return action;
	}

	public void stopAllActions() {
		for (CCAction action : new ArrayList<CCAction>(actions)) action.stop();
		actions.clear();
	}

	public void schedule(String name) {
		schedule(name, 0);
	}

	public void schedule(String name, float interval) {
		for (Timer t : timers) {
			if (t.name.equals(name)) {
				t.interval = interval;
				return;
			}
		}
		timers.add(new Timer(name, selector(this, name, float.class), interval));
	}

	public void unschedule(String name) {
		for (Timer t : new ArrayList<Timer>(timers)) if (t.name.equals(name)) timers.remove(t);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	/** One frame of this node's selectors. */
	void tickTimers(float dt) {
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!isRunning || !timers.contains(t)) continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float elapsed = t.elapsed;
				t.elapsed = 0;
				invoke(t.method, this, elapsed);
			}
		}
	}

	/** One frame of this node's actions; finished ones are stopped and dropped. */
	void tickActions(float dt) {
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (!isRunning || !actions.contains(action)) continue;
			action.step(dt);
			if (action.isDone() && actions.remove(action)) action.stop();
		}
	}

	/** This node and all below it, in drawing order. */
	void collect(List<CCNode> out) {
		out.add(this);
		for (CCNode child : children_) child.collect(out);
	}

	/** The 2D transform from this node's space to its parent's: {a, b, c, d, tx, ty}. */
	float[] nodeToParent() {
		double rad = Math.toRadians(-rotation);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		float ax = relativeAnchorPoint ? anchorPoint.x * contentSize.width : 0;
		float ay = relativeAnchorPoint ? anchorPoint.y * contentSize.height : 0;
		float a = cos * scaleX, b = sin * scaleX, c = -sin * scaleY, d = cos * scaleY;
		return new float[] {a, b, c, d, position.x - a * ax - c * ay, position.y - b * ax - d * ay};
	}

	/** Converts a point of the screen into this node's space. */
	public CGPoint convertToNodeSpace(float x, float y) {
		float[] m = {1, 0, 0, 1, 0, 0};
		for (CCNode n = this; n != null; n = n.parent_) {
			float[] p = n.nodeToParent();
			m = new float[] {p[0] * m[0] + p[2] * m[1], p[1] * m[0] + p[3] * m[1],
					p[0] * m[2] + p[2] * m[3], p[1] * m[2] + p[3] * m[3],
					p[0] * m[4] + p[2] * m[5] + p[4], p[1] * m[4] + p[3] * m[5] + p[5]};
		}
		float det = m[0] * m[3] - m[1] * m[2];
		if (det == 0) return CGPoint.ccp(Float.NaN, Float.NaN);
		float dx = x - m[4], dy = y - m[5];
		return CGPoint.ccp((m[3] * dx - m[2] * dy) / det, (m[0] * dy - m[1] * dx) / det);
	}

	/** True when this node and all its parents are visible. */
	public boolean isShown() {
		for (CCNode n = this; n != null; n = n.parent_) if (!n.visible) return false;
		return true;
	}

	/**
	 * The gl argument goes only to children and draw; drawing uses the director's Canvas, where
	 * cocos2d-android transforms and draws with OpenGL calls on gl.
	 */
	public void visit(GL10 gl) {
		if (!visible) return;
		Canvas canvas = CCDirector.sharedDirector().canvas();
		canvas.save();
		float[] m = nodeToParent();
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		matrix.setValues(new float[] {m[0], m[2], m[4], m[1], m[3], m[5], 0, 0, 1});
		canvas.concat(matrix);
		List<CCNode> list = new ArrayList<CCNode>(children_);
		int i = 0;
		for (; i < list.size() && list.get(i).zOrder < 0; i++) list.get(i).visit(gl);
		draw(gl);
		for (; i < list.size(); i++) list.get(i).visit(gl);
		canvas.restore();
	}

	public void draw(GL10 gl) {
	}
}

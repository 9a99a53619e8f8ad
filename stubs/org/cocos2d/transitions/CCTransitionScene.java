// Stand-in for cocos2d-android's transition scenes: both scenes run for the duration, then the
// outgoing scene exits and the incoming one is told the transition is over.
package org.cocos2d.transitions;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
	protected final float duration;
	protected final CCScene inScene;
	protected final CCScene outScene;

	public CCTransitionScene(float duration, CCScene scene) {
		this.duration = duration;
		inScene = scene;
		outScene = CCDirector.sharedDirector().getRunningScene();
	}

	/** The scenes that run during the transition, outgoing first. */
	public void scenes(List<CCScene> out) {
		if (outScene != null && outScene.isRunning()) out.add(outScene);
		out.add(inScene);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		inScene.onEnter();
		schedule("finish", duration);
	}

	public void finish(float dt) {
		unschedule("finish");
		CCDirector.sharedDirector().replaceScene(inScene);
	}

	@Override
	public void onExit() {
		super.onExit();
		if (outScene != null && outScene.isRunning()) outScene.onExit();
		inScene.onEnterTransitionDidFinish();
	}

	@Override
	public void visit(GL10 gl) {
		if (outScene != null && outScene.isRunning()) outScene.visit(gl);
		inScene.visit(gl);
	}
}

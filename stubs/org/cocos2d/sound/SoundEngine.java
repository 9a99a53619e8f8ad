// Stand-in for cocos2d-android's SoundEngine: music (res/raw) on Android's MediaPlayer, one track
// at a time, and effects on a SoundPool.
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * One lazily made instance holds every player; purgeSharedEngine releases them and clears it, so
 * the next sharedEngine call builds fresh ones. Starting another track pauses the current one, and
 * a new effects volume reaches only effects started afterwards.
 */
public class SoundEngine {
	private static SoundEngine shared;
	private final Map<Integer, MediaPlayer> sounds = new HashMap<Integer, MediaPlayer>();
	private final Map<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private final SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
	private MediaPlayer current;
	private float soundVolume = 1, effectsVolume = 1;

	public static SoundEngine sharedEngine() {
		if (shared == null) shared = new SoundEngine();
		return shared;
	}

	/** Releases every player and the pool. */
	public static void purgeSharedEngine() {
		if (shared == null) return;
		for (MediaPlayer mp : shared.sounds.values()) if (mp != null) mp.release();
		shared.pool.release();
		shared = null;
	}

	/** MediaPlayer.create gives null for a sound it cannot play; that one stays silent. */
	public void preloadSound(Context context, int resId) {
		if (!sounds.containsKey(resId)) sounds.put(resId, MediaPlayer.create(context, resId));
	}

	public void playSound(Context context, int resId, boolean loop) {
		preloadSound(context, resId);
		MediaPlayer mp = sounds.get(resId);
		if (mp == null || (mp == current && mp.isPlaying())) return;
		if (current != null && current != mp && current.isPlaying()) current.pause();
		current = mp;
		mp.setLooping(loop);
		mp.setVolume(soundVolume, soundVolume);
		mp.start();
	}

	public void pauseSound() {
		if (current != null && current.isPlaying()) current.pause();
	}

	public void resumeSound() {
		if (current != null && !current.isPlaying()) current.start();
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
		if (current != null) current.setVolume(volume, volume);
	}

	public void preloadEffect(Context context, int resId) {
		if (!effects.containsKey(resId)) effects.put(resId, pool.load(context, resId, 1));
	}

	public void playEffect(Context context, int resId) {
		preloadEffect(context, resId);
		pool.play(effects.get(resId), effectsVolume, effectsVolume, 1, 0, 1);
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}
}

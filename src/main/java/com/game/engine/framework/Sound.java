/*
 * Holds one sample loaded into the shared SoundPool from an asset; the sample id comes from load
 * and is replaced by reload, and each play records the new stream id that a, b and c then act on.
 */
package com.game.engine.framework;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

/** A sample in the shared SoundPool; pause, resume and stop act on the stream of the last play. */
public class Sound {
	private final SoundPool soundPool;
	private final AssetManager assets;
	private final String file;
	private final int priority;
	private int soundId;
	private int streamId;

	Sound(SoundPool soundPool, AssetManager assets, String file, int priority) {
		this.soundPool = soundPool;
		this.assets = assets;
		this.file = file;
		this.priority = priority;
		// SoundPool decodes in the background, so a play right after construction may stay silent.
		soundId = load();
	}

	private int load() {
		// SoundPool keeps its own copy of the descriptor, so this one can be closed.
		try (AssetFileDescriptor fd = assets.openFd(file)) {
			return soundPool.load(fd, priority);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + file + "'", e);
		}
	}

	public void play(float volume) {
		// Both channels at volume, priority 0, no loop, normal rate; each call starts a new stream
		// and overwrites streamId.
		streamId = soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	/** Pauses the last stream. */
	public void a() {
		soundPool.pause(streamId);
	}

	/** Resumes the last stream. */
	public void b() {
		soundPool.resume(streamId);
	}

	/** Stops the last stream. */
	public void c() {
		soundPool.stop(streamId);
	}

	/**
	 * Loads the sample again from the asset, as textures are reloaded after the surface comes
	 * back. The last stream keeps its state, so a paused one can still be resumed with b().
	 */
	public void reload() {
		soundPool.unload(soundId);
		soundId = load();
	}
}

/*
 * Loads audio from packaged assets: music tracks as Music, each with its own MediaPlayer, and
 * samples as Sound, all sharing the one SoundPool built here.
 */
package com.game.engine.framework;

import java.io.IOException;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

/** Loads music (streamed by MediaPlayer) and sounds (one shared SoundPool) from the assets. */
public class Audio {
	private final AssetManager assets;
	private final SoundPool soundPool;

	public Audio(Activity activity) {
		// Hardware volume keys then change the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
		// Up to 20 samples sound at once; past that, SoundPool ends a stream of lower priority.
		soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	/** Music from an asset file, prepared and stopped. */
	public Music a(String file) {
		try (AssetFileDescriptor fd = assets.openFd(file)) {
			return new Music(fd);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + file + "'", e);
		}
	}

	/** A sound from an asset file; priority is the SoundPool priority of the sample. */
	public Sound a(String file, int priority) {
		return new Sound(soundPool, assets, file, priority);
	}
}

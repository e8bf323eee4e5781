/*
 * Wraps one MediaPlayer per track, prepared on construction; prepared records whether the player
 * must be prepared again after stop before it can start.
 */
package com.game.engine.framework;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/** A music track on its own MediaPlayer. */
public class Music {
	private final MediaPlayer player = new MediaPlayer();
	private boolean prepared;

	Music(AssetFileDescriptor fd) throws IOException {
		player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		player.prepare();
		prepared = true;
	}

	/** Starts or continues the track; does nothing while it plays. */
	public void play() {
		if (player.isPlaying())
			return;
		try {
			if (!prepared) {
				player.prepare();
				prepared = true;
			}
			// After pause this continues from the paused position; after stop and a new prepare,
			// from the start.
			player.start();
		} catch (IOException e) {
			// A failed re-prepare reaches the caller of play as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	public void pause() {
		if (player.isPlaying())
			player.pause();
	}

	/** Stops the track; the next play starts it from the beginning. */
	public void stop() {
		player.stop();
		prepared = false;
	}

	/** Sets looping. */
	public void a(boolean looping) {
		player.setLooping(looping);
	}

	/** Sets the volume of both channels. */
	public void a(float volume) {
		player.setVolume(volume, volume);
	}
}

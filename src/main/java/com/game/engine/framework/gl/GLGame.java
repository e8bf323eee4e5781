/*
 * Ties the engine together: onCreate builds the GL view, graphics, files, audio and input once,
 * and the renderer callbacks drive the current screen on the GL thread. The screen survives
 * surface loss, gets onResume on every new surface and is made by getStartScreen only on the
 * first. onPause pauses the screen before stopping the render thread, and frame timing restarts
 * with each surface.
 */
package com.game.engine.framework.gl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.game.engine.framework.Audio;
import com.game.engine.framework.Game;
import com.game.engine.framework.Input;
import com.game.engine.framework.Screen;
import com.game.engine.framework.impl.GLGraphics;
import com.game.framework.core.FileIO;

/**
 * An activity showing one GLSurfaceView whose renderer runs the current screen: each frame the
 * pending back key, then update and present. Screen calls are guarded by this object's lock,
 * since onPause comes on the UI thread.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
	private GLSurfaceView glView;
	private GLGraphics glGraphics;
	private FileIO fileIO;
	private Audio audio;
	private Input input;
	private Screen screen;
	private long startTime;
	/**
	 * Set on the UI thread and cleared on the GL thread.
	 */
	private volatile boolean backPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
		glGraphics = new GLGraphics(glView);
		fileIO = new FileIO(this);
		audio = new Audio(this);
		input = new Input(this, glView);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (this) {
			glGraphics.setGL(gl);
			if (screen == null)
				screen = getStartScreen();
			screen.onResume();
			// Resetting the clock keeps the time spent paused out of the first frame's delta.
			startTime = System.nanoTime();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			long now = System.nanoTime();
			// Example: 16,666,667 ns between frames gives a delta of about 0.0167 s.
			float deltaTime = (now - startTime) / 1000000000.0f;
			startTime = now;
			if (backPending) {
				// Cleared before back runs, so a press arriving during back is kept for the next
				// frame.
				backPending = false;
				screen.back();
			}
			screen.update(deltaTime);
			screen.present(deltaTime);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		synchronized (this) {
			// Null until the first surface was created.
			if (screen != null) {
				screen.pause();
				// Only a finishing activity disposes its screen; otherwise the same screen resumes
				// on the next surface.
				if (isFinishing())
					screen.dispose();
			}
		}
		glView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	/** Back never finishes the activity: the screen's back() runs in the next frame. */
	@Override
	public void onBackPressed() {
		backPending = true;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	/** The audio loader. */
	public Audio e() {
		return audio;
	}

	/**
	 * Pauses and disposes the current screen and makes the given one current, without onResume.
	 * Called from inside update or present: a swap in update is presented in the same frame.
	 */
	@Override
	public void setScreen(Screen screen) {
		this.screen.pause();
		this.screen.dispose();
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}
}

/*
 * Drives MainActivity under Robolectric as a device would: it calls the GL callbacks with GLStub's
 * GL10, draws frames in real time while the main looper advances in step, and sends touches, tilt,
 * back presses and dialog clicks. After every frame, report() compares the current screen, latest
 * toast, latest dialog and files directory with what it saw last, and prints the changes. run()
 * and report() share the screen name, frame count and sprite count. answer() depends on report()
 * having already picked up the dialog.
 */
package com.bravevan.selfiebird;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import host.GLStub;
import host.PictureServer;

/**
 * The Android host's part, for the start and the tests: launches MainActivity, plays the GL
 * thread with the GL10 stand-in (frames in real time), touches, tilt, back, dialog answers,
 * leaving and coming back, and tells what the game did (screen changes, toasts, dialogs, files).
 */
public class Host {
	private final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final View view;
	private final GL10 gl = GLStub.create();
	/**
	 * frames counts frames since the last screen change. drawn holds the sprite count of the
	 * current screen's latest frame.
	 */
	private int frames, drawn;
	private String screen = "", toast = "";
	private AlertDialog dialog;
	private boolean finished;
	/**
	 * Maps each file name to lastModified plus length, a fingerprint used to spot writes.
	 */
	private final Map<String, Long> files = new HashMap<>();

	/**
	 * The Facebook graph for the next launch: a file holding this JSON (the game writes to it),
	 * each user's picture served on loopback.
	 */
	public static File graph(String json) throws Exception {
		File file = File.createTempFile("graph", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.getBytes());
		System.setProperty("facebook.graph", file.getPath());
		System.setProperty("graph.url", PictureServer.start(file.getPath()));
		return file;
	}

	/** Launches the game; data is the launch intent's URI (request_ids) or null. */
	public Host(String data) {
		// Every media source gets a 7000 ms duration and no preparation delay, so Robolectric's
		// MediaPlayer can prepare any asset.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7000, 0));
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (data != null)
			intent.setData(Uri.parse(data));
		// setup() runs create, start and resume and makes the activity visible, so the content
		// view has a size before surface() reads it.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		surface();
	}

	/** A new GL surface, as after launch or coming back. */
	private void surface() {
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		idle();
	}

	/** Frames in real time, about 60 a second, each followed by the main thread's work. */
	public Host run(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		// A do-while, so run(0) draws exactly one frame.
		do {
			GLStub.sprites = 0;
			activity.onDrawFrame(gl);
			frames++;
			// a screen set during update is presented in the same frame: count only the old one's
			if (activity.getCurrentScreen().getClass().getSimpleName().equals(screen))
				drawn = GLStub.sprites;
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Android's clock keeps step with the frames, so delayed posts come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			report();
		} while (!activity.isFinishing() && System.nanoTime() < end);
		return this;
	}

	/** Frames until the current screen is of the given class, at most the given seconds. */
	public boolean runUntil(Class<?> screenClass, float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		// Checks before each frame, so a screen already showing costs no frames. Returns false on
		// timeout, or when the activity finishes first.
		while (!screenClass.isInstance(activity.getCurrentScreen()) && System.nanoTime() < end && !activity.isFinishing())
			run(0);
		return screenClass.isInstance(activity.getCurrentScreen());
	}

	public Host tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// 0.1 s of frames lets the game handle the touch and show any screen it opens.
		return run(0.1f);
	}

	public Host drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		// One frame between the two moves lets the game see the midpoint.
		run(0);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		return run(0.1f);
	}

	/** A touch at game coordinates: 320 x 480 with y up, as the screens' cameras see it. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// On a 320 x 480 view, game point (160, 100) becomes pixel (160, 380): y is flipped to the
		// view's top-down axis.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * view.getWidth() / 320f,
				(480f - y) * view.getHeight() / 480f, 0));
	}

	public void tilt(float x) {
		SensorEvent event = SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] { x, 0, 0 }).build();
		((SensorEventListener) activity.getInput()).onSensorChanged(event);
	}

	public Host back() {
		activity.onBackPressed();
		return run(0.1f);
	}

	/** Answers the latest dialog: yes is its positive button, anything else the negative one. */
	public Host answer(boolean yes) {
		// dialog is the latest one report() has seen, and it is null until a dialog appears.
		dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		return run(0.1f);
	}

	public void leave() {
		controller.pause().stop();
		idle();
	}

	public void comeBack() {
		controller.restart().start().resume();
		// A fresh surface is created as after launch, so the GL assets load again.
		surface();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		report();
	}

	private void say(String line) {
		System.out.println(line);
	}

	private void report() {
		String name = activity.getCurrentScreen().getClass().getSimpleName();
		if (!name.equals(screen)) {
			if (!screen.isEmpty())
				say("  " + screen + " drew " + drawn + " sprites in its last frame (" + frames + " frames)");
			say("screen: " + name);
			screen = name;
			frames = 0;
		}
		// Only a change of text is reported, so the same toast shown twice prints once.
		if (ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
			toast = ShadowToast.getTextOfLatestToast();
			say("toast: " + toast);
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Compared by identity, so a new dialog is printed even when its title matches the last
		// one.
		if (d != null && d != dialog) {
			dialog = d;
			say("dialog: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
		}
		File[] list = activity.getFilesDir().listFiles();
		// listFiles() returns null when the directory does not exist yet.
		for (File f : list == null ? new File[0] : list) {
			Long before = files.put(f.getName(), f.lastModified() + f.length());
			// A file not seen before, or one whose time plus length changed, counts as written.
			if (before == null || before != f.lastModified() + f.length())
				say("file written: " + f.getName());
		}
		if (activity.isFinishing() && !finished) {
			finished = true;
			say("activity finished");
		}
	}
}

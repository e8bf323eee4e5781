package com.bravevan.selfiebird;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorEvent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import host.GLStub;
import host.PictureServer;

/**
 * The start: launches MainActivity under Robolectric and plays the Android host's part from the
 * script named by -Dscript (see README): the GL thread's frames with the GL10 stand-in, touches,
 * tilt, back, dialog answers, leaving and coming back. It prints what the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private View view;
	private final GL10 gl = GLStub.create();
	private String screen = "", toast = "";
	private AlertDialog dialog;
	private final Map<String, Long> files = new HashMap<>();
	private int frames;

	@Test
	public void run() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7000, 0));
		String data = null;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			if (w[0].equals("graph")) {
				System.setProperty("facebook.graph", w[1]);
				System.setProperty("graph.url", PictureServer.start(w[1]));
				continue;
			}
			if (w[0].equals("requests")) {
				data = "selfiebird://open?request_ids=" + w[1];
				continue;
			}
			if (activity == null)
				launch(data);
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "wait": run(Float.parseFloat(w[1])); break;
			case "tap": touch(MotionEvent.ACTION_DOWN, w[1], w[2]); touch(MotionEvent.ACTION_UP, w[1], w[2]); run(0.1f); break;
			case "drag":
				touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
				touch(MotionEvent.ACTION_MOVE, w[3], w[4]);
				touch(MotionEvent.ACTION_UP, w[3], w[4]);
				run(0.1f);
				break;
			case "tilt":
				SensorEvent event = SensorEventBuilder.newBuilder().setValues(new float[] { Float.parseFloat(w[1]), 0, 0 }).build();
				((android.hardware.SensorEventListener) activity.getInput()).onSensorChanged(event);
				break;
			case "back": activity.onBackPressed(); run(0.1f); break;
			case "dialog":
				dialog.getButton(w[1].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
				run(0.1f);
				break;
			case "leave": controller.pause().stop(); idle(); break;
			case "return":
				controller.restart().start().resume();
				activity.onSurfaceCreated(gl, null);
				activity.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
				idle();
				break;
			default: System.out.println("unknown command: " + w[0]);
			}
			if (activity.isFinishing()) {
				System.out.println("activity finished");
				return;
			}
		}
	}

	private void launch(String data) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (data != null)
			intent.setData(Uri.parse(data));
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		view = activity.findViewById(android.R.id.content);
		view = ((android.view.ViewGroup) view).getChildAt(0);
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		report();
	}

	/** Frames in real time, about 60 a second, each followed by the main thread's work. */
	private void run(float seconds) throws InterruptedException {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			GLStub.sprites = 0;
			activity.onDrawFrame(gl);
			frames++;
			idle();
			if (activity.isFinishing())
				return;
			Thread.sleep(16);
		} while (System.nanoTime() < end);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		report();
	}

	/** A touch at game coordinates: 320 x 480 with y up, as the screens' cameras see it. */
	private void touch(int action, String x, String y) {
		float px = Float.parseFloat(x) * view.getWidth() / 320f;
		float py = (480f - Float.parseFloat(y)) * view.getHeight() / 480f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
	}

	private void report() {
		String name = activity.getCurrentScreen().getClass().getSimpleName();
		if (!name.equals(screen)) {
			if (!screen.isEmpty())
				System.out.println("  " + screen + " drew " + GLStub.sprites + " sprites in its last frame (" + frames + " frames)");
			System.out.println("screen: " + name);
			screen = name;
			frames = 0;
		}
		Toast t = ShadowToast.getLatestToast();
		if (t != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
			toast = ShadowToast.getTextOfLatestToast();
			System.out.println("toast: " + toast);
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d != dialog) {
			dialog = d;
			System.out.println("dialog: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
		}
		File[] list = activity.getFilesDir().listFiles();
		for (File f : list == null ? new File[0] : list) {
			Long before = files.put(f.getName(), f.lastModified() + f.length());
			if (before == null || before != f.lastModified() + f.length())
				System.out.println("file written: " + f.getName());
		}
	}
}

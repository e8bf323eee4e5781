/*
 * Bridges the UI thread and the game loop: the view's touch and key callbacks queue events under a
 * lock on each list, and the game drains them by copying, so each event reaches one caller. The
 * accelerometer keeps only its latest x reading, which is read without a lock.
 */
package com.game.engine.framework;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.game.engine.framework.input.TouchEvent;

/**
 * Collects touches and keys from the game view (UI thread) for the screens (GL thread), and keeps
 * the latest accelerometer x.
 */
public class Input implements View.OnTouchListener, View.OnKeyListener, SensorEventListener {
	/**
	 * Each list is its own lock, shared by the UI-thread writers and the game-side readers.
	 */
	private final List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	private final List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
	private volatile float accelX;

	public Input(Context context, View view) {
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// Focusable and focused so that key events reach onKey.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Without an accelerometer the sensor is null, registration fails and x stays 0.
		manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	/** The touches since the last call, oldest first. */
	public List<TouchEvent> getTouchEvents() {
		synchronized (touchEvents) {
			// Events arriving after this copy stay queued for the next call.
			List<TouchEvent> events = new ArrayList<TouchEvent>(touchEvents);
			touchEvents.clear();
			return events;
		}
	}

	/** The keys since the last call, oldest first. */
	public List<KeyEvent> getKeyEvents() {
		synchronized (keyEvents) {
			List<KeyEvent> events = new ArrayList<KeyEvent>(keyEvents);
			keyEvents.clear();
			return events;
		}
	}

	/** Drops the key events nobody fetched; touches are left for getTouchEvents. */
	public void pollEvents() {
		synchronized (keyEvents) {
			keyEvents.clear();
		}
	}

	public float getAccelX() {
		return accelX;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int type;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			type = 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			type = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			type = 2;
			break;
		default:
			// Cancel and other actions are consumed but queue nothing.
			return true;
		}
		// For a pointer down or up this is the finger that changed, so a second finger gives index
		// 1; for a move it is 0, so only the first finger's movement is queued.
		int i = event.getActionIndex();
		synchronized (touchEvents) {
			touchEvents.add(new TouchEvent(type, (int) event.getX(i), (int) event.getY(i)));
		}
		return true;
	}

	@Override
	public boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
		synchronized (keyEvents) {
			// Every callback adds one event, both the down and the up of any key.
			keyEvents.add(new KeyEvent());
		}
		// Not consumed, so the activity still sees the back key.
		return false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		accelX = event.values[0];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

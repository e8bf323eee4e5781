// Stand-in for the Facebook SDK 3.x Session (not the real SDK): logins and permissions come from the local graph (see LocalGraph).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** State changes happen at once; the status callbacks run later on the main thread. */
public class Session {
	private static final String SAVE_KEY = "com.facebook.Session.state";
	private static Session activeSession;

	private SessionState state;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public Session(Context context) {
		state = LocalGraph.load().optBoolean("token") ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** The second argument stands for the SDK's token caching strategy, which the game passes as null. */
	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		String saved = bundle.getString(SAVE_KEY);
		if (saved == null)
			return null;
		Session session = new Session(context);
		session.state = SessionState.valueOf(saved);
		session.permissions.addAll(bundle.getStringArrayList(SAVE_KEY + ".permissions"));
		session.addCallback(callback);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		bundle.putString(SAVE_KEY, session.state.name());
		bundle.putStringArrayList(SAVE_KEY + ".permissions", new ArrayList<String>(session.permissions));
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		// Sets the active session and returns it even when nothing is opened, whereas the SDK does
		// that only when it opens the session (login UI allowed or a cached token) and otherwise
		// returns null.
		setActiveSession(session);
		if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED)
			session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public final List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	/** Opens when the graph has a user (and caches the login), otherwise fails with CLOSED_LOGIN_FAILED. */
	public final void openForRead(OpenRequest request) {
		addCallback(request.callback);
		JSONObject graph = LocalGraph.load();
		if (graph.optJSONObject("user") == null) {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Log in failed: the graph has no user"));
			return;
		}
		permissions.clear();
		permissions.addAll(LocalGraph.strings(graph.optJSONArray("permissions")));
		LocalGraph.saveLogin(true, null);
		// Goes straight to OPENED, while the SDK first reports OPENING, a state this stub does not
		// have.
		setState(SessionState.OPENED, null);
	}

	/** Grants the asked permissions at once. */
	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions)
			if (!permissions.contains(permission))
				permissions.add(permission);
		LocalGraph.saveLogin(true, permissions);
		setState(SessionState.OPENED_TOKEN_UPDATED, null);
	}

	public final void closeAndClearTokenInformation() {
		permissions.clear();
		LocalGraph.saveLogin(false, null);
		setState(SessionState.CLOSED, null);
	}

	/**
	 * Always returns false and ignores the result, unlike the SDK, where the login activity's
	 * result is passed through here to finish opening the session.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public final void addCallback(StatusCallback callback) {
		synchronized (callbacks) {
			if (!callbacks.contains(callback))
				callbacks.add(callback);
		}
	}

	public final void removeCallback(StatusCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	private void setState(final SessionState newState, final Exception exception) {
		state = newState;
		final List<StatusCallback> targets;
		synchronized (callbacks) {
			targets = new ArrayList<StatusCallback>(callbacks);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : targets)
					callback.call(Session.this, newState, exception);
			}
		});
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {}

		public final OpenRequest setCallback(StatusCallback statusCallback) {
			callback = statusCallback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}
}

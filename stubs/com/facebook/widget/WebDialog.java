// Stand-in for the Facebook SDK 3.x WebDialog (not the real SDK): the requests dialog sends at once into the local graph.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.LocalGraph;
import com.facebook.Session;

public class WebDialog {
	private final Bundle params;
	private final OnCompleteListener listener;

	WebDialog(Bundle params, OnCompleteListener listener) {
		this.params = params;
		this.listener = listener;
	}

	/** Stores a request for each id in "to" (comma list) or, without "to", for every friend. */
	public void show() {
		final Bundle values = new Bundle();
		values.putString("request", LocalGraph.storeRequests(params));
		// No dialog appears and the user cannot cancel, so the listener always gets completion
		// with a null error.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values, null);
			}
		});
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Bundle params;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			params = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener onCompleteListener) {
			listener = onCompleteListener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(params, listener);
		}
	}
}

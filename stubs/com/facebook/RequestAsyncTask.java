// Stand-in for the Facebook SDK 3.x RequestAsyncTask (not the real SDK): a background thread, callbacks on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	public final RequestAsyncTask execute() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Callbacks are posted one by one as each answer arrives, not together after one
				// batch call as in the SDK.
				for (final Request request : requests) {
					final Response response = LocalGraph.execute(request);
					main.post(new Runnable() {
						@Override
						public void run() {
							request.callback.onCompleted(response);
						}
					});
				}
			}
		}, "RequestAsyncTask").start();
		return this;
	}
}

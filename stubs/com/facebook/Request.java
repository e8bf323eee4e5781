// Stand-in for the Facebook SDK 3.x Request (not the real SDK): answered from the local graph (see LocalGraph).
package com.facebook;

import android.os.Bundle;

public class Request {
	final Session session;
	final String path;
	final Bundle parameters;
	final HttpMethod method;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.path = graphPath;
		this.parameters = parameters;
		this.method = httpMethod;
		this.callback = callback;
	}

	/**
	 * Nothing goes over the network, unlike the SDK; the local graph answers each request.
	 */
	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		return new RequestAsyncTask(requests).execute();
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}

// Stand-in for the Facebook SDK 3.x Response (not the real SDK): a graph object or an error.
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(final JSONObject json, FacebookRequestError error) {
		this.error = error;
		graphObject = json == null ? null : new GraphObject() {
			@Override
			public Object getProperty(String name) {
				// Nested objects come back as raw JSON here, whereas the SDK wraps them as graph
				// objects.
				Object value = json.opt(name);
				return value == JSONObject.NULL ? null : value;
			}

			@Override
			public JSONObject getInnerJSONObject() {
				return json;
			}
		};
	}

	public final GraphObject getGraphObject() {
		return graphObject;
	}

	public final FacebookRequestError getError() {
		return error;
	}
}

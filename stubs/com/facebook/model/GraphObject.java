// Stand-in for the Facebook SDK 3.x GraphObject (not the real SDK): properties are the raw JSON values.
package com.facebook.model;

import org.json.JSONObject;

/**
 * Lacks the SDK's setProperty, asMap and cast.
 */
public interface GraphObject {
	Object getProperty(String propertyName);

	JSONObject getInnerJSONObject();
}

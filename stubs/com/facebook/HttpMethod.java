// Stand-in for the Facebook SDK 3.x HttpMethod (not the real SDK).
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}

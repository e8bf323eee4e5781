/*
 * Completion handler for delete requests that does nothing, so a delete's success and failure are
 * both ignored.
 */
package com.bravevan.selfiebird;

import com.facebook.Request;
import com.facebook.Response;

final class DeleteCallback implements Request.Callback {
	DeleteCallback () {}
	@Override
	public final void onCompleted(Response response) {	}	
}

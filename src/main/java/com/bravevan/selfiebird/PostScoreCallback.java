/*
 * After a successful score post, fetches the board unless busy is set. An error records state 3,
 * and a null response is ignored.
 */
package com.bravevan.selfiebird;

import com.facebook.Request;
import com.facebook.Response;

final class PostScoreCallback implements Request.Callback{
	private FacebookScores owner;	
	PostScoreCallback (FacebookScores object) {			
		this.owner = object;
	}
	@Override
	public final void onCompleted(Response response) {
		if (response == null) {			
			return;
		} else if (response.getError() != null) {
			owner.setState(3);
		} else {
			if (owner.busy == 0) FacebookScores.fetchScores(owner);
		}
	}	
}

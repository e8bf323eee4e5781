/*
 * Stores the current user's id from the "me" response and ranks the board with insertSelfScore. A
 * null or failed response, a missing id, or any exception from ranking records state 3.
 */
package com.bravevan.selfiebird;

import com.facebook.Request;
import com.facebook.Response;

final class UserIdCallback implements Request.Callback{
	private FacebookScores owner;
	
	UserIdCallback (FacebookScores object) {			
		this.owner = object;
	}
	@Override
	public final void onCompleted(Response response) {
		if (response == null)		
		{
			owner.setState(3);
			return;
		} else if (response.getError() != null) {
			owner.setState(3);
		} else {
			 
		    try {
				owner.userId = response.getGraphObject().getInnerJSONObject().getString("id");
				FacebookScores.insertSelfScore (owner);					
			} catch (Exception e) {				
				owner.setState(3);
			}
		}
	}	
}

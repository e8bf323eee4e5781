/*
 * Copies each entry of a scores response into the owner's parallel arrays, up to 500 entries, then
 * asks for the user's id to finish the board. A null response, or busy set to 1, records state 3
 * instead.
 */
package com.bravevan.selfiebird;

import com.facebook.Request;
import com.facebook.Response;

import org.json.JSONObject;

final class ScoresCallback implements Request.Callback{
	private FacebookScores owner;
	ScoresCallback (FacebookScores object) {			
		this.owner = object;
	}
	@Override
	public final void onCompleted(Response response) {
		if (response == null || owner.busy == 1)		
		{
			owner.setState(3);				
			return;
		} else {
		    int count = 0, entry = 0, localScore;
		    String localName, localId; JSONObject scoreObject = null;										    				    					
			try {
				// An unreadable data array leaves count at 0, so the chain still continues with an
				// empty board.
				count = response.getGraphObject().getInnerJSONObject().getJSONArray("data").length();					
			} catch (Exception err3) {
				
			}
			
			for (entry = 0; entry < count; entry++) {
				try {
					scoreObject = response.getGraphObject().getInnerJSONObject().getJSONArray("data").getJSONObject(entry);
					if (scoreObject == null) {
						continue;
					}
				} catch (Exception err3) {
					
					continue;
				}											    					
			    try {
			    	localScore = 0;
			    	try {
			    		// A missing score counts as 0, but a missing user name or id drops the
			    		// whole entry.
			    		localScore = scoreObject.getInt("score");
			    	} catch (Exception err3) {
			    		
					}										    					
					localName = scoreObject.getJSONObject("user").getString("name");											    					
					localId = scoreObject.getJSONObject("user").getString("id");
					if (owner.entryCount < 500) {
						owner.scoreValues [owner.entryCount] = localScore;
						owner.userIds[owner.entryCount] = localId;
						owner.userNames[owner.entryCount] = localName;
						owner.entryCount++;
						owner.scoreCount++;
					}
				} catch (Exception err3) {

				}
			}
			FacebookScores.fetchUserId(owner);
		}
	}
}

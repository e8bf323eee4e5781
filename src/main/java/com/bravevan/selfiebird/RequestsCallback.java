/*
 * Handles the answer for one fetched app request. The sender's name and id, the message, and the
 * rtype and level from the data JSON written by showRequestDialog become one Button appended to
 * friendRequests. Each counted response moves responsesReceived toward requestCount, and the last
 * one sets status 7. Once cancelled is 1, responses are ignored and not counted.
 */
package com.bravevan.selfiebird;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import java.util.ArrayList;

import org.json.JSONObject;

final class RequestsCallback implements Request.Callback {
	private final String scoreId;
	RequestsCallback (String pScoreId) {								
		this.scoreId = pScoreId;
	}
	@Override
	public final void onCompleted(Response response) {
		if (FacebookScores.cancelled == 1) {
			return;
		} else {
			if (response == null)		
			{					
				Toast.makeText(MainActivity.activity.getBaseContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
				FacebookScores.responsesReceived++;
				if (FacebookScores.responsesReceived >= MainActivity.requestIds.length) {
		    		FacebookScores.status = 7;
		    	}
				return;
			} else {
				GraphObject inObject = response.getGraphObject();
				if (inObject != null) {			
					if (inObject.getProperty("from") != null) 
					{
						try {
							JSONObject objectFrom = (JSONObject) inObject.getProperty("from");
							String fromName = objectFrom.getString("name");
							String requestMessage = inObject.getInnerJSONObject().getString("message");
							String requestScoreId = objectFrom.getString("id");												
							
							JSONObject mainObject = new JSONObject((String)inObject.getProperty("data"));																
							String requestType = mainObject.getString("rtype");
							String requestLevel = mainObject.getString("level");
							
							if (FacebookScores.friendRequests == null) {
								FacebookScores.friendRequests = new ArrayList <Button> ();
							}
							// Button fields carry the request data: imageName holds the sender id,
							// soundName the level, and actionName the request type.
							Button newButton = new Button (0, 0);
							newButton.label = fromName;
							newButton.subtitle = requestMessage;
							newButton.imageName = requestScoreId;
							newButton.soundName = requestLevel;
							newButton.actionName = requestType;
							FacebookScores.friendRequests.add(newButton);
							
						} catch (Exception e) {				
		        			Toast.makeText(MainActivity.activity.getBaseContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(MainActivity.activity.getBaseContext(), "Please make sure that your internet connection is working fine", Toast.LENGTH_SHORT).show();
					}
				}	
			}
			// Any non-null response is deleted and counted even when parsing failed, so a
			// malformed request does not block completion. Example: with 3 ids, the third counted
			// response sets status 7.
			FacebookScores.deleteRequest(scoreId);
			FacebookScores.responsesReceived++;
			if (FacebookScores.responsesReceived >= FacebookScores.requestCount) {
	    		FacebookScores.status = 7;
	    	}
		}
	}
}

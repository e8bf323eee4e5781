/*
 * Drives the score board, friend app requests, login and logout, and the rate and quit dialogs. A
 * board load is a chain of async graph calls. loadScores reads the stored score, then either posts
 * the local one (postScore, then PostScoreCallback) or goes straight to fetchScores.
 * ScoresCallback fills the arrays, UserIdCallback gets the user's id, and insertSelfScore ranks
 * the rows and sets state 7. Other outcomes go through setState, which drops the arrays, so
 * callers poll state. Requests use static fields: startFetch resets them, fetchRequests sends one
 * call per pending id, and RequestsCallback fills friendRequests and sets status 7 once all are
 * counted.
 */
package com.bravevan.selfiebird;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.game.engine.framework.gl.GLGame;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookScores {	
	
	/**
	 * Request-fetch progress: 0 after startFetch, 1 if fetchRequests threw, and 7 once
	 * RequestsCallback has counted every response.
	 */
	public static int status = 0;	
	/**
	 * One Button per parsed request. It stays null until the first request parses, so an empty
	 * result is null rather than an empty list.
	 */
	public static List <Button> friendRequests = null;
	static int responsesReceived = 0, requestCount = 0;
	/**
	 * Inputs to showRequestDialog: a non-empty recipientId turns the dialog into a reply to that
	 * user, and levelText goes into both the message and the data.
	 */
	static String recipientId = "", levelText = "";
	static String toastMessage;
	/**
	 * Set to 1 to abandon a request fetch: fetchRequests stops sending, deleteRequest skips
	 * deletes, and RequestsCallback ignores responses.
	 */
	static int cancelled = 0;
	private static final List<String> publishPermissions = Arrays.asList("publish_actions");
	/**
	 * state is the board outcome polled by callers. insertSelfScore sets 7, and setState records 1
	 * (publish permission asked), 2 (no open session), 3 (request failed) or 4 (no network). When
	 * finished is 1, loadScores sends nothing further and reports 7.
	 */
	int state, selfIndex, finished;
	/**
	 * Each request here executes only while busy is 0, and ScoresCallback treats 1 as failure.
	 * scoreCount is the number of rows to show, and entryCount is the number of slots filled so
	 * far.
	 */
	int busy, scoreCount, entryCount, score;
	String userId;
	/**
	 * Parallel arrays: the name, id and score of one entry share an index. They are null until
	 * fetchScores allocates them and again after any setState call.
	 */
	String [] userNames, userIds;
	int [] scoreValues;
	private Activity inActivity;
	/**
	 * Posted with runOnUiThread, like the other Runnables here, because dialogs, toasts and
	 * session changes must happen on the UI thread.
	 */
	private static Runnable promptRateTask = new Runnable() {
		@Override
		public final void run() {
			showConfirmDialog("Do you want to rate Selfie Bird?");
		}
	};	
	private static Runnable confirmQuitTask = new Runnable () {
		@Override
		public void run() {			
			confirmQuit();
		}		
	};
	public static Runnable sendRequestsTask = new Runnable () {
		@Override
		public void run() {			
			showRequestDialog();
		}		
	};
	private static Runnable fetchRequestsTask = new Runnable () {
		@Override
		public void run() {			
			fetchRequests();
		}		
	};
	private static Runnable showToastTask = new Runnable () {
		@Override
		public void run() {			
			Toast.makeText(MainActivity.activity.getBaseContext(), toastMessage, Toast.LENGTH_SHORT).show();
		}		
	};
	/**
	 * Opens the active session for reading when it is neither open nor closed. Otherwise it starts
	 * a new active session, with true allowing the login UI. Both paths report to
	 * MainActivity.sessionCallback, and any exception ends the attempt quietly.
	 */
	private static Runnable openSessionTask = new Runnable() {
		@Override
		public final void run() {			
			try {
				Session session = Session.getActiveSession();				 
				if (!session.isOpened() && !session.isClosed()) {
					session.openForRead(new Session.OpenRequest(MainActivity.activity).setCallback(MainActivity.sessionCallback));
	            } else {
	            	Session.openActiveSession(MainActivity.activity, true, MainActivity.sessionCallback);
	            }
			} catch (Exception e) {
				return;
			}
		}
	};
	/**
	 * Acts only on a session that is not already closed. It clears level slot 1 and deletes the
	 * cached me.png before closing the session and dropping its token.
	 */
	private static Runnable logoutTask = new Runnable() {
		@Override
		public final void run() {
			Session session = Session.getActiveSession();
			if (!session.isClosed())
			{
				Assets.clearLevelSlots(1);
				Assets.fileHandle.deleteFile("me.png");
				session.closeAndClearTokenInformation();
			}
		}
	};
	/**
	 * Clears busy and restarts from loadScores, so the stored score is compared again before the
	 * board is fetched.
	 */
	public Runnable resetTask = new Runnable()	{
		@Override
    	public final void run()    	
		{							
			busy = 0;
			loadScores();        	
		}
	};	
	/**
	 * Clears busy and skips the score comparison, fetching the board directly.
	 */
	public Runnable loadTask = new Runnable()	{
		@Override
    	public final void run()    	
		{			
			busy = 0;	    	
    		fetchScores(FacebookScores.this);
		}
	};	
	 
	/**
	 * Call this before reading status or friendRequests, because it zeroes the shared counters and
	 * flags so the new fetch is counted from zero.
	 */
	public static void startFetch (GLGame currentScreen) {		
		status = 0;
		responsesReceived = 0;										
		friendRequests = null;
		requestCount = 0;
		cancelled = 0;
		currentScreen.runOnUiThread(fetchRequestsTask);
	}
	
	/**
	 * With no open session it records state 2. Otherwise it resets the arrays and counters and
	 * GETs the app id from resources plus /scores, and ScoresCallback continues the chain.
	 */
	static void fetchScores(FacebookScores object) {		
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			object.setState(2);
		} else {
			// Capacity is 500 rows, and ScoresCallback stores nothing past that. Empty slots get
			// score 0 and blank strings so insertSelfScore can read every slot.
			object.scoreValues = new int [500];
	    	object.userIds = new String [500];
	    	object.userNames = new String [500];
	    	for (int i = 0; i < 500; i++) {
	    		object.scoreValues[i] = 0;
	    		object.userIds[i] = "";
	    		object.userNames[i] = "";
	    	}		    	
			object.scoreCount = 0;
			object.entryCount = 0;
			object.userId = "";			
			ScoresCallback callback = new ScoresCallback (object);		
			String request = MainActivity.activity.getResources().getString(R.string.app_id);
	    	request += "/scores";	    	   	
	    	Request request2 = new Request(session, request, null, HttpMethod.GET, callback);
	    	RequestAsyncTask task = new RequestAsyncTask(request2);
	    	if (object.busy == 0) {
	    		task.execute();	    	
	    	}
		}		
	}

	/**
	 * The message passes through a shared field, so a second call made before the toast is posted
	 * replaces the first message.
	 */
	public static void showToast(String string) {
		toastMessage = string;
		Assets.fileHandle.runOnUiThread(showToastTask);
	}

	public static boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
	    return nwInfo != null && nwInfo.isConnected();
	}	
	
	public FacebookScores (Activity activity, int pScore)	{
		this.inActivity = activity;		
		this.score = pScore;
		this.state = 0;
		this.scoreValues = null;
    	this.userIds = null;
    	this.userNames = null;
    	this.finished = 0;
		this.scoreCount = 0;
		this.entryCount = 0;
		this.userId = "";
		this.selfIndex = 0;
		this.busy = 0;
	}

	/**
	 * Besides recording the outcome, this drops the three arrays. insertSelfScore sets state 7
	 * directly so that it keeps them.
	 */
	void setState (int state) {
		this.state = state;
		this.scoreValues = null;
		this.userIds = null;
		this.userNames = null;
	}	
	
    /**
     * Sorts all 500 slots by score, highest first, and finds the user's row. It keeps the top 25
     * and adds the user as row 26 when outside them. An empty board gets a single row for the user
     * with score 0.
     */
    static void insertSelfScore(FacebookScores object) {
		boolean exists = false;
		if (object.scoreCount == 0) {
			object.userNames[0] = "";
			object.userIds[0] = object.userId;
			object.scoreValues[0] = 0;
			object.selfIndex = 0;
			object.scoreCount = 1;
			object.state = 7;
		} else {
			int i,j,tempint; String tempName, tempId;
			// Exchange sort over all 500 slots, highest score first; equal scores are never
			// swapped. Blank slots score 0 and fall below every positive score. Names and ids move
			// with their scores.
			for (i = 0;i < 500; i++) {
				for (j = i + 1; j < 500; j++) {
					if (object.scoreValues[i] < object.scoreValues[j]) {
						tempint = object.scoreValues[i]; tempName = object.userNames[i]; tempId =  object.userIds[i];		      						     
						object.scoreValues[i] = object.scoreValues[j]; object.userNames[i] = object.userNames[j]; object.userIds[i] = object.userIds[j];		      						     
						object.scoreValues[j] = tempint; object.userNames[j] = tempName; object.userIds[j] = tempId;
					}
				}
			}
			// If no sorted row holds the user's id, selfIndex keeps its earlier value, which is
			// why the test below checks that row's id again.
			for (i = 0; i < 500; i++) {
				if (object.userIds[i].contentEquals(object.userId)) {
					object.selfIndex = i;
					break;
				}
			}
			// Worked cases: with 60 entries and the user at row 40, rows 0 to 24 hold no match, so
			// row 40 is copied over row 25 and scoreCount becomes 26. With the user at row 10,
			// scoreCount is cut to 25. With 10 entries and no user row, it stays 10.
			for (i = 0; i < 25; i++) {
				if (object.userIds[i].contentEquals(object.userId)) {
					exists = true;
					break;
				}
			}
			// keep the own entry as 26th row when it is not in the top 25
			if (!exists && object.userIds[object.selfIndex].contentEquals(object.userId)) {
				object.userNames[25] = object.userNames[object.selfIndex];
				object.scoreValues[25] = object.scoreValues[object.selfIndex];
				object.userIds[25] = object.userIds[object.selfIndex];
				object.scoreCount = 26;
			}
			else if (object.scoreCount > 25) {
				object.scoreCount = 25;
			}
			object.state = 7;
		}		
	}	
	
	/**
	 * Asks for the current user's id only. UserIdCallback then ranks the board, so this call must
	 * follow ScoresCallback filling the arrays.
	 */
	static void fetchUserId(FacebookScores object) {		
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			object.setState(2);
		} else {
			UserIdCallback callback = new UserIdCallback (object);
			Bundle parameters = new Bundle();
	    	parameters.putString("fields", "id");
	    	Request request = new Request(session, "me", parameters, HttpMethod.GET, callback);
	    	RequestAsyncTask task = new RequestAsyncTask(request);
	    	if (object.busy == 0) {
	    		task.execute();	    	
	    	}
		}		
	}
	
    static void deleteRequest(String deleteId) {
    	Request deleteRequest = new Request(Session.getActiveSession(), deleteId, null,
    			HttpMethod.DELETE, new DeleteCallback ());
    	if (cancelled == 0) {
    		Request.executeBatchAsync(deleteRequest);
    	}
    }
    
    /**
     * requestCount is set before sending so the callbacks know how many answers to expect. The
     * pending ids are cleared afterwards so they are not fetched twice, and any exception clears
     * them and sets status 1.
     */
    static void fetchRequests() {    	
    	try {
    		if (MainActivity.requestIds != null) {
    	    	requestCount = MainActivity.requestIds.length;
    	    	for (int i = 0; i < requestCount; i++) {
    	    		if (cancelled == 1) {
    	    			break;
    	    		}
    	    		String requestId = MainActivity.requestIds[i];
    	    		Request request = new Request(Session.getActiveSession(), requestId, null,
    	    				HttpMethod.GET, new RequestsCallback (requestId));
    	    		if (cancelled == 0) {
    	    			Request.executeBatchAsync(request);
    	    		}    	    		
    	    	}
    	    	MainActivity.requestIds = null;
    		}
    	} catch (Exception e) {
    		MainActivity.requestIds = null;    		
    		status = 1;
    	}
    }
	
    /**
     * Checks run in this order: no network gives state 4, no open session gives 2, and a missing
     * publish permission requests it and gives 1 without posting. Only when all pass is the score
     * POSTed, and PostScoreCallback then fetches the board.
     */
    static void postScore(FacebookScores object) {
		if (!isNetworkAvailable()) {
			object.setState(4);	
		} else {
			Session session = Session.getActiveSession();
			if (session == null || !session.isOpened()) {
				object.setState(2);
			} else {
				Collection <String> permissions = session.getPermissions();
				// Breaking out of this labelled block skips the post, so the post runs only when
				// every permission is granted.
				allpermissions: {
					for (String s : publishPermissions) {
						if (!permissions.contains(s)) {
			                MainActivity.publishPermitted = 0;
			                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(object.inActivity, publishPermissions));								              
			                object.setState(1);
			                break allpermissions;
						}
		            }							
		            PostScoreCallback callback = new PostScoreCallback (object);
		    		Bundle params = new Bundle();
		    		params.putInt("score", object.score);				    		    		
		    		Request request = new Request(session, "me/scores", params, HttpMethod.POST, callback);
		    		RequestAsyncTask task2 = new RequestAsyncTask(request);
		    		if (object.busy == 0) {
		    			task2.execute();
		    		}
				}				
		    }
		}
	}
    
    public static void openSession() {		
    	Assets.fileHandle.runOnUiThread(openSessionTask);
	}
    
    public static void closeSession() {
    	Assets.fileHandle.runOnUiThread(logoutTask);
	}
    
    public static void promptRate()	{			
		Assets.fileHandle.runOnUiThread(promptRateTask);
	}
    
    /**
     * Yes saves through GameStorage and stops the bird sound and music when music is enabled. It
     * then shows a cached ad in state 7, which finishes after dismissal; otherwise, or on any
     * exception, it finishes at once.
     */
    static void confirmQuit() {
		new AlertDialog.Builder (MainActivity.activity)
        .setTitle("Do you really want to quit?")
        .setIcon(R.drawable.icon)
        .setPositiveButton ("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {   	           	            	
            	GameStorage.saveScore(Assets.fileHandle.getFileIO(), 1, -2);
            	if (GameStorage.musicEnabled) {
	            	Assets.soundBird.stop();
	            	Assets.musicLoop.stop();
            	}
            	try {
    				if (MainActivity.sceneView.adCached) {
    					MainActivity.sceneView.showAdForState (7); 							
    				} else {
    					Assets.fileHandle.finish();
    				}
    			} catch (Exception e) {						
    				Assets.fileHandle.finish();
    			}	       
            }
        })
        .setNegativeButton ("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // do nothing
            }
        })
        .show();  
    }
    
    public static void promptQuit()	{			
  		Assets.fileHandle.runOnUiThread(confirmQuitTask);
  	}	
  
    /**
     * Yes opens the store listing for this package and falls back to the web listing when no app
     * handles the market intent. No always changes unlockedLevels; Yes changes it only when a
     * network is up or the fallback runs.
     */
    static void showConfirmDialog(String prompt) {
		new AlertDialog.Builder(MainActivity.activity)
    	.setTitle(prompt)
    	.setIcon(R.drawable.icon)
    	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			String appPackageName = MainActivity.activity.getPackageName();
    			try {
    				if (FacebookScores.isNetworkAvailable()) GameStorage.unlockedLevels = 77;
        			MainActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        		} catch (ActivityNotFoundException anfe) {
        			GameStorage.unlockedLevels = 77;
        			MainActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        		}    			
    		}
    	})
    	.setNegativeButton("No", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			GameStorage.unlockedLevels = 77;
    			
    		}
    	})
		.show();
	}
	
    /**
     * Returns 2 with no session, 1 when the session is not open, and 0 once the dialog is shown. A
     * recipientId makes a reply with rtype 1; otherwise rtype 0 asks friends for help. The level
     * goes into the data JSON that RequestsCallback parses back. The toast appears only when a
     * request id comes back.
     */
    public static int showRequestDialog() {
		int result = 1;
		Session session = Session.getActiveSession();				
		if (session != null) {
			if (!session.isOpened()) {
				result = 1;
			} else {
				Bundle params = new Bundle();
				if (recipientId != "") {
					params.putString("to", recipientId);
					params.putString("message", "Sure, I'll help you at level " + levelText);
					params.putString("data", "{\"rtype\":\"1\",\"level\":\""+levelText+"\"}");
				} else {			
					params.putString("message", "Please help me at level " + levelText);
					params.putString("data", "{\"rtype\":\"0\",\"level\":\""+levelText+"\"}");
				}							
				WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(MainActivity.activity, session, params))
					    .setOnCompleteListener(new WebDialog.OnCompleteListener() {
					        @Override
					        public void onComplete(Bundle values,
					            FacebookException error) {
					            if (error == null) {
					                final String requestId = values.getString("request");
					                if (requestId != null) {					                    
					                	Toast.makeText(MainActivity.activity.getBaseContext(), "Request Sent", Toast.LENGTH_SHORT).show();
					                }
					            }					            
					        }
					    })					    
					    .build();
				requestsDialog.show();
				result = 0;
			}
		} else {
			result = 2;			
		}
		return result;
	}	
    
    /**
     * Starts a board load. After the network and session checks, it GETs the user's stored score,
     * and the callback decides whether to adopt it, post the local score, or just fetch the board.
     */
    final void loadScores() {
    	if (!isNetworkAvailable()) {
			setState(4);		
		} else {
			Session session = Session.getActiveSession();
			if (session == null || !session.isOpened()) {
				setState(2);
			} else {
				final FacebookScores inFacebookScores = this;
	    		Request.Callback callback = new Request.Callback() {
					public void onCompleted(Response response) {					   
					    if (response != null) {
					    	if (response.getError() != null) {
					    		inFacebookScores.setState(3);
						    	return;
						    } else {
							    JSONObject meObject = null; int localScore = 0, highScore, levelsInX, levelsInDot;								
							    try {
							    	try {
							    		// Row 0 of data is the user's own stored score; a missing
							    		// or unreadable row counts as 0.
							    		meObject = response.getGraphObject().getInnerJSONObject().getJSONArray("data").getJSONObject(0);
							    	} catch (Exception e) {									    				
							    	}			    				    				
									if (meObject != null) {
										localScore = meObject.getInt("score");
									} else {
										localScore = 0;
									}			    				
									// the score packs a millions part and a remainder
									highScore = localScore;
									// Example: a stored 3000250 splits into levelsInX 3 and
									// levelsInDot 250, which distributeScore writes to local
									// storage.
									levelsInX = highScore / 1000000 ;
									levelsInDot = highScore - (levelsInX * 1000000);
									// If the stored score is positive and above the local one, it
									// is adopted and the board is fetched. An equal nonzero score
									// just fetches the board. Anything else, such as a higher
									// local score or both zero, posts the local score first. Each
									// step needs busy and finished to be 0.
									if ((inFacebookScores.score < localScore) && (localScore > 0) && (levelsInDot < 2500000)) {
										GameStorage.distributeScore(Assets.fileHandle.getFileIO(), levelsInX, levelsInDot);
										if (inFacebookScores.busy == 0) {
											if (inFacebookScores.finished == 0) {
												fetchScores(inFacebookScores);
											}
										} 
									} else if (inFacebookScores.score == localScore && inFacebookScores.score != 0) {
										if (inFacebookScores.busy == 0) {
											if (inFacebookScores.finished == 0) {
												fetchScores(inFacebookScores);
											}
							    		}
									} else {
										if (inFacebookScores.busy == 0) {
											if (inFacebookScores.finished == 0) {
												postScore(inFacebookScores);
											}
								    	}
									}		
									// With finished set, no request was sent above, so the board
									// is reported ready at once.
									if (inFacebookScores.finished == 1) inFacebookScores.state = 7;									
								}
								catch (JSONException e) {								
									inFacebookScores.setState(3);
									return;
								}			    				
						    }				    	
						}
					}
				};
				Request request = new Request(session, "me/scores", null, HttpMethod.GET, callback);
				RequestAsyncTask task = new RequestAsyncTask(request);
				if (busy == 0) {
					task.execute();
				}
			}
		}    	
    }
    
}

/*
 * Manages one interstitial ad view from the Vserv library: it caches an ad at construction, shows
 * a cached one on request, and stops after 20 showings. screenState 7 marks quitting, where the
 * activity finishes once the ad is dismissed, or right away when none can be shown. The listener
 * sets adCached when an ad is ready. On a dismissal outside state 7, it posts retryCacheTask to
 * cache the next ad.
 */
package com.bravevan.selfiebird;

import com.vserv.android.ads.api.VservAdView;
import com.vserv.android.ads.common.VservAdListener;

public final class InterstitialAdManager {
	/**
	 * Re-caches an ad after a dismissal; any exception is swallowed.
	 */
	public Runnable retryCacheTask = new Runnable() {
		@Override
		public final void run() {
			try {
				if (enabled) cacheAdIfNeeded();
			} catch (Exception e) {
				return;
			}
		}
	};	
	MainActivity activity;
	/**
	 * showCount counts the ads shown, and both showing and caching stop at 20. screenState is the
	 * value last passed to showAdForState.
	 */
	int showCount, screenState;
	boolean enabled;
	public VservAdView adView;
	/**
	 * The listener sets this true when an ad is cached, and it is cleared before showing, so one
	 * cached ad is not shown twice.
	 */
	Boolean adCached;
	private Runnable finishAfterAdTask = new Runnable() {
		@Override
		public final void run() {
			try {
				if (enabled) {	
					// state 7 means the app is quitting, so close it when no ad is shown
					if (showCount >= 20) {
						if (screenState == 7) { 							
							Assets.fileHandle.finish();
						}
					} else {
						try {
							// Below the cap, a cached ad is shown and counted. Without one, or
							// when showing throws, the app finishes only in the quit state.
							if (adCached) {
								adCached = false;
								adView.showAd();
								showCount++;
							} else {
								if (screenState == 7) Assets.fileHandle.finish();
							}
						} catch (Exception e) {
							if (screenState == 7) Assets.fileHandle.finish();
						}
					}
				}
			} catch (Exception e) {
				return;
			}
		}
	};
	private VservAdListener adListener;
	
	public InterstitialAdManager(MainActivity object){
		activity = object;
		showCount = 0;
		screenState = 0;
		
		enabled = true;
		adView = null;
		
		if (enabled) {
			adCached = false;
			try {
	            adListener = new VservAdListener() {
	                @Override
	                public void adViewDidLoadAd(VservAdView arg0) {
	                } 
	                @Override
	                public void adViewDidCacheAd(VservAdView arg0) {	                	
	                	adCached = true;	                	
	                }	                
	                @Override
	                public void willPresentOverlay(VservAdView arg0) {	 	                	
	                }
	                @Override
	                public void willLeaveApp(VservAdView arg0) {	                	
	                }
	                @Override
	                public void willDismissOverlay(VservAdView adView) {	 
	                	// Reads the state through MainActivity.sceneView rather than through this
	                	// instance's fields.
	                	if (MainActivity.sceneView.screenState == 7) { 
							Assets.fileHandle.finish();
						} else {
							MainActivity.sceneView.activity.runOnUiThread(MainActivity.sceneView.retryCacheTask);
						}
	                }
	                @Override
	                public void didInteractWithAd(VservAdView arg0) {
	                }
	                @Override
	                public VservAdView didFailedToLoadAd(String arg0) {	                		                
	                    return null;
	                }
	                @Override
	                public VservAdView didFailedToCacheAd(String arg0) {
	                	
	                    return null;
	                }
	            };
	            adView = new VservAdView(activity, "", VservAdView.UX_INTERSTITIAL);	 
	            adView.setAdListener(adListener); 
	            adView.setTestDevices("TEST_DEVICE_ID_1", "TEST_DEVICE_ID_2", "TEST_DEVICE_ID_3", "TEST_DEVICE_ID_4");
	            adView.setZoneId("VSERV_ZONE_ID");
	            adView.setRefresh(false);
	            // First cache request; adViewDidCacheAd sets adCached once it completes.
	            adView.cacheAd();
			} catch (Exception e) {				
				return;
			}
		}
	}
	
	/**
	 * Records the state before posting, because finishAfterAdTask reads screenState later on the
	 * UI thread.
	 */
	public final void showAdForState (int stateIndex) {
		screenState = stateIndex;		
		activity.runOnUiThread(finishAfterAdTask);
	}
	
	final void cacheAdIfNeeded() {
		if (showCount < 20) {
			try {				
				adView.cacheAd();
			} catch (Exception e) {			
				return;
			}
		}
	}
}

// Stand-in for the Vserv ads SDK VservAdView (not the real SDK): no ad network; every ad caches at once and closes as soon as shown.
package com.vserv.android.ads.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vserv.android.ads.common.VservAdListener;

public class VservAdView {
	public static final int UX_INTERSTITIAL = 1;

	private final Handler main = new Handler(Looper.getMainLooper());
	private VservAdListener listener;

	public VservAdView(Context context, String zoneId, int uxType) {}

	public void setAdListener(VservAdListener adListener) {
		listener = adListener;
	}

	public void setTestDevices(String... deviceIds) {}

	public void setZoneId(String zoneId) {}

	public void setRefresh(boolean refresh) {}

	public void cacheAd() {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.adViewDidCacheAd(VservAdView.this);
			}
		});
	}

	public void showAd() {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.willPresentOverlay(VservAdView.this);
			}
		});
		// Dismissal follows presentation at once, with no ad shown and no user action between
		// them.
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.willDismissOverlay(VservAdView.this);
			}
		});
	}
}

// Stand-in for the Vserv ads SDK VservAdListener (not the real SDK).
package com.vserv.android.ads.common;

import com.vserv.android.ads.api.VservAdView;

public interface VservAdListener {
	void adViewDidLoadAd(VservAdView adView);

	void adViewDidCacheAd(VservAdView adView);

	void willPresentOverlay(VservAdView adView);

	void willLeaveApp(VservAdView adView);

	void willDismissOverlay(VservAdView adView);

	void didInteractWithAd(VservAdView adView);

	VservAdView didFailedToLoadAd(String reason);

	VservAdView didFailedToCacheAd(String reason);
}

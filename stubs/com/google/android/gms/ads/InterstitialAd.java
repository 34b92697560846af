// Stand-in for Google Mobile Ads' InterstitialAd, with no network: loadAd makes it loaded, and
// show() while loaded reports onAdClosed to its listener at once and leaves it unloaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The unit id is ignored, whereas the library requires one before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Becomes loaded at once with no callback, whereas the library loads asynchronously and
	 * reports onAdLoaded.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Displays nothing and calls onAdClosed at once, whereas the library calls it when the user
	 * dismisses the full-screen ad; without a listener this throws NullPointerException.
	 */
	public void show() {
		if (loaded) {
			loaded = false;
			listener.onAdClosed();
		}
	}
}

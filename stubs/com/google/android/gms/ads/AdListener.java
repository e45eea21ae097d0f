/*
 * Stand-in for the ad service's listener (no ad server is rebuilt here): the callbacks that the
 * game overrides, each doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}

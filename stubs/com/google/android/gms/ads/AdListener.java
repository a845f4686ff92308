// Stand-in for play-services-ads' AdListener (not served; an ad service is not rebuilt):
// the callbacks that the app overrides, none of which the stand-ins ever call.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }
}

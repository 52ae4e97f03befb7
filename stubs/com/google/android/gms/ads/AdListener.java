/*
 * Stand-in for Google Mobile Ads (AdMob): the callbacks of an ad load. The stand-in only ever
 * calls onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}

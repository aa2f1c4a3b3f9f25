// Stand-in for Google Mobile Ads' AdListener: callbacks of an InterstitialAd. The stand-in ad never loads,
// so none of them is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}

/* Stand-in for the mobile ads SDK (no registry serves it): initialisation completes, no ad ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }
}

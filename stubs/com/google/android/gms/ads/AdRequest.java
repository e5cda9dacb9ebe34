// Stand-in for the AdMob SDK's AdRequest (the ad service cannot be reached here).
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

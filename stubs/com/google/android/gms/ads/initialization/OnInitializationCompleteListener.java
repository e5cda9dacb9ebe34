// Stand-in for the AdMob SDK's start-up listener (the ad service cannot be reached here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}

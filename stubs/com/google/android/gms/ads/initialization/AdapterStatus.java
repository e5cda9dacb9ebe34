// Stand-in for the AdMob SDK's adapter status (the ad service cannot be reached here).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();

    String getDescription();
}

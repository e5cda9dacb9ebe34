// Stand-in for the AdMob SDK's start-up status (the ad service cannot be reached here).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}

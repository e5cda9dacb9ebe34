// Stand-in for Firebase Remote Config's value (Google's service cannot be reached or keyed here).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    int getSource();
}

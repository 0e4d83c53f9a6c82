/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A built request: the builder's values as they stood. */
public final class mc {
    public final Set<String> testDevices;
    public final Map<Class, Bundle> networkExtras;
    public final String requestAgent;
    public final Location location;
    public final Date birthday;
    public final int gender;
    public final int childDirected;
    public final int underAgeOfConsent;
    public final boolean emulatorLiveAds;

    public mc(lc builder) {
        testDevices = Collections.unmodifiableSet(new HashSet<>(builder.testDevices));
        networkExtras = Collections.unmodifiableMap(new HashMap<>(builder.networkExtras));
        requestAgent = builder.requestAgent;
        location = builder.location;
        birthday = builder.birthday;
        gender = builder.gender;
        childDirected = builder.childDirected;
        underAgeOfConsent = builder.underAgeOfConsent;
        emulatorLiveAds = builder.emulatorLiveAds;
    }
}

/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The values a request builder collects. */
public final class lc {
    final Set<String> testDevices = new HashSet<>();
    final Map<Class, Bundle> networkExtras = new HashMap<>();
    String requestAgent;
    Location location;
    Date birthday;
    int gender = -1;
    int childDirected = -1;
    int underAgeOfConsent = -1;
    boolean emulatorLiveAds;

    public void t(String testDevice) {
        testDevices.add(testDevice);
    }

    public void r(String agent) {
        requestAgent = agent;
    }

    public void s(Class adapterClass, Bundle extras) {
        networkExtras.put(adapterClass, extras);
    }

    public void u() {
        emulatorLiveAds = true;
    }

    public void b(Location where) {
        location = where;
    }

    public void v(Date date) {
        birthday = date;
    }

    public void a(int value) {
        gender = value;
    }

    public void c(boolean value) {
        childDirected = value ? 1 : 0;
    }

    public void d(boolean value) {
        underAgeOfConsent = value ? 1 : 0;
    }
}

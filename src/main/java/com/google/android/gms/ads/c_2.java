package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.lc;

import java.util.Date;

/**
 * Each setter returns this so calls can be chained; c() builds the d_2.
 */
public class c_2 {
    protected final lc a = new lc();

    public c_2() {
        // Every builder starts with this string passed to t(), the same call e() makes.
        this.a.t("B3EEABB8EE11C2BE770B684D95219ECB");
    }

    @RecentlyNonNull
    public c_2 a(@RecentlyNonNull String requestAgent) {
        this.a.r(requestAgent);
        return this;
    }

    @RecentlyNonNull
    public c_2 b(@RecentlyNonNull Class adapterClass, @RecentlyNonNull Bundle extras) {
        this.a.s(adapterClass, extras);
        // The extra call to u() happens only for AdMobAdapter extras with "_emulatorLiveAds" set
        // to true.
        if (adapterClass.equals(AdMobAdapter.class) && extras.getBoolean("_emulatorLiveAds")) {
            this.a.u();
        }
        return this;
    }

    @RecentlyNonNull
    public d_2 c() {
        // The d_2 is built from this builder's lc as it stands at this call.
        return new d_2(this);
    }

    @RecentlyNonNull
    public c_2 d(@RecentlyNonNull Location location) {
        this.a.b(location);
        return this;
    }

    @Deprecated
    @RecentlyNonNull
    public final c_2 e(@RecentlyNonNull String testDeviceId) {
        this.a.t(testDeviceId);
        return this;
    }

    @Deprecated
    @RecentlyNonNull
    public final c_2 f(@RecentlyNonNull Date birthday) {
        this.a.v(birthday);
        return this;
    }

    @Deprecated
    @RecentlyNonNull
    public final c_2 g(int gender) {
        this.a.a(gender);
        return this;
    }

    @Deprecated
    @RecentlyNonNull
    public final c_2 h(boolean childDirected) {
        this.a.c(childDirected);
        return this;
    }

    @Deprecated
    @RecentlyNonNull
    public final c_2 i(boolean underAgeOfConsent) {
        this.a.d(underAgeOfConsent);
        return this;
    }
}

/*
 * Builder collects settings in one lc through chained setters. build() wraps that lc in an mc,
 * which AdLoader and BaseAdView later read through requestData.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.lc;
import com.google.android.gms.internal.ads.mc;

import java.util.Date;

public class AdRequest {
    /**
     * Final, so a built request keeps the same mc for its whole lifetime.
     */
    protected final mc requestData;

    /**
     * Only reachable from this package or subclasses; callers build one through Builder.build().
     */
    protected AdRequest(@RecentlyNonNull Builder builder) {
        this.requestData = new mc(builder.requestData);
    }

    public mc getRequestData() {
        return this.requestData;
    }

    /**
     * Each setter returns this so calls can be chained; build() builds the AdRequest.
     */
    public static class Builder {
        /**
         * One lc per Builder. Every setter, including the constructor's call, writes into it.
         */
        protected final lc requestData = new lc();

        public Builder() {
            // Every builder starts with this string passed to t(), the same call addTestDevice()
            // makes.
            this.requestData.t("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        @RecentlyNonNull
        public Builder setRequestAgent(@RecentlyNonNull String requestAgent) {
            // The value is passed to r without any check.
            this.requestData.r(requestAgent);
            return this;
        }

        @RecentlyNonNull
        public Builder addNetworkExtrasBundle(@RecentlyNonNull Class adapterClass, @RecentlyNonNull Bundle extras) {
            // Every adapter class and bundle goes to s, whatever the class is.
            this.requestData.s(adapterClass, extras);
            // The extra call to u() happens only for AdMobAdapter extras with "_emulatorLiveAds" set
            // to true.
            if (adapterClass.equals(AdMobAdapter.class) && extras.getBoolean("_emulatorLiveAds")) {
                this.requestData.u();
            }
            return this;
        }

        @RecentlyNonNull
        public AdRequest build() {
            // The AdRequest is built from this builder's lc as it stands at this call.
            return new AdRequest(this);
        }

        @RecentlyNonNull
        public Builder setLocation(@RecentlyNonNull Location location) {
            this.requestData.b(location);
            return this;
        }

        /**
         * Deprecated and final, like every deprecated setter here, so subclasses cannot override
         * them.
         */
        @Deprecated
        @RecentlyNonNull
        public final Builder addTestDevice(@RecentlyNonNull String testDeviceId) {
            this.requestData.t(testDeviceId);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder setBirthday(@RecentlyNonNull Date birthday) {
            this.requestData.v(birthday);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder setGender(int gender) {
            // The int is passed on unchecked, so the range of valid values is decided by a.
            this.requestData.a(gender);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.requestData.c(childDirected);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder tagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            this.requestData.d(underAgeOfConsent);
            return this;
        }
    }
}

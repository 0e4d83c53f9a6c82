/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

/** A listener for the ad's app events. */
public interface Ja {
}

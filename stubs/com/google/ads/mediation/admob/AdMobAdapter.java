/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.ads.mediation.admob;

/** Names the AdMob network for request extras. */
public class AdMobAdapter {
}

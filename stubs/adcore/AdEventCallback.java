/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package adcore;

/** Receives a banner's events. */
public interface AdEventCallback {
    /** An ad has loaded. */
    void onAdLoaded();
}

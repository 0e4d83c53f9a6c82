/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package adextras;

/** A listener that also wants the ad's extra events. */
public interface AdEventSubscriber {
}

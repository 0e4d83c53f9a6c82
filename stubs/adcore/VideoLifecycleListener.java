/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package adcore;

/** Callbacks for a video ad's playback. */
public abstract class VideoLifecycleListener {
}

/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package D0;

import adcore.AdEventCallback;

/** The ad listener: k() is called when an ad has loaded. */
public abstract class b_2 implements AdEventCallback {
    @Override
    public void k() {
    }
}

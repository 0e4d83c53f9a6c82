/*
 * The title also names the image grid a tap opens, and the subtitle is shown beneath it.
 */
package items;

import java.io.Serializable;

/**
 * One row of a greetings list. Serializable, since the list reaches its fragment in a Bundle.
 */
public class GreetingItem implements Serializable {
    public final String title;
    public final String subtitle;

    public GreetingItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}

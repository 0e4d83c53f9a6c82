/*
 * Robolectric tests of the greeting screens. They cover GreetingActivity and its bottom menu;
 * ImageLoadActivity's grid, which loads an image list from the local server and falls back to a
 * saved copy; pull-to-refresh; and the ImageShareActivity and ShareWishActivity share screens.
 * Each test starts the local server and empties served(), so only what the test puts there is
 * answered. openGrid builds the grid screen for a festival, grid finds its ImageGridFragment, and
 * shown counts the adapter's items for waitFor to poll while loads run in the background.
 */
package com.cyvolix.telugucalender.greetings.fragments;

import static com.cyvolix.telugucalender.TestSupport.offline;
import static com.cyvolix.telugucalender.TestSupport.png;
import static com.cyvolix.telugucalender.TestSupport.serveExampleHosts;
import static com.cyvolix.telugucalender.TestSupport.served;
import static com.cyvolix.telugucalender.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvolix.telugucalender.ImageLoadActivity;
import com.cyvolix.telugucalender.ImageShareActivity;
import com.cyvolix.telugucalender.R;
import com.cyvolix.telugucalender.ShareWishActivity;
import com.cyvolix.telugucalender.greetings.GreetingActivity;
import com.cyvolix.telugucalender.main.data.Festival;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {
    /**
     * Two image addresses under imageURLS. The grid shows one cell per entry, which is where the
     * counts of 2 and, after one is appended, 3 come from.
     */
    private static final String JSON = "{\"imageURLS\": [\"https://media-store.example/img/a.png\", \"https://media-store.example/img/b.png\"]}";

    @Before
    public void serve() throws Exception {
        serveExampleHosts();
        served().clear();
        // FileProvider keeps its roots in a static cache, while each test has its own data folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private static ImageLoadActivity openGrid(String festival) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageLoadActivity.class)
                .putExtra("festivalName", festival).putExtra("type", "Greetings");
        return Robolectric.buildActivity(ImageLoadActivity.class, intent).setup().get();
    }

    private static ImageGridFragment grid(ImageLoadActivity activity) {
        return (ImageGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.grid_fragment);
    }

    private static int shown(ImageLoadActivity activity) {
        ImageGridFragment fragment = grid(activity);
        // 0 stands for "not loaded yet" until an adapter is set.
        return fragment.gridView.getAdapter() == null ? 0 : fragment.gridView.getAdapter().getCount();
    }

    @Test
    public void greetingsOpenOnTheGridAndTheBottomMenuSwitchesToTheLists() {
        CalendarDay today = CalendarDay.today();
        // The festival is saved for the 28th of today's month, whose month is zero-based here. For
        // a getMonth of 9, the list row below reads "28/10".
        new Festival(today.getYear(), today.getMonth(), 28, "దీపావళి", true, "దీపావళి").save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreetingActivity.class)
                .putExtra("selectedDateDay", "5").putExtra("selectedDateMonth", "1").putExtra("selectedDateYear", "2022");
        GreetingActivity activity = Robolectric.buildActivity(GreetingActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ImageGridFragment);
        assertEquals("5/1/2022", ((TextView) activity.findViewById(R.id.date_header)).getText().toString());

        BottomNavigationView bottom = activity.findViewById(R.id.bottom_navigation);
        bottom.setSelectedItemId(R.id.nav_festivals);
        // idle lets the fragment transaction commit before the container is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListFragment festivals = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(1, festivals.getListAdapter().getCount());
        ListView list = festivals.getListView();
        assertEquals("28/" + (today.getMonth() + 1), ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        // Tapping the first row starts the grid screen with that festival's name and the Greetings
        // type.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageLoadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("దీపావళి", opened.getStringExtra("festivalName"));
        assertEquals("Greetings", opened.getStringExtra("type"));

        bottom.setSelectedItemId(R.id.nav_occasions);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListFragment occasions = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(17, occasions.getListAdapter().getCount());
        // On the occasions list the date header is hidden.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.date_header).getVisibility());
    }

    @Test
    public void theGridLoadsSavesAndFallsBackToTheSavedList() {
        // The festival "Spring Day" is requested as /Greetings/SpringDay with the space dropped,
        // and the same form names the file saved under greetings.
        served().put("/Greetings/SpringDay", JSON.getBytes(StandardCharsets.UTF_8));
        ImageLoadActivity online = openGrid("Spring Day");
        waitFor(() -> shown(online) == 2);
        assertEquals("Spring Day", ((TextView) online.findViewById(R.id.head_title)).getText().toString());
        assertTrue(new File(online.getFilesDir(), "greetings/SpringDay").exists());

        // a failed download shows the saved copy
        served().clear();
        // With nothing served the request gets a 404, and the grid still shows the two entries
        // from the file saved above.
        ImageLoadActivity failed = openGrid("Spring Day");
        waitFor(() -> shown(failed) == 2);

        // Offline, no request is made at all; the saved file alone fills the grid.
        offline();
        ImageLoadActivity offline = openGrid("Spring Day");
        waitFor(() -> shown(offline) == 2);

        // the toolbar's navigation button closes the screen
        Toolbar toolbar = offline.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so every ImageButton found is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(offline.isFinishing());
    }

    @Test
    public void withNothingToShowTheHeadSaysWhy() {
        // "Autumn Day" is never served and has no saved copy, so the head shows the not-found text
        // with the name filled in.
        ImageLoadActivity missing = openGrid("Autumn Day");
        TextView head = missing.findViewById(R.id.head_title);
        waitFor(() -> head.getText().toString().equals(missing.getString(R.string.greetings_not_found, "Autumn Day")));

        // Offline with nothing saved, the offline message replaces the not-found text.
        offline();
        ImageLoadActivity offline = openGrid("Autumn Day");
        TextView offlineHead = offline.findViewById(R.id.head_title);
        waitFor(() -> offlineHead.getText().toString().equals(offline.getString(R.string.greetings_offline)));
    }

    @Test
    public void pullingTheGridDownLoadsItAgain() throws Exception {
        served().put("/Greetings/SpringDay", JSON.getBytes(StandardCharsets.UTF_8));
        ImageLoadActivity activity = openGrid("Spring Day");
        waitFor(() -> shown(activity) == 2);
        // The replacement adds a third address inside the array, so the new list has three
        // entries.
        served().put("/Greetings/SpringDay", JSON.replace("]", ", \"https://media-store.example/img/c.png\"]").getBytes(StandardCharsets.UTF_8));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // The listener is read by reflection from a private field, and calling it runs the same
        // code a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The spinner is already off when onRefresh returns, before the new list arrives.
        assertFalse(refresh.isRefreshing());
        waitFor(() -> shown(activity) == 3);
    }

    @Test
    public void aTappedImageIsSharedWithTheTypedText() {
        served().put("/Greetings/SpringDay", JSON.getBytes(StandardCharsets.UTF_8));
        ImageLoadActivity grid = openGrid("Spring Day");
        waitFor(() -> shown(grid) == 2);
        ImageGridFragment fragment = grid(grid);
        // Position 1 with no view picks the second image.
        fragment.gridView.performItemClick(null, 1, 1);
        Intent tapped = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), tapped.getComponent().getClassName());
        // The share screen gets the adapter's item at the tapped position as its imageUrl.
        assertEquals(fragment.gridView.getAdapter().getItem(1), tapped.getStringExtra("imageUrl"));

        ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class, tapped).setup().get();
        ((EditText) share.findViewById(R.id.share_message)).setText("శుభాకాంక్షలు");
        // Called directly, as the button's handler would be, with no view passed.
        share.shareGreetings(null);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The text is the typed message followed by a newline.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("శుభాకాంక్షలు\n"));
        // The image is written to images/image.png in the cache and shared through the
        // FileProvider's content address.
        assertEquals(Uri.parse("content://com.cyvolix.telugucalender.fileprovider/images/image.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(share.getCacheDir(), "images/image.png").exists());
    }

    @Test
    public void withoutAnImageTheShareScreenSaysSo() {
        // With no imageUrl extra, the screen shows a toast on start.
        ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class).setup().get();
        assertEquals(share.getString(R.string.no_image_to_share), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWishIsShownAndSharedOnceItsImageHasLoaded() {
        // Registers Picasso's provider under its authority so that Picasso can be used in this
        // screen.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.cyvolix.telugucalender.com.squareup.picasso");
        // An 8×8 PNG served at /wish.png; http requests reach it through the proxy.
        served().put("/wish.png", png(8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareWishActivity.class)
                .putExtra("imageUrl", "http://media-store.example/wish.png").putExtra("content", "దీపావళి శుభాకాంక్షలు");
        ShareWishActivity wish = Robolectric.buildActivity(ShareWishActivity.class, intent).setup().get();
        Button share = wish.findViewById(R.id.share_button);
        TextView message = wish.findViewById(R.id.wish_message);
        // The share button is enabled only after the image has loaded, so waiting on it waits for
        // the load.
        waitFor(share::isEnabled);
        assertEquals("దీపావళి శుభాకాంక్షలు", message.getText().toString());
        share.performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(wish).getNextStartedActivity().getAction());

        // The same intent, pointed at a path that isn't served, gets a 404. The message shows the
        // load error and the button stays disabled.
        intent.putExtra("imageUrl", "http://media-store.example/missing.png");
        ShareWishActivity failed = Robolectric.buildActivity(ShareWishActivity.class, intent).setup().get();
        TextView failedMessage = failed.findViewById(R.id.wish_message);
        waitFor(() -> failedMessage.getText().toString().equals(failed.getString(R.string.wish_load_error)));
        assertFalse(((Button) failed.findViewById(R.id.share_button)).isEnabled());
    }
}

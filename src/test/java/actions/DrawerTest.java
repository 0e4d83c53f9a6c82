/*
 * Robolectric tests that drive MainActivity's navigation drawer as a tap would, and check what
 * each item starts: a screen, a dialog, a mail chooser, a share or view intent, or a toast when no
 * app answers. Each test starts from a seeded MainActivity. select fires a menu item and reads
 * back the intent the activity started. answer registers an app for one view address, so the
 * store-then-web fallbacks can be stepped through once checkActivities(true) makes unanswered
 * intents fail. logged reads the RewardedAd log tag to see whether the rewarded ad ran and paid
 * out.
 */
package actions;

import static com.cyvolix.telugucalender.TestSupport.seededMainActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyvolix.telugucalender.PreferencesActivity;
import com.cyvolix.telugucalender.R;
import com.cyvolix.telugucalender.greetings.GreetingActivity;
import com.cyvolix.telugucalender.greetings.fragments.RefreshTitleProvider;
import com.cyvolix.telugucalender.main.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import adsupport.AdLoadError;
import rewarded.RewardAd;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void start() {
        // seededMainActivity returns only once the month title is written, so the drawer and its
        // listeners are in place before any item is selected.
        activity = seededMainActivity();
        drawer = activity.findViewById(R.id.drawer_layout);
        // Clearing here leaves logged with only the RewardedAd messages caused by this test's own
        // selections, not those written while the activity started.
        ShadowLog.clear();
    }

    /** Selects a drawer item as a tap does, through the NavigationView's listener. */
    private Intent select(int id) {
        // The drawer is opened without animation before the item is fired, so the selection
        // happens from an open drawer as a real tap would.
        drawer.openDrawer(8388611, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction goes through the menu's callback, so the NavigationView's
        // item-selected listener runs exactly as on a tap.
        nav.getMenu().performIdentifierAction(id, 0);
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // selection started, and null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean logged(String text) {
        // Any message under the tag that contains the text counts, so a change of wording in the
        // app's log lines breaks these checks.
        return ShadowLog.getLogsForTag("RewardedAd").stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Lets an app answer viewing the address, as a store or a browser would. */
    private static void answer(String address) {
        // resolveActivity only finds an app when the ResolveInfo carries an activityInfo with a
        // package and name, registered for a view intent of exactly this address.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), info);
    }

    @Test
    public void homeGreetingsAndSettingsOpenTheirScreens() {
        // Each select takes its own started intent off the queue, so the three checks never see
        // one another's screens.
        assertEquals(MainActivity.class.getName(), select(R.id.nav_home).getComponent().getClassName());
        assertEquals(GreetingActivity.class.getName(), select(R.id.nav_greetings).getComponent().getClassName());
        assertEquals(PreferencesActivity.class.getName(), select(R.id.nav_settings).getComponent().getClassName());
        // the rewarded ad loaded at start is shown, and its reward reaches RewardListener
        assertTrue(logged("earned the reward"));
    }

    @Test
    public void aboutShowsTheAppPageInADialog() {
        select(R.id.nav_about);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is not found by id but by walking the dialog's view tree, so any layout that
        // holds one WebView passes.
        WebView web = findWebView(dialog.getWindow().getDecorView());
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(logged("earned the reward"));
    }

    /**
     * Depth-first search in child order that returns the first WebView found. A leaf that is
     * neither a WebView nor a ViewGroup ends its branch, and null means the tree has none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void contactWritesAMailOrSaysThereIsNoMailApp() {
        Intent chooser = select(R.id.nav_contact);
        // The chooser wraps the mail intent in EXTRA_INTENT, so the type and the subject are read
        // from the inner intent, not the chooser.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(activity.getString(R.string.contact_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checking on, an intent that no app resolves does not start, as on a
        // device. The second selection therefore starts nothing and shows the no-mail-app toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(select(R.id.nav_contact));
        assertEquals(activity.getString(R.string.no_mail_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLink() {
        Intent share = select(R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the ending is checked, so the words before the store link can change freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.cyvolix.telugucalender"));
    }

    @Test
    public void moreAppsTriesTheStoreThenTheWebThenSaysSo() {
        // At first neither the store nor the web address has an app, so nothing starts and the
        // no-store toast is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(select(R.id.nav_more_apps));
        assertEquals(activity.getString(R.string.no_store_app), ShadowToast.getTextOfLatestToast());

        // Once the web address answers, the https page opens. After the store address also
        // answers, the market scheme wins, which shows the store is tried before the web.
        answer("https://play.google.com/store/apps/dev?id=0000000000000000000");
        assertEquals("https", select(R.id.nav_more_apps).getData().getScheme());
        answer("market://search?q=pub:Google Inc.");
        assertEquals("market", select(R.id.nav_more_apps).getData().getScheme());
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPage() {
        Intent store = select(R.id.nav_rate);
        // Without activity checking every intent counts as started, so the first attempt, the
        // store details page, is the one recorded.
        assertEquals("market://details?id=com.cyvolix.telugucalender", store.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checking on and only the web address answered, the store attempt fails and the http
        // page is opened instead.
        answer("http://play.google.com/store/apps/details?id=com.cyvolix.telugucalender");
        assertEquals("http://play.google.com/store/apps/details?id=com.cyvolix.telugucalender", select(R.id.nav_rate).getDataString());
    }

    @Test
    public void aFailedAdLoadLeavesNoAdToShow() {
        // The one-element array is shared by reference between AdHolderCallback and
        // RefreshTitleProvider. A failed load that nulls the slot is therefore seen by the
        // provider.
        RewardAd[] holder = {new RewardAd()};
        new AdHolderCallback(holder).onAdFailedToLoad(new AdLoadError("no fill"));
        assertNull(holder[0]);
        MenuItem settings = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings);
        // With no ad in the slot the settings item is still handled (true). The log says the ad
        // wasn't ready, and no reward is logged.
        assertTrue(new RefreshTitleProvider(activity, holder).onNavigationItemSelected(settings));
        assertTrue(logged("wasn't ready"));
        assertFalse(logged("earned the reward"));
    }
}

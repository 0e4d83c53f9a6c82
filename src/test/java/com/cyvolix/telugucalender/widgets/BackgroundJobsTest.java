/*
 * Checks the app's background work under Robolectric: the boot alarm, the notification its
 * receiver posts, the home-screen widget and the wallpaper downloader. Tests that need today's
 * data save a Panchangam row keyed by the current year and day of year, so their results follow
 * the device clock rather than fixed days. Download responses come from the paths put into
 * served(), which start empties, and offline() drives the no-connection cases. Results are read
 * back from the shadows of the alarm, notification, widget, wallpaper and toast services, and from
 * the default shared preferences.
 */
package com.cyvolix.telugucalender.widgets;

import static com.cyvolix.telugucalender.TestSupport.offline;
import static com.cyvolix.telugucalender.TestSupport.png;
import static com.cyvolix.telugucalender.TestSupport.serveExampleHosts;
import static com.cyvolix.telugucalender.TestSupport.served;
import static com.cyvolix.telugucalender.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.cyvolix.telugucalender.R;
import com.cyvolix.telugucalender.main.MainActivity;
import com.cyvolix.telugucalender.main.data.Festival;
import com.cyvolix.telugucalender.main.data.Panchangam;
import com.cyvolix.telugucalender.main.notification_receivers.NotificationAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import wallpaper.WallpaperDownloader;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;
    /**
     * JUnit builds a new test instance for each test, so every test reads one fixed now for both
     * its keys and its expectations.
     */
    private final Calendar now = Calendar.getInstance();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        serveExampleHosts();
        // Emptying served() means each test serves only the paths it puts, and nothing carries
        // over from another test.
        served().clear();
    }

    /**
     * The row is keyed by now's year and day of year, so the receiver and the widget find it as
     * today's row. Each doubled backslash stores a literal backslash and n rather than a line
     * break, and the widget expectations split the parts at it.
     */
    private void saveTodaysPanchangam() {
        new Panchangam(now.get(Calendar.YEAR), now.get(Calendar.DAY_OF_YEAR),
                "సూర్యోదయం 06:35, సూర్యాస్తమయం 17:45\\nశ్రీ విశ్వావసు నామ సంవత్సరం, శక సంవత్సరం 1,948\\nమార్గశిర మాసం",
                "దక్షిణాయనం", "ఏకాదశి - 10:20 వరకు", "స్వాతి - 14:20 వరకు\\nవిశాఖ", "బవ", "ప్రీతి", "ఉ 07:10", "రాహుకాలం", "సిద్ధ యోగం",
                "తుల", "మార్గశిర మాసం", "మీనం", "", "").save();
    }

    @Test
    public void bootSchedulesTheDailyAlarmNearTwoAtNight() {
        // The broadcast is limited to this package, and idling the main looper runs the receiver
        // before the alarm is read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger must be 01:58 local time, later than now and at most a day ahead, so the
        // first firing is the coming 01:58 and not one already past.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(1, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(58, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= AlarmManager.INTERVAL_DAY);
        // The saved PendingIntent must target NotificationAlarmReceiver, which the next tests call
        // directly.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationAlarmReceiver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void theAlarmPostsTodaysThidiAndNakshatram() {
        saveTodaysPanchangam();
        // onReceive is called directly, skipping the alarm; 104 is the id the notification is then
        // looked up by.
        new NotificationAlarmReceiver().onReceive(app, new Intent());
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(104);
        assertEquals("cal", posted.getChannelId());
        // The body is the notification_body resource filled with the saved thidi and nakshatram
        // exactly as stored, including the literal backslash-n.
        assertEquals(app.getString(R.string.notification_body, "ఏకాదశి - 10:20 వరకు", "స్వాతి - 14:20 వరకు\\nవిశాఖ"),
                shadowOf(posted).getContentText().toString());
    }

    @Test
    public void withoutTodaysDataTheAlarmSeedsAndPostsNothing() {
        // Without a row for today nothing is posted. The waitFor then expects seeding to start,
        // ending once a 2022 Panchangam exists and the default preferences hold five entries.
        new NotificationAlarmReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(104));
        waitFor(() -> new Panchangam().getPanchangam(1, 2022) != null && PreferenceManager.getDefaultSharedPreferences(app).getAll().size() == 5);
    }

    @Test
    public void theWidgetShowsTodayAndItsButtonsSendItsActions() {
        saveTodaysPanchangam();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The views are read right after createWidget, so its update must fill them at once.
        int id = shadowOf(widgets).createWidget(WidgetAccess.class, R.layout.widget_layout);
        View widget = shadowOf(widgets).getViewFor(id);
        // Each text is a slice of the saved row. The thidi is cut at its dash with the trailing
        // space kept, and 1,948 loses its comma. Both nakshatram names are joined by a slash, and
        // the sunrise text keeps its first line only.
        assertEquals("" + new Date().getDate(), ((TextView) widget.findViewById(R.id.todayDateText)).getText().toString());
        assertEquals("ఏకాదశి ", ((TextView) widget.findViewById(R.id.todayThidiText)).getText().toString());
        assertEquals("1948 సంవత్సరము, స్వాతి /విశాఖ నక్షత్రం", ((TextView) widget.findViewById(R.id.todayNakshatram)).getText().toString());
        assertEquals("సూర్యోదయం 06:35, సూర్యాస్తమయం 17:45", ((TextView) widget.findViewById(R.id.todayTimeText)).getText().toString());
        // With no festival for today, the top festival text is hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.todayFestivalTopText).getVisibility());

        // After a festival for today is saved, onUpdate is called by hand and the widget view is
        // fetched again to read the new state.
        new Festival(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), "గీతా జయంతి", true, "గీతా జయంతి").save();
        new WidgetAccess().onUpdate(app, widgets, new int[]{id});
        widget = shadowOf(widgets).getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.todayFestivalTopText).getVisibility());
        assertEquals("గీతా జయంతి", ((TextView) widget.findViewById(R.id.todayFestivalTopText)).getText().toString());

        widget.findViewById(R.id.todayDateMonth).performClick();
        // Idling the main looper lets the click's pending intent run before the started activity
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        offline();
        widget.findViewById(R.id.todayRefreshButton).performClick();
        // Offline, the refresh ends in the no-internet toast, which waitFor allows to arrive after
        // the click; afterwards the refresh button must be back and the progress bar hidden.
        waitFor(() -> "Please Connect to Internet to download wallpapers".equals(ShadowToast.getTextOfLatestToast()));
        View refreshed = shadowOf(widgets).getViewFor(id);
        assertEquals(View.VISIBLE, refreshed.findViewById(R.id.todayRefreshButton).getVisibility());
        assertEquals(View.GONE, refreshed.findViewById(R.id.todayProgressBar).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWallpaperOfTheDayIsDownloadedSavedAndSet() throws Exception {
        // The paths carry today's date as MMddyyyy in English digits; number 1 is served as a PNG
        // and number 2 as bytes that are not an image.
        String date = new SimpleDateFormat("MMddyyyy", Locale.ENGLISH).format(new Date());
        served().put("/wpproviderfestival/wp/ws_" + date + "_1", png(6));
        served().put("/wpproviderfestival/wp/ws_" + date + "_2", "no image".getBytes());
        WallpaperDownloader downloader = new WallpaperDownloader(app);
        // An empty string means success: file 1 is saved, today's downloadedWP holds 2 as the next
        // number to try, oldWp records 1 and the system wallpaper is set.
        assertEquals("", downloader.fetchWallpaper());
        assertTrue(new File(app.getFilesDir(), "1").exists());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("downloadedWP" + date, 0));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("oldWp", 0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // a second call on the same downloader asks for the next number
        assertEquals("Festival Wallpaper of the day not available", downloader.fetchWallpaper());
        // Number 2 does not decode as an image, so the not-available message comes back and no
        // file 2 is written.
        assertFalse(new File(app.getFilesDir(), "2").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offlineTheWallpaperIsAnotherSavedOne() throws Exception {
        // Files 1 and 2 are written from png(6) and png(7), so the width read at the end shows
        // which file became the wallpaper.
        for (int no = 1; no <= 2; no++) {
            try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "" + no))) {
                out.write(png(5 + no));
            }
        }
        String date = new SimpleDateFormat("MMddyyyy", Locale.ENGLISH).format(new Date());
        // commit writes synchronously before the downloader reads; oldWp 2 marks file 2 as the one
        // last used.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("downloadedWP" + date, 3).putInt("oldWp", 2).commit();
        offline();
        // Even with no connection a saved file other than oldWp is set: oldWp becomes 1, and the
        // bitmap is 6 wide, the png(6) file.
        assertEquals("Please Connect to Internet to download wallpapers", new WallpaperDownloader(app).fetchWallpaper());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("oldWp", 0));
        assertEquals(6, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }
}

/*
 * Robolectric tests of PreferencesActivity, reached as a user would through the settings item of
 * MainActivity's drawer. openSettings starts a seeded MainActivity, takes the intent that item
 * started and builds the settings screen from it. fragment then finds the SettingsFragment in its
 * container. The tests cover a theme change that is stored, restarts the screen and restyles
 * MainActivity; back and up returning to MainActivity in a fresh task; and the wallpaper switch
 * choosing which image WallpaperDownloader asks the local server for.
 */
package com.cyvolix.telugucalender;

import static com.cyvolix.telugucalender.TestSupport.seededMainActivity;
import static com.cyvolix.telugucalender.TestSupport.serveExampleHosts;
import static com.cyvolix.telugucalender.TestSupport.png;
import static com.cyvolix.telugucalender.TestSupport.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.cyvolix.telugucalender.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import settings.SettingsFragment;
import wallpaper.WallpaperDownloader;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static PreferencesActivity openSettings() {
        MainActivity main = seededMainActivity();
        main.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building from the started intent keeps whatever extras the drawer put on it.
        return Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
    }

    private static SettingsFragment fragment(PreferencesActivity settings) {
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private static void assertStartsInNewTask(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Comparing the whole flag set means no flag other than these two may be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void aNewThemeIsStoredRestartsTheScreenAndStylesEveryScreen() {
        PreferencesActivity settings = openSettings();
        ListPreference theme = fragment(settings).findPreference("prefTheme");
        assertEquals("4", theme.getValue());
        // storing the defaults restarted the screen once; its listener outlives a garbage collection
        shadowOf(settings).clearNextStartedActivities();
        // Several collections give a weakly held listener every chance to be cleared before the
        // change below relies on it.
        for (int i = 0; i < 3; i++) {
            System.gc();
        }
        // setValue both stores the value and notifies the listener, so the stored string, the
        // restart intent and the finishing state are all checked.
        theme.setValue("2");
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(settings).getString("prefTheme", null));
        assertStartsInNewTask(shadowOf(settings).getNextStartedActivity(), PreferencesActivity.class);
        assertTrue(settings.isFinishing());

        // A MainActivity built afterwards resolves colorPrimary to R.color.night, which shows the
        // stored "2" reaches screens other than settings.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(ContextCompat.getColor(main, R.color.night), primary.data);
    }

    @Test
    public void backAndUpLeadToTheMainScreenInANewTask() {
        PreferencesActivity settings = openSettings();
        settings.onBackPressed();
        assertStartsInNewTask(shadowOf(settings).getNextStartedActivity(), MainActivity.class);

        // A settings screen built without the drawer's intent also returns on up, so this path
        // does not depend on that intent's extras.
        settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertStartsInNewTask(shadowOf(settings).getNextStartedActivity(), MainActivity.class);
    }

    @Test
    public void theWallpaperSwitchPicksWhichImageIsAskedFor() throws Exception {
        serveExampleHosts();
        // The only path served carries today's date in MMddyyyy form with English digits. A saved
        // file therefore proves the downloader asked for exactly that path.
        String date = new SimpleDateFormat("MMddyyyy", Locale.ENGLISH).format(new Date());
        served().clear();
        served().put("/wpproviderfestival/wp/vs_" + date + "_1", png(4));

        PreferencesActivity settings = openSettings();
        File saved = new File(settings.getFilesDir(), "1");
        // With the switch still on, nothing is saved, so the image asked for then is not the
        // served one.
        new WallpaperDownloader(settings).fetchWallpaper();
        assertFalse(saved.exists());

        SwitchPreferenceCompat wallpaper = fragment(settings).findPreference("prefWallpaper");
        assertTrue(wallpaper.isChecked());
        // The click turns the switch off and stores false.
        wallpaper.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("prefWallpaper", true));
        // With the switch off, the request matches the served path ending in _1, and the image is
        // saved as files/1.
        new WallpaperDownloader(settings).fetchWallpaper();
        assertTrue(saved.exists());
    }
}

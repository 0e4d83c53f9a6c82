/*
 * Inflates the preference screen from R.xml.preferences. A non-null rootKey opens a nested screen
 * with that key instead of the whole hierarchy.
 */
package settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.cyvolix.telugucalender.R;

/**
 * The settings screen: the theme (prefTheme) and the wallpaper kind (prefWallpaper).
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}

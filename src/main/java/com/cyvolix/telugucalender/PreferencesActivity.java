/*
 * Hosts the settings fragment under a toolbar and restarts itself whenever any shared preference
 * changes. Leaving by back or by the home button starts the main screen in a fresh task and
 * finishes this one. Each pause shows a long toast.
 */
package com.cyvolix.telugucalender;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.cyvolix.telugucalender.main.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import actions.AppActions;

import settings.SettingsFragment;

public class PreferencesActivity extends AppCompatActivity {

    // Preferences hold their listeners only weakly, so this screen keeps its own.
    private SharedPreferences.OnSharedPreferenceChangeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Here the theme is set before super.onCreate as well as before the layout is inflated.
        AppActions.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(2131558430);
        Toolbar toolbar = findViewById(2131362352);
        getDelegate().setSupportActionBar(toolbar);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(2131362260, new SettingsFragment());
        fragmentTransaction.commit();

        // Restart this screen whenever a preference changes
        final PreferencesActivity self = this;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The lambda ignores which key changed. Any change, including one made through the
        // settings fragment shown here, relaunches this screen.
        listener = (sharedPreferences, key) -> self.launchAndFinish(PreferencesActivity.class);

        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    private void launchAndFinish(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // NEW_TASK combined with CLEAR_TASK removes the existing activities of the task. The
        // launched screen becomes the only one, so back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and normally finishes this activity; the main
        // screen is then started regardless.
        super.onBackPressed();
        launchAndFinish(MainActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                launchAndFinish(MainActivity.class);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Shown on every pause, including the one caused when launchAndFinish relaunches this
        // screen.
        Toast.makeText(this, getApplicationContext().getString(2131820755), Toast.LENGTH_LONG).show();
    }
}

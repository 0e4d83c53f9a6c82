/*
 * Passes each bottom-bar selection to GreetingActivity.selectNavigationItem with its activity. The
 * result decides whether the item is shown as selected.
 */
package navigation;

import android.view.MenuItem;

import com.cyvolix.telugucalender.greetings.GreetingActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class GreetingNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final GreetingActivity activity;

    public GreetingNavigationListener(GreetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return GreetingActivity.selectNavigationItem(activity, item);
    }
}

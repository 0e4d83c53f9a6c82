/*
 * Greetings screen with a bottom navigation bar that swaps one of three sections into a shared
 * container: this month's main festivals, a fixed list of occasions, or the image grid. onCreate
 * applies the theme, sets up the toolbar and drawer, and wires the bar through
 * GreetingNavigationListener, which calls back into selectNavigationItem. The grid is shown first.
 * When the launching intent carries a selected day, a day/month/year header appears above the
 * grid, and both list sections hide it.
 */
package com.cyvolix.telugucalender.greetings;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.cyvolix.telugucalender.greetings.fragments.ImageGridFragment;
import com.cyvolix.telugucalender.main.data.Festival;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import items.GreetingItem;

import lists.GreetingListFragment;

import navigation.GreetingNavigationListener;

import actions.AppActions;

public class GreetingActivity extends AppCompatActivity {

    /**
     * Static entry point for the navigation listener. It forwards the chosen item's id to the
     * private showSection and returns true so the bar marks the item as selected.
     */
    public static boolean selectNavigationItem(GreetingActivity activity, MenuItem item) {
        activity.showSection(item.getItemId());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActions.applyTheme(this);
        setContentView(2131558456);
        // Only theme value 3 swaps in a different background drawable on this view; other themes
        // keep the layout's default.
        if (AppActions.getSelectedTheme(this) == 3) {
            findViewById(2131361860).setBackground(ContextCompat.getDrawable(this, 2131230857));
        }
        Toolbar toolbar = findViewById(2131362352);
        getDelegate().setSupportActionBar(toolbar);
        AppActions.initNavigation(this);

        BottomNavigationView navigationView = findViewById(2131362168);
        navigationView.setOnNavigationItemSelectedListener(new GreetingNavigationListener(this));
        // 0 matches neither list id, so the image grid is the first section shown.
        showSection(0);

        Bundle data = this.getIntent().getExtras();
        // Only the day extra decides whether the header appears. Missing month or year extras
        // become empty strings, so a day of "5" alone prints "5//".
        if (data != null && !data.getString("selectedDateDay", "").isEmpty()) {
            String startDate = data.getString("selectedDateDay", "") + "/" + data.getString("selectedDateMonth", "") + "/" + data.getString("selectedDateYear", "");
            TextView dateHeader = findViewById(2131361959);
            dateHeader.setText(startDate);
            dateHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses a section by menu item id, and any id other than the two list ids falls through to
     * the image grid. Each branch replaces whatever fragment is in the container, so switching
     * sections builds a new fragment every time.
     */
    private void showSection(int itemId) {
        if (itemId == 2131362173) {
            View dateHeader = findViewById(2131361959);
            dateHeader.setVisibility(View.GONE);
            Festival festival = new Festival();
            CalendarDay dateNow = CalendarDay.today();
            // Festivals are looked up for the current month and year. Each item's subtitle is the
            // festival's date and month joined by "/", the stored 0-based month counted from 1.
            List<Festival> upcomingFestivals = festival.getMainFestivalsForGreeting(dateNow.getMonth(), dateNow.getYear());
            ArrayList<GreetingItem> galleryData = new ArrayList<>();
            for (Festival festiv : upcomingFestivals) {
                // For example, a festival stored with date 14 and month 0 gets the subtitle
                // "14/1".
                galleryData.add(new GreetingItem(festiv.getMainFestivalName(), festiv.getDate() + "/" + (festiv.getMonth() + 1)));
            }
            Bundle args = new Bundle();
            // The items are passed under "greetingData" with the type "Greetings" for
            // GreetingListFragment to read; the occasions branch below passes them the same way.
            args.putSerializable("greetingData", galleryData);
            args.putString("type", "Greetings");
            GreetingListFragment greetFragment = new GreetingListFragment();
            greetFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(2131362027, greetFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commit is asynchronous, so the new fragment appears only after this method returns.
            transaction.commit();
        } else if (itemId == 2131362179) {
            findViewById(2131361959).setVisibility(View.GONE);
            ArrayList<GreetingItem> galleryData = new ArrayList<>();
            // Occasions without a fixed day get an empty subtitle. The dated ones carry their day
            // and month as literal text rather than the numeric day/month form used for festivals.
            galleryData.add(new GreetingItem(getString(2131820649), ""));
            galleryData.add(new GreetingItem(getString(2131820650), ""));
            galleryData.add(new GreetingItem(getString(2131820581), ""));
            galleryData.add(new GreetingItem(getString(2131820628), ""));
            galleryData.add(new GreetingItem(getString(2131820672), ""));
            galleryData.add(new GreetingItem(getString(2131820791), ""));
            galleryData.add(new GreetingItem(getString(2131820673), ""));
            galleryData.add(new GreetingItem(getString(2131820642), "21 June"));
            galleryData.add(new GreetingItem(getString(2131820713), "10 May"));
            galleryData.add(new GreetingItem(getString(2131820620), "27 September"));
            galleryData.add(new GreetingItem(getString(2131820835), "05 September"));
            galleryData.add(new GreetingItem(getString(2131820596), "14 November"));
            galleryData.add(new GreetingItem(getString(2131820845), "14 February"));
            galleryData.add(new GreetingItem(getString(2131820855), "8 March"));
            galleryData.add(new GreetingItem(getString(2131820695), "19 November"));
            galleryData.add(new GreetingItem(getString(2131820661), "15 August"));
            galleryData.add(new GreetingItem(getString(2131820808), "26 January"));

            Bundle args = new Bundle();
            args.putSerializable("greetingData", galleryData);
            args.putString("type", "Greetings");
            GreetingListFragment greetFragment = new GreetingListFragment();
            greetFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(2131362027, greetFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } else {
            // The date header is visible only while the image grid section is shown.
            findViewById(2131361959).setVisibility(View.VISIBLE);
            // The grid fragment reads which festival to show from this activity's intent, so its
            // content depends on the extras this screen was opened with.
            ImageGridFragment imgFragment = new ImageGridFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(2131362027, imgFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }
    }
}

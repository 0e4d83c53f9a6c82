/*
 * Bundles several callbacks behind one class, keyed by which constructor built it: owner and
 * argument hold different types for each use, and each callback casts them back. Built with a
 * fragment and refresh layout, it reloads greetings. Built with the main screen and a theme value,
 * it builds styled month titles for pages and the calendar header. Built with an activity and ad
 * holders, it handles drawer selections.
 */
package com.cyvolix.telugucalender.greetings.fragments;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvolix.telugucalender.main.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import actions.AppActions;

import rewarded.RewardAd;

import titles.PageTitleProvider;

public final class RefreshTitleProvider implements PageTitleProvider, SwipeRefreshLayout.OnRefreshListener,
        TitleFormatter, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Every callback casts these to the types its matching constructor stores, so calling one on
     * an instance built for another use throws ClassCastException.
     */
    public final Object owner;
    public final Object argument;

    // Reloads the greetings when the grid is pulled down
    @Override
    public void onRefresh() {
        ImageGridFragment imageGridFragment = (ImageGridFragment) this.owner;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.argument;
        new GreetingsLoader(imageGridFragment, imageGridFragment.festivalUrl, imageGridFragment.hostActivity).execute(new String[0]);
        // The spinner is stopped at once while the load is still running, and the grid updates
        // later when the load finishes.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MainActivity mainActivity = (MainActivity) this.owner;
        String selectedTheme = (String) this.argument;
        String[] stringArray = mainActivity.getResources().getStringArray(2130903041);
        // position is counted from 1: position 1 reads the first array entry, and position 0 would
        // index -1 and throw.
        SpannableString spans = new SpannableString(stringArray[position - 1]);
        // Theme values "2" and "3" share one text colour, and every other value gets the other.
        if ("2".equals(selectedTheme) || "3".equals(selectedTheme)) {
            spans.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mainActivity, 2131099900)), 0, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spans.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mainActivity, 2131099730)), 0, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Both spans cover the whole text, so the title is coloured and also drawn at 1.5 times
        // its normal size.
        spans.setSpan(new RelativeSizeSpan(1.5f), 0, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spans;
    }

    // The calendar's title: the month of the shown day, counted from 1 as getPageTitle reads it
    @Override
    public CharSequence format(CalendarDay day) {
        return getPageTitle(day.getMonth() + 1);
    }

    // A drawer item selected on the screen given with the ad holder
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return AppActions.handleNavigationItem((Activity) this.owner, (RewardAd[]) this.argument, item);
    }

    public RefreshTitleProvider(Activity activity, RewardAd[] entries) {
        this.owner = activity;
        this.argument = entries;
    }

    public RefreshTitleProvider(ImageGridFragment fragment, SwipeRefreshLayout refreshLayout) {
        this.owner = fragment;
        this.argument = refreshLayout;
    }

    public RefreshTitleProvider(MainActivity activity, String selectedTheme) {
        this.owner = activity;
        this.argument = selectedTheme;
    }
}

/*
 * Runs the calendar screen. Once the local data is ready, it sets up banner ads, touch handlers, a
 * calendar limited to 2022 and bottom navigation, then fills the festival, panchangam, muhurtam
 * and rasi panels for the shown month. The static month and year are the shared state: navigation
 * arrows, calendar swipes, date taps and both decorators read or write them. Each month change
 * goes through refreshCalendar, which rebuilds the title, festival table, muhurtam table, holiday
 * decorators and rasi panel, and attaches the arrow handlers again. previousMonth is set just
 * before each change, so refreshCalendar can tell a month change apart and hide the panels that
 * belong to one day.
 */
package com.cyvolix.telugucalender.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvolix.telugucalender.ImageLoadActivity;
import com.cyvolix.telugucalender.R;
import com.cyvolix.telugucalender.greetings.fragments.RefreshTitleProvider;
import com.cyvolix.telugucalender.main.data.Festival;
import com.cyvolix.telugucalender.main.data.GenericRasiPhalam;
import com.cyvolix.telugucalender.main.data.Muhurtam;
import com.cyvolix.telugucalender.main.data.Panchangam;
import com.cyvolix.telugucalender.main.data.Rasi;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import util.ViewUtils;

import jaltalix.DbSeeder;
import jaltalix.LabelResources;

import actions.AppActions;
import actions.AppInitializer;

public class MainActivity extends AppCompatActivity {

    /**
     * month is 0-based, so January is 0, and year is the full year. Both are static so that
     * HolidayDecorator and SpecialDayDecorator can read MainActivity.month while deciding each
     * day.
     */
    static int month,year;
    /**
     * Holds the month shown before the latest change. It is -1 until setupCalendar copies month
     * into it, so the first refreshCalendar does not count as a change.
     */
    static int previousMonth = -1;

    /**
     * Last rasi shown, 0 to 11. refreshCalendar passes it back to showRasiPhalam, so a month
     * change keeps the chosen rasi.
     */
    int rasiIndex = 0;
    /**
     * Set by showPanchangam when the selected day has a main festival, and sent on by
     * openGreetingsActivity. It stays empty until such a day is shown.
     */
    String mainFestivalName = "";
    MaterialCalendarView calendarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActions.applyTheme(this);
        setContentView(R.layout.activity_main);
        DbSeeder db = new DbSeeder(this);

        // When the data is not ready, setupCalendar is never called, so calendarView stays null
        // and only the downloading banner shows.
        if (db.isDatabaseReady()) {
            setupCalendar();
        } else {
            ViewUtils.setVisibility(this,R.id.downloading_banner,View.VISIBLE,R.id.calArea,View.GONE);
        }
    }
    /**
     * Rebuilds the festival table for the static month and year from Festival.getFestivals, with
     * one header row first.
     */
    private void refreshFestivalList(){
        String prefTheme = PreferenceManager.getDefaultSharedPreferences(this).getString("prefTheme","4");
        SwitchCompat switchCompat = findViewById(R.id.simpleSwitch);
        // The switch state is read once per rebuild. True lists only main festivals; false lists
        // all of them and colours the main ones red.
        boolean isChecked = switchCompat.isChecked();

        // Setting a listener on each call replaces the previous one. Toggling updates the switch
        // label and rebuilds the table through this same method.
        switchCompat.setOnCheckedChangeListener((compoundButton, b) -> {
                   String firstTimeTxt = b ? MainActivity.this.getResources().getString(R.string.my_switch_on)
                           : MainActivity.this.getResources().getString(R.string.my_switch_off);
                    switchCompat.setText(firstTimeTxt);
                    refreshFestivalList();
                }
        );

        TableLayout tl = findViewById(R.id.festival_table);
        // The table is emptied first, so each rebuild shows one header row plus only the current
        // month's rows.
        tl.removeAllViews();
        String name = getString(R.string.festival_row_title);
        String date = getString(R.string.festival_date_title);
        String day = getString(R.string.festival_day_title);
        // createTableRow fills the date, day and details columns in that order, so the header
        // titles go date, day, name.
        View tableRow = createTableRow(date,day,name);
        tl.addView(tableRow);

        Festival f = new Festival() ;
        for (Festival festival : f.getFestivals(month,year)) {
            TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.festival_items, null);
            // With the switch on, non-main festivals are skipped before any text is set on their
            // inflated row.
            if (isChecked && !festival.isMain()){
                continue;
            }
            ((TextView) row.findViewById(R.id.date)).setText(festival.getDate() + " " + LabelResources.getLabel(this,festival.getMonth()) + "," + festival.getYear());
            TextView festivalDay = row.findViewById(R.id.day);
            // Date takes years since 1900 and a 0-based month, and getDay() gives 0 for Sunday up
            // to 6 for Saturday. For example, year 2022, month 0, date 14 builds Date(122, 0, 14),
            // whose getDay() is 5, so the Friday string is shown.
            Date fullDate = new Date(festival.getYear() - 1900, festival.getMonth(), festival.getDate());
            String dayOfTheWeek = "error" ;
            switch (fullDate.getDay()) {
                case 0 : dayOfTheWeek = getString(R.string.sunday) ; break ;
                case 1 : dayOfTheWeek = getString(R.string.monday) ; break;
                case 2 : dayOfTheWeek = getString(R.string.tuesday) ; break;
                case 3 : dayOfTheWeek = getString(R.string.wensday) ; break;
                case 4 : dayOfTheWeek = getString(R.string.thrusday) ; break;
                case 5 : dayOfTheWeek = getString(R.string.friday) ; break;
                case 6 : dayOfTheWeek = getString(R.string.saturday) ; break;
            }
            festivalDay.setText(dayOfTheWeek);
            ((TextView) row.findViewById(R.id.details)).setText(festival.getFestName().replaceAll("\\\\n", "\n"));
            // Red marking applies only when all festivals are listed. With the switch on every row
            // is main, so none are coloured.
            if (festival.isMain() && !isChecked){
                ((TextView) row.findViewById(R.id.date)).setTextColor(Color.RED);
                ((TextView) row.findViewById(R.id.day)).setTextColor(Color.RED);
                ((TextView) row.findViewById(R.id.details)).setTextColor(Color.RED);
            }
            tl.addView(row);
        }
    }

    /**
     * Central refresh for a month change. It needs calendarView to be set, and it attaches the
     * arrow click handlers again each time.
     */
    private void refreshCalendar(){
        BottomNavigationView b = findViewById(R.id.bottom_navigation) ;
        // A previousMonth that differs from month means a handler moved to another month, so the
        // panchangam and main festival panels, which belong to one selected day, are hidden.
        // previousMonth is not reset here, so later refreshes take this branch too until a handler
        // sets it again.
        if(previousMonth != month){
            Menu m = b.getMenu();
            int menuItem = 0;
            // Find the currently selected bottom navigation item
            for(int i = 0; i< b.getMenu().size(); i++){
                MenuItem item = m.getItem(i);
                if (item.isChecked()) {
                    menuItem = item.getItemId();
                    break;
                }
            }
            // The snackbar needs the vehicle purchase tab to be selected and the panchangam panel
            // to be still showing. Once the panel is hidden below, the check keeps the snackbar
            // from repeating.
            if (menuItem == R.id.vehicle_purchase){
                if (findViewById(R.id.panchangam).getVisibility() != View.GONE){
                    Snackbar.make(findViewById(R.id.main_display),R.string.no_muhurtam_for_month,Snackbar.LENGTH_LONG).show();
                }
            }
            ViewUtils.setVisibility(this,R.id.panchangam,View.GONE,R.id.main_festival_ll,View.GONE);
        }

        // The title is the LabelResources label for the month followed by the year, formatted with
        // a Telugu locale.
        String formattedText = String.format(new Locale("te")  ,"%s %d", LabelResources.getLabel(this,month), year);
        ((TextView) findViewById(R.id.monthYear)).setText(formattedText);
        refreshFestivalList();

        Date date = new Date();
        // getYear() counts from 1900, so 120 to 122 means the device clock reads 2020 to 2022.
        // Only then does setCurrentDate get the first day of the shown month; otherwise the title is just set
        // again.
        if ( date.getYear() >=120 && date.getYear() <=122) {
            calendarView.setCurrentDate(new CalendarDay(year, month, 1));
        } else {
            formattedText = String.format(new Locale("te")  ,"%s %d", LabelResources.getLabel(this,month), year);
            ((TextView) findViewById(R.id.monthYear)).setText(formattedText);
        }
        // Argument 3 falls to the default branch of showMuhurtams, so the marriage muhurtams are
        // listed for the new month.
        showMuhurtams(3);
        refreshHolidayDecorators();
        // Passing rasiIndex keeps the last chosen rasi on screen after a month change.
        showRasiPhalam(rasiIndex);

        // Navigation is bounded to 2022, the same range as the calendar limits. January disables
        // the back arrow and December the forward arrow. Every enabled arrow gets a wrapping
        // handler, so a month of another year (from the device clock) also wraps. Listeners are
        // replaced on every refresh.
        if (month == 0 && year == 2022){
            findViewById(R.id.previousMonth).setEnabled(false);
            findViewById(R.id.nextMonth).setEnabled(true);
            findViewById(R.id.nextMonth).setOnClickListener(view -> goToNextMonthWrapping(this, view));
        } else if (month == 11 && year == 2022){
            findViewById(R.id.previousMonth).setEnabled(true);
            findViewById(R.id.nextMonth).setEnabled(false);
            findViewById(R.id.previousMonth).setOnClickListener(view -> goToPreviousMonthWrapping(this, view));
        } else {
            findViewById(R.id.previousMonth).setEnabled(true);
            findViewById(R.id.previousMonth).setOnClickListener(view -> goToPreviousMonthWrapping(this, view));
            findViewById(R.id.nextMonth).setEnabled(true);
            findViewById(R.id.nextMonth).setOnClickListener(view -> goToNextMonthWrapping(this, view));
        }

    }

    /**
     * Stores the index, then fills the rasi panel from the yearly and monthly data. rasi indexes
     * LabelResources.stringIds and drawableIds, so it must be a valid index into both.
     */
    private  void showRasiPhalam(int rasi){
        this.rasiIndex = rasi;
        int phalYear = year;
        // Months 0 to 2 read the phalam of the previous year. For example, month 1 of 2022 gives
        // phalYear 2021, so the year_2021 title and the 2021 data are used.
        if (month <= 2){
            phalYear--;
        }

        GenericRasiPhalam rp = new GenericRasiPhalam() ;
        Rasi r = new Rasi();
        Resources res = getResources();
        String rasiName = res.getString(LabelResources.stringIds[rasi]);
        String monthPhalTitle = String.format(getString(R.string.month_phalam_title),LabelResources.getLabel(this,month),rasiName);
        // Only 2019 to 2022 have a titled string. Any other year shows the plain number, so 2023
        // becomes "2023".
        String yearStr = switch (phalYear) {
            case 2019 -> getString(R.string.year_2019);
            case 2020 -> getString(R.string.year_2020);
            case 2021 -> getString(R.string.year_2021);
            case 2022 -> getString(R.string.year_2022);
            default -> "" + phalYear;
        };

        String genericPhalTitle = String.format(getString(R.string.generic_phalam_title),rasiName,yearStr);

        ((TextView) findViewById(R.id.rasiTitle)).setText(rasiName);
        ((ImageView)findViewById(R.id.rasiImage)).setImageResource(LabelResources.drawableIds[rasi]);
        // Each of the three lookups may return null, which shows the please_update string instead
        // of empty text.
        String padams = rp.getRasiPadams(rasi,phalYear);
        ((TextView)findViewById(R.id.rasiPadams)).setText( padams == null ? getString(R.string.please_update) : padams);
        String monthlyPhalam = r.getMonthlyRasiPhalam(month,phalYear,rasi);
        ((TextView)findViewById(R.id.rasiMonthly)).setText( monthlyPhalam == null ? getString(R.string.please_update) : monthlyPhalam );
        ((TextView)findViewById(R.id.monthPhalamTitle)).setText(monthPhalTitle);
        ((TextView)findViewById(R.id.genericPhalamTitle)).setText(genericPhalTitle);
        String genericRP = rp.getGenericRasiPhalam(phalYear,rasi);
        ((TextView)findViewById(R.id.rasiGeneric)).setText( genericRP == null ? getString(R.string.please_update) : genericRP);

        TextView rasiSubtitle = findViewById(R.id.rasiSubtitle);
        // The subtitle mapping follows the same 0 to 11 order as onRasiTouch. Any other index
        // shows please_update.
        switch (rasi){
            case 0 -> rasiSubtitle.setText(getString(R.string.mesharasi));
            case 1 -> rasiSubtitle.setText(getString(R.string.vrushabharasi));
            case 2 -> rasiSubtitle.setText(getString(R.string.mithunarasi));
            case 3 -> rasiSubtitle.setText(getString(R.string.karkatarasi));
            case 4 -> rasiSubtitle.setText(getString(R.string.simharasi));
            case 5 -> rasiSubtitle.setText(getString(R.string.kanyarasi));
            case 6 -> rasiSubtitle.setText(getString(R.string.tulaarasi));
            case 7 -> rasiSubtitle.setText(getString(R.string.vruschikarasi));
            case 8 -> rasiSubtitle.setText(getString(R.string.dhanassurasi));
            case 9 -> rasiSubtitle.setText(getString(R.string.makararasi));
            case 10 -> rasiSubtitle.setText(getString(R.string.kumbharasi));
            case 11 -> rasiSubtitle.setText(getString(R.string.meenarasi));
            default -> rasiSubtitle.setText(getString(R.string.please_update));
        }

    }

    /**
     * Runs only when the data is ready. It must come before any refresh, because it assigns
     * calendarView, month, year and previousMonth, which every refresh reads.
     */
    public void setupCalendar() {
        AppInitializer.initialize(this);
        /*
        Banner ads Setup
         */

        int[] adResId = {
                R.id.adView1, R.id.adView2,
                R.id.adView3, R.id.adView4, R.id.adView5,R.id.adView6,
                R.id.adView7,R.id.adView8,R.id.adView9
        };
        // Each listener is attached before loadAd, so its onAdLoaded, which makes that same id
        // visible, is in place when the ad arrives.
        for (int id : adResId){
            ((AdView)findViewById(id)).setAdListener(new AdLoadedVisibilityListener(this,id));
            AdView adView = findViewById(id) ;
            adView.loadAd(new AdRequest.Builder().build());
        }

        /*
        Rasi Click listeners
         */
        month = new Date().getMonth();
        // Copying month into previousMonth makes the first refreshCalendar see no change, so it
        // neither hides panels nor shows the snackbar.
        previousMonth = month;
        // getYear counts from 1900, so adding 1900 gives the full year; for example, 122 becomes
        // 2022.
        year = new Date().getYear() + 1900;

        // One listener serves all sixteen views, and onRasiTouch picks the action from the view
        // id. It runs for every motion event it receives, not only for a finished tap.
        View.OnTouchListener touchListene = (view, motionEvent) -> onRasiTouch(this, view, motionEvent);
        findViewById(R.id.rasiMesham).setOnTouchListener(touchListene);
        findViewById(R.id.rasiVruschikam).setOnTouchListener(touchListene);
        findViewById(R.id.rasiMithunam).setOnTouchListener(touchListene);
        findViewById(R.id.rasiKarkadakam).setOnTouchListener(touchListene);
        findViewById(R.id.rasiSimham).setOnTouchListener(touchListene);
        findViewById(R.id.rasiKanyam).setOnTouchListener(touchListene);
        findViewById(R.id.rasiTula).setOnTouchListener(touchListene);
        findViewById(R.id.rasiVrushabham).setOnTouchListener(touchListene);
        findViewById(R.id.rasiDhanassu).setOnTouchListener(touchListene);
        findViewById(R.id.rasiMakaram).setOnTouchListener(touchListene);
        findViewById(R.id.rasiMeenam).setOnTouchListener(touchListene);
        findViewById(R.id.rasiKumbam).setOnTouchListener(touchListene);
        findViewById(R.id.vehiclePurchase).setOnTouchListener(touchListene);
        findViewById(R.id.marriage).setOnTouchListener(touchListene);
        findViewById(R.id.namakarana).setOnTouchListener(touchListene);
        findViewById(R.id.grihaPravesham).setOnTouchListener(touchListene);
        /*
        Setting up the calendar view
         */
        String prefTheme = PreferenceManager.getDefaultSharedPreferences(this).getString("prefTheme","4");
        calendarView = findViewById(R.id.calendarView);

        // The calendar allows dates only from 1 January 2022 to 31 December 2022. Months are
        // passed 0-based here, as in the rest of this class, so 11 is December.
        MaterialCalendarView.StateBuilder b = calendarView.state().edit();
        CalendarDay min = new CalendarDay(2022,0,1) ;
        CalendarDay max = new CalendarDay(2022,11,31) ;
        b.setMinimumDate(min);
        b.setMaximumDate(max);
        b.commit();

        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_days)));
        calendarView.setTitleFormatter(new RefreshTitleProvider(this,prefTheme));
        calendarView.setTopbarVisible(false);

        // Both listeners go to the static handlers, which update month and year before refreshing.
        calendarView.setOnMonthChangedListener((widget, date) -> onMonthChanged(this, widget, date));
        calendarView.setOnDateChangedListener((widget, date, selected) -> onDateChanged(this, widget, date, selected));


        // Themes "2" and "3" add the mode 0 decorator, which paints every day white. The fallback
        // theme "4" adds nothing here.
        if ("2".equals(prefTheme) || "3".equals(prefTheme) ){
            SpecialDayDecorator redDec = new SpecialDayDecorator(this,0);
            calendarView.addDecorator(redDec);
        }
        // The holiday and Sunday decorators need calendarView and month, both of which are set
        // above.
        refreshHolidayDecorators();

        calendarView.setCurrentDate(CalendarDay.today(),true);
        MaterialCalendarView mc = calendarView;
        CalendarDay calendarDay= CalendarDay.today();
        // The selection is cleared and today is selected, so the panchangam filled next matches
        // the highlighted day.
        mc.clearSelection();
        if (calendarDay != null){
            mc.setDateSelected(calendarDay,true);
        }
        calendarView.setDateSelected(CalendarDay.today(),true);
        // showPanchangam runs before refreshCalendar. Because previousMonth equals month at this
        // point, the refresh does not hide the panel it just filled.
        showPanchangam(CalendarDay.today());
        refreshCalendar();
        BottomNavigationView bm = findViewById(R.id.bottom_navigation) ;
        bm.setOnNavigationItemSelectedListener(item -> onNavigationItemSelected(this, item));
        AppActions.initNavigation(this);
        AppActions.scheduleDailyAlarm(this);
    }
    /**
     * Switches between the four tab layouts by toggling fullcontent, table_normal_days, rasiPhalam
     * and muhurtamArea. It returns true even for an unmatched id, so the tapped item is shown as
     * selected.
     */
    public static boolean onNavigationItemSelected(MainActivity a, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.vehicle_purchase) {
            ViewUtils.setVisibility(a, R.id.fullcontent, View.VISIBLE, R.id.table_normal_days, View.GONE);
            ViewUtils.setVisibility(a,R.id.rasiPhalam,View.GONE,R.id.muhurtamArea,View.GONE);
            // Mode 0 fills the muhurtam table with the vehicle purchase entries for the static
            // month and year.
            a.showMuhurtams(0);
            a.findViewById(R.id.vehiclePurchase).setPressed(true);
        } else if (itemId == R.id.calendar) {
            ViewUtils.setVisibility(a, R.id.fullcontent, View.GONE, R.id.table_normal_days, View.VISIBLE);
            ViewUtils.setVisibility(a,R.id.rasiPhalam,View.GONE,R.id.muhurtamArea,View.GONE);
        } else if (itemId == R.id.muhurtams) {
            ViewUtils.setVisibility(a, R.id.fullcontent, View.GONE, R.id.table_normal_days, View.GONE);
            ViewUtils.setVisibility(a,R.id.rasiPhalam,View.GONE,R.id.muhurtamArea,View.VISIBLE);
            a.findViewById(R.id.vehiclePurchase).setPressed(true);
            // resetButtonStates clears the pressed flag set just above, so the later setPressed
            // call after showMuhurtams is the one that stays.
            a.resetButtonStates();
            a.showMuhurtams(0);
            a.findViewById(R.id.vehiclePurchase).setPressed(true);
        } else if (itemId == R.id.rasiphalam) {
            ViewUtils.setVisibility(a, R.id.fullcontent, View.GONE, R.id.table_normal_days, View.GONE);
            ViewUtils.setVisibility(a,R.id.rasiPhalam,View.VISIBLE,R.id.muhurtamArea,View.GONE);
            a.resetButtonStates();
            // The rasi tab always starts at index 0, which resets rasiIndex, and the matching
            // first button is pressed.
            a.showRasiPhalam(0);
            a.findViewById(R.id.rasiMesham).setPressed(true);
        }
        return true;
    }
    /**
     * Does not wrap, so refreshCalendar attaches the wrapping variant instead.
     */
    public static void goToPreviousMonth(MainActivity a,View view){
        previousMonth = month;
        a.month = month - 1 ;
        a.refreshCalendar();
    }
    /**
     * Records the old month, steps back one month and wraps across the year boundary, so month 0
     * of 2023 becomes month 11 of 2022. month is static, so a.month writes the shared field.
     */
    public static void goToPreviousMonthWrapping(MainActivity a,View view){
        previousMonth = month;
        a.month = month - 1 ;
        if (a.month < 0) {
            a.month = 11;
            a.year--;
        }
        a.refreshCalendar();
    }
    /**
     * Does not wrap, so refreshCalendar attaches the wrapping variant instead.
     */
    public static void goToNextMonth(MainActivity a,View view){
        previousMonth = month;
        a.month = month + 1;
        a.refreshCalendar();
    }

    /**
     * Steps forward one month, so month 11 of 2021 becomes month 0 of 2022, and then refreshes the
     * whole screen.
     */
    public static void goToNextMonthWrapping(MainActivity a,View view){
        previousMonth = month;
        a.month = month + 1 ;
        if (a.month > 11) {
            a.month = 0;
            a.year++;
        }
        a.refreshCalendar();
    }
    /**
     * previousMonth changes only when the tapped day lies in another month, and the selection flag
     * is ignored. refreshCalendar runs first because a month change hides the panchangam, and
     * showPanchangam then shows it again for the tapped day.
     */
    public static void onDateChanged(MainActivity a,MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean b){
        int pm = calendarDay.getMonth();

        if (pm != a.month) {
            previousMonth = a.month;
            a.month = calendarDay.getMonth();
        }
        // year is updated before showPanchangam, whose lookup uses the static year.
        if (calendarDay.getYear() != a.year)
            a.year = calendarDay.getYear();
        a.refreshCalendar();
        a.showPanchangam(calendarDay);
    }
    /**
     * Called when the calendar pages to another month. previousMonth is always set here, so
     * refreshCalendar hides the day panels whenever the month number actually differs.
     */
    public static void onMonthChanged(MainActivity a,MaterialCalendarView widget, CalendarDay date) {
        previousMonth = a.month;
        a.month = date.getMonth();
        a.year = date.getYear();
        a.refreshCalendar();
    }
    /**
     * Each call adds a new HolidayDecorator for the current month and a mode 1
     * SpecialDayDecorator. Earlier ones stay attached, and both kinds compare against the static
     * month on every check.
     */
    private void refreshHolidayDecorators(){
        Festival festival = new Festival();
        Set<CalendarDay> holidays = festival.holidayInit(month);
        HolidayDecorator holidayDec = new HolidayDecorator(this,holidays);
        calendarView.addDecorator(holidayDec);
        SpecialDayDecorator redLineDec = new SpecialDayDecorator(this,1);
        calendarView.addDecorator(redLineDec);
    }

    /**
     * The lookup key is the day of year of the selected day together with the static year; for
     * example, 1 February gives day 32. A null result leaves every panel as it was.
     */
    private void showPanchangam(CalendarDay calendarDay){
        Calendar calendar = calendarDay.getCalendar();
        int dayOfYear =calendar.get(Calendar.DAY_OF_YEAR);
        Panchangam p = new Panchangam();
        Panchangam panchangam = p.getPanchangam(dayOfYear,year);
        if (panchangam != null){
            findViewById(R.id.panchangam).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.details_panchangam)).setText(panchangam.getDetails().replaceAll("\\\\n","\n"));

            Festival festival = new Festival();
            // Looks up the festival for that exact day. A null result shows the na text and hides
            // the main festival row.
            Festival festivalDay = festival.getFestivals(calendarDay);
            String festivalName;
            if (festivalDay == null) {
                festivalName = getResources().getString(R.string.na);
                findViewById(R.id.main_festival_ll).setVisibility(View.GONE);
            }
            else {
                festivalName = festivalDay.getFestName().replaceAll("\\\\n", "\n");
                if (festivalDay.isMain()) {
                    findViewById(R.id.main_festival_ll).setVisibility(View.VISIBLE);
                    TextView mainFestTV = findViewById(R.id.main_festival);
                    // Saved for openGreetingsActivity. It keeps the last main festival even after
                    // a day without one is selected.
                    mainFestivalName = festivalDay.getMainFestivalName();
                    // The festival name is wrapped in an HTML font tag with colour #000, so it
                    // renders black after the label.
                    mainFestTV.setText(Html.fromHtml(String.format("%s : <font color=\"#000\">%s</font>", getString(R.string.main_festival),festivalDay.getMainFestivalName())));
                    mainFestTV.setTextSize(24);
                } else {
                    findViewById(R.id.main_festival_ll).setVisibility(View.GONE);
                }
            }
            ((TextView) findViewById(R.id.details_fesitval)).setText(festivalName);

            ((TextView) findViewById(R.id.details_anadadiyogam)).setText(panchangam.getAnadadiyogam().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_badtime)).setText(panchangam.getBadtime().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_goodtime)).setText(panchangam.getGoodtime().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_rasi)).setText(panchangam.getRasi().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_thidi)).setText(panchangam.getThidi().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_yogam)).setText(panchangam.getYogam().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_chandrashtama)).setText(panchangam.getChandrashtama().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_chandramasam)).setText(panchangam.getChandramasam().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_gamanam)).setText(panchangam.getGamanam().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_karanam)).setText(panchangam.getKaranam().replaceAll("\\\\n","\n"));
            ((TextView) findViewById(R.id.details_nakshtram)).setText(panchangam.getNakshatram().replaceAll("\\\\n","\n"));
            // Same newline replacement; the result decides below whether the others row is shown
            // at all.
            String others = panchangam.getOthers().replaceAll("\\\\n","\n");
            // An empty value hides both the text and its surrounding layout; a value shows them again.
            if (others.equals("")){
                ViewUtils.setVisibility(this,R.id.others,View.GONE,R.id.others_layout,View.GONE);
            } else {
                ViewUtils.setVisibility(this,R.id.others,View.VISIBLE,R.id.others_layout,View.VISIBLE);
                ((TextView) findViewById(R.id.others)).setText(others);
            }
            // Uses the same empty-hides, value-shows rule as the others field, applied to
            // tamilyogam and its layout.
            String tamilyogam = panchangam.getTamilyoga().replaceAll("\\\\n","\n");
            if (tamilyogam.equals("")){
                ViewUtils.setVisibility(this,R.id.tamilyogam,View.GONE,R.id.tamilyogam_layout,View.GONE);
            } else {
                ViewUtils.setVisibility(this,R.id.tamilyogam,View.VISIBLE,R.id.tamilyogam_layout,View.VISIBLE);
                ((TextView) findViewById(R.id.tamilyogam)).setText(tamilyogam);
            }


        }
    }
    /**
     * Needs at least three strings, placed in the date, day and details columns. Fewer than three
     * throws ArrayIndexOutOfBoundsException.
     */
    private View createTableRow(String... s){
        TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.festival_items, null);
        int i = 0;
        ((TextView) row.findViewById(R.id.date)).setText(s[i]);
        ((TextView) row.findViewById(R.id.day)).setText(s[i+1]);
        ((TextView) row.findViewById(R.id.details)).setText(s[i+2]);
        return row;
    }
    /**
     * m selects the list: 0 is vehicle purchase, 1 griha pravesham, 2 namakarana, and any other
     * value marriage. The header reuses the festival columns, so the start time sits under the
     * goodtime title, the end time under day and the nakshatra under nakshtram.
     */
    private void showMuhurtams(int m) {

        TableLayout tl = findViewById(R.id.table);
        tl.removeAllViews();
        String goodtime = getString(R.string.goodtime);
        String day = getString(R.string.day);
        String nakshtram = getString(R.string.nakshtram);
        View tableRow = createTableRow(goodtime,day,nakshtram);
        tl.addView(tableRow);
        Muhurtam mg = new Muhurtam();
        Muhurtam m1[];
        switch (m){
            case 0 /*vehicle purchase*/: m1 = mg.getVehiclePurchaseMuhurtams(month,year);break;
            case 1 /*Griha Pravesham*/: m1 = mg.getGrihaPraveshaMuhurtams(month,year);break;
            case 2 /*Namakarana*/: m1 = mg.getNamakaranaMuhurtams(month,year);break;
            default : m1 = mg.getMarriageMuhurtams(month,year);
        }
        for(Muhurtam m2 : m1 ){
            TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.festival_items, null);
            ((TextView) row.findViewById(R.id.date)).setText(m2.getStartTime());
            ((TextView) row.findViewById(R.id.day)).setText(m2.getEndTime());
            ((TextView) row.findViewById(R.id.details)).setText(m2.getNakshatra());
            tl.addView(row);
        }

    }
    /**
     * Clears every pressed state, then maps the id: the twelve rasi buttons go to indices 0 to 11,
     * and the four muhurtam buttons go to showMuhurtams modes. Every branch presses the touched
     * view and returns true, which consumes the event.
     */
    public static boolean onRasiTouch(MainActivity a,View view, MotionEvent motionEvent){
        a.resetButtonStates();
        int id = view.getId() ;
        if(id == R.id.rasiMesham ){
            a.showRasiPhalam(0);
        } else if(id == R.id.rasiVrushabham){
            a.showRasiPhalam(1);
        } else if(id == R.id.rasiMithunam){
            a.showRasiPhalam(2);
        } else if(id == R.id.rasiKarkadakam){
            a.showRasiPhalam(3);
        }  else if(id == R.id.rasiSimham){
            a.showRasiPhalam(4);
        } else if(id == R.id.rasiKanyam){
            a.showRasiPhalam(5);
        }  else if(id == R.id.rasiTula){
            a.showRasiPhalam(6);
        } else if(id == R.id.rasiVruschikam){
            a.showRasiPhalam(7);
        }  else if(id == R.id.rasiDhanassu){
            a.showRasiPhalam(8);
        } else if(id == R.id.rasiMakaram){
            a.showRasiPhalam(9);
        }  else if(id == R.id.rasiKumbam){
            a.showRasiPhalam(10);
        } else if(id == R.id.rasiMeenam){
            a.showRasiPhalam(11);
        } else if(id == R.id.vehiclePurchase){
            // Vehicle purchase, griha pravesham and marriage return early after pressing.
            // Namakarana and the rasi buttons reach the shared tail, which has the same effect.
            a.showMuhurtams(0);
            view.setPressed(true);
            return true;
        } else if(id == R.id.grihaPravesham){
            a.showMuhurtams(1);
            view.setPressed(true);
            return true;
        } else if(id == R.id.marriage){
            a.showMuhurtams(3);
            view.setPressed(true);
            return true;
        } else if(id == R.id.namakarana){
            a.showMuhurtams(2);
        }
        view.setPressed(true);
        return true;
    }
    /**
     * Clears the pressed state on all sixteen buttons, so only the one set next stays highlighted.
     */
    private void resetButtonStates(){
        findViewById(R.id.rasiMesham).setPressed(false);
        findViewById(R.id.rasiVrushabham).setPressed(false);
        findViewById(R.id.rasiMithunam).setPressed(false);
        findViewById(R.id.rasiKarkadakam).setPressed(false);
        findViewById(R.id.rasiSimham).setPressed(false);
        findViewById(R.id.rasiKanyam).setPressed(false);
        findViewById(R.id.rasiTula).setPressed(false);
        findViewById(R.id.rasiVruschikam).setPressed(false);
        findViewById(R.id.rasiDhanassu).setPressed(false);
        findViewById(R.id.rasiMakaram).setPressed(false);
        findViewById(R.id.rasiKumbam).setPressed(false);
        findViewById(R.id.rasiMeenam).setPressed(false);
        findViewById(R.id.vehiclePurchase).setPressed(false);
        findViewById(R.id.marriage).setPressed(false);
        findViewById(R.id.namakarana).setPressed(false);
        findViewById(R.id.grihaPravesham).setPressed(false);

    }
    public void installWhatsappSticker(View view) {
    }

    /**
     * Opens the image screen with type Greetings and the last main festival name, which is empty
     * if no main festival day has been shown yet.
     */
    public void openGreetingsActivity(View view) {
        Intent imageIntent = new Intent(MainActivity.this,ImageLoadActivity.class);
        imageIntent.putExtra("type","Greetings");
        imageIntent.putExtra("festivalName",mainFestivalName);
        startActivity(imageIntent);
    }
}

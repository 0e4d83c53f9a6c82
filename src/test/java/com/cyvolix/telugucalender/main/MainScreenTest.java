/*
 * Drives the main calendar screen under Robolectric by calling the activity's static month and
 * date handlers directly, instead of swiping the calendar widget, and then reading back text,
 * visibility and table rows. Most tests take an activity from seededMainActivity and call
 * showMonth first. They do this because the festival table, the decorators, the arrows and the
 * muhurtam and rasi sections all depend on the month last passed to onMonthChanged. Expected
 * muhurtam and rasi texts are read from the same data classes the screen uses, so those tests
 * check wiring rather than the data itself. Only the first test starts without saved rows and
 * waits for seeding to finish.
 */
package com.cyvolix.telugucalender.main;

import static com.cyvolix.telugucalender.TestSupport.seededMainActivity;
import static com.cyvolix.telugucalender.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvolix.telugucalender.ImageLoadActivity;
import com.cyvolix.telugucalender.R;
import com.cyvolix.telugucalender.main.data.Festival;
import com.cyvolix.telugucalender.main.data.GenericRasiPhalam;
import com.cyvolix.telugucalender.main.data.Muhurtam;
import com.cyvolix.telugucalender.main.data.Panchangam;
import com.cyvolix.telugucalender.main.data.Rasi;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orm.SugarRecord;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric gives each test its own application and database, which is why the first test finds
 * nothing saved and can watch the seeding happen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Reads a TextView's text as a String so it can be compared with equals; a view of another
     * type at this id would throw ClassCastException.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Passes the first day of the month in 2022 to the activity's month handler; months are
     * zero-based, so the tests pass 0 for January and 11 for December.
     */
    private static void showMonth(MainActivity a, int month) {
        MainActivity.onMonthChanged(a, a.findViewById(R.id.calendarView), new CalendarDay(2022, month, 1));
    }

    /**
     * Sends only ACTION_DOWN at (0, 0) and no ACTION_UP, so the view stays pressed afterwards; the
     * muhurtam test relies on this when it checks isPressed.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void firstStartShowsTheBannerSeedsTheDataThenSetsUpTheCalendar() {
        // With nothing saved yet, the activity must show the downloading banner and hide the
        // calendar area while seeding runs.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.downloading_banner).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.calArea).getVisibility());
        // The month-year label is filled only after setup completes, so waitFor polls it instead
        // of sleeping; once it is filled, the spinner must be gone and the calendar visible.
        waitFor(() -> text(first, R.id.monthYear).length() > 0);
        assertEquals(View.GONE, first.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.calendarView).getVisibility());
        // These counts are the sizes of the seeded sets, so changing the seed data means changing
        // these numbers too.
        assertEquals(11, SugarRecord.count(Panchangam.class));
        assertEquals(16, SugarRecord.count(Festival.class));
        assertEquals(24, SugarRecord.count(GenericRasiPhalam.class));
        assertEquals(36, SugarRecord.count(Rasi.class));
        assertEquals(24, SugarRecord.count(Muhurtam.class));
        // the banners' ads load at once in the stand-in and show their views
        assertEquals(View.VISIBLE, first.findViewById(R.id.adView9).getVisibility());

        // A second activity finds the rows already saved, so its banner stays hidden and its label
        // is filled without any waiting.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.downloading_banner).getVisibility());
        assertTrue(text(later, R.id.monthYear).length() > 0);
    }

    @Test
    public void pickingADayShowsItsPanchangamAndMainFestival() {
        MainActivity a = seededMainActivity();
        MaterialCalendarView calendar = a.findViewById(R.id.calendarView);
        // The final true is the selected flag that the calendar library's date listener receives
        // for a tapped day.
        MainActivity.onDateChanged(a, calendar, new CalendarDay(2022, 0, 14), true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.panchangam).getVisibility());
        assertEquals("మకర సంక్రాంతి", text(a, R.id.details_fesitval));
        // Checks that the panchangam text keeps the grouping comma in 1,943 and the line break
        // before the month name.
        assertTrue(text(a, R.id.details_panchangam).contains("శక సంవత్సరం 1,943\nపుష్య"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_festival_ll).getVisibility());
        assertTrue(text(a, R.id.main_festival).contains("సంక్రాంతి"));
        // Kept so the next step can show that a day without data leaves the thidi text as it was.
        String thidi = text(a, R.id.details_thidi);

        // no data for 3 January: what was shown stays
        MainActivity.onDateChanged(a, calendar, new CalendarDay(2022, 0, 3), true);
        assertEquals(thidi, text(a, R.id.details_thidi));

        // a day without a festival, with empty others
        MainActivity.onDateChanged(a, calendar, new CalendarDay(2022, 0, 1), true);
        // The festival line still shows this day's text, but the main festival row hides, and the
        // others block hides because its text is empty.
        assertEquals("ఆంగ్ల నూతన సంవత్సరం", text(a, R.id.details_fesitval));
        assertEquals(View.GONE, a.findViewById(R.id.main_festival_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.others_layout).getVisibility());

        // the next day has others and a Tamil yogam again
        MainActivity.onDateChanged(a, calendar, new CalendarDay(2022, 0, 2), true);
        // A day with data shows both blocks again, so a GONE set on the previous day must not
        // stick.
        assertEquals(View.VISIBLE, a.findViewById(R.id.others_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tamilyogam_layout).getVisibility());
    }

    @Test
    public void theMainFestivalBannerOpensItsGreetings() {
        MainActivity a = seededMainActivity();
        // Month index 9 is October, and this day's main festival name is what the click must pass
        // on.
        MainActivity.onDateChanged(a, a.findViewById(R.id.calendarView), new CalendarDay(2022, 9, 5), true);
        a.findViewById(R.id.main_festival_ll).performClick();
        // getNextStartedActivity returns the intent the click started without running the
        // greetings screen; its extras must carry the festival name and the fixed type Greetings.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageLoadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("దసరా", started.getStringExtra("festivalName"));
        assertEquals("Greetings", started.getStringExtra("type"));
    }

    @Test
    public void theMonthsFestivalsAndTheMainOnlySwitch() {
        MainActivity a = seededMainActivity();
        showMonth(a, 0);
        TableLayout table = a.findViewById(R.id.festival_table);
        // A header plus six January festival rows; the row at index 4 is the fourteenth.
        assertEquals(7, table.getChildCount());
        TableRow header = (TableRow) table.getChildAt(0);
        assertEquals(a.getString(R.string.festival_row_title), ((TextView) header.findViewById(R.id.details)).getText().toString());
        TableRow sankranti = (TableRow) table.getChildAt(4);
        // The date column joins the day, the month name and, after a comma, the year; the day
        // column holds the weekday name.
        assertEquals("14 జనవరి,2022", ((TextView) sankranti.findViewById(R.id.date)).getText().toString());
        assertEquals("శుక్రవారం", ((TextView) sankranti.findViewById(R.id.day)).getText().toString());

        SwitchCompat mainOnly = a.findViewById(R.id.simpleSwitch);
        // setChecked fires the switch listener at once, so the table is rebuilt before the next
        // line as a header plus three main festivals, and the switch label changes to the on text.
        mainOnly.setChecked(true);
        assertEquals(4, table.getChildCount());
        assertEquals(a.getString(R.string.my_switch_on), mainOnly.getText().toString());
    }

    @Test
    public void holidaysAndSundaysOfTheShownMonthAreDecorated() {
        MainActivity a = seededMainActivity();
        showMonth(a, 0);
        // holidayInit(0) supplies January's holidays: the fourteenth is marked and the fifteenth
        // is not.
        HolidayDecorator holidays = new HolidayDecorator(a, new Festival().holidayInit(0));
        assertTrue(holidays.shouldDecorate(new CalendarDay(2022, 0, 14)));
        assertFalse(holidays.shouldDecorate(new CalendarDay(2022, 0, 15)));
        // Built with 1, the value of Calendar.SUNDAY, the decorator marks day 2 (a Sunday of the
        // shown month) but not day 3 (a Monday). It also skips February's day 6, a Sunday outside
        // the shown month.
        SpecialDayDecorator sundays = new SpecialDayDecorator(a, 1);
        assertTrue(sundays.shouldDecorate(new CalendarDay(2022, 0, 2)));
        assertFalse(sundays.shouldDecorate(new CalendarDay(2022, 0, 3)));
        assertFalse(sundays.shouldDecorate(new CalendarDay(2022, 1, 6)));
        // Built with 0, the decorator accepts a day from the month after the shown one, which the
        // decorator built with 1 refuses.
        assertTrue(new SpecialDayDecorator(a, 0).shouldDecorate(new CalendarDay(2022, 1, 7)));
    }

    @Test
    public void theArrowsMoveByAMonthWithin2022AndWrapOutsideIt() {
        MainActivity a = seededMainActivity();
        showMonth(a, 0);
        // In January of 2022 the back arrow is disabled; one step forward moves to February and
        // enables it.
        assertFalse(a.findViewById(R.id.previousMonth).isEnabled());
        a.findViewById(R.id.nextMonth).performClick();
        assertEquals("ఫిబ్రవరి 2022", text(a, R.id.monthYear));
        assertTrue(a.findViewById(R.id.previousMonth).isEnabled());
        a.findViewById(R.id.nextMonth).performClick();
        assertEquals("మార్చి 2022", text(a, R.id.monthYear));
        a.findViewById(R.id.previousMonth).performClick();
        assertEquals("ఫిబ్రవరి 2022", text(a, R.id.monthYear));

        showMonth(a, 11);
        // December mirrors January: the forward arrow is disabled while the back arrow still moves
        // one month.
        assertFalse(a.findViewById(R.id.nextMonth).isEnabled());
        a.findViewById(R.id.previousMonth).performClick();
        assertEquals("నవంబర్ 2022", text(a, R.id.monthYear));

        // a device clock in another year starts on its own month
        MainActivity.onMonthChanged(a, a.findViewById(R.id.calendarView), new CalendarDay(2023, 11, 1));
        // Outside 2022 neither arrow is blocked and the year rolls over, going from December 2023
        // to January 2024 and back again.
        a.findViewById(R.id.nextMonth).performClick();
        assertEquals("జనవరి 2024", text(a, R.id.monthYear));
        a.findViewById(R.id.previousMonth).performClick();
        assertEquals("డిసెంబర్ 2023", text(a, R.id.monthYear));
    }

    @Test
    public void eachMuhurtamButtonShowsItsOwnKind() {
        MainActivity a = seededMainActivity();
        showMonth(a, 0);
        BottomNavigationView bottom = a.findViewById(R.id.bottom_navigation);
        // setSelectedItemId runs the same selection listener as a tap, so the muhurtam area
        // becomes visible.
        bottom.setSelectedItemId(R.id.muhurtams);
        assertEquals(View.VISIBLE, a.findViewById(R.id.muhurtamArea).getVisibility());
        TableLayout table = a.findViewById(R.id.table);
        int[] buttons = {R.id.vehiclePurchase, R.id.grihaPravesham, R.id.marriage, R.id.namakarana};
        // Expected results come straight from the Muhurtam queries for January 2022, one per
        // button and in the same order as buttons.
        Muhurtam[][] expected = {new Muhurtam().getVehiclePurchaseMuhurtams(0, 2022), new Muhurtam().getGrihaPraveshaMuhurtams(0, 2022),
                new Muhurtam().getMarriageMuhurtams(0, 2022), new Muhurtam().getNamakaranaMuhurtams(0, 2022)};
        for (int i = 0; i < buttons.length; i++) {
            // Each touch must leave its own button pressed and refill the table with three
            // children, with the first result at index 1. That row is compared with the first
            // result of the matching kind, so a button wired to the wrong query fails.
            touch(a.findViewById(buttons[i]));
            assertTrue(a.findViewById(buttons[i]).isPressed());
            assertEquals(3, table.getChildCount());
            TableRow first = (TableRow) table.getChildAt(1);
            assertEquals(expected[i][0].getStartTime(), ((TextView) first.findViewById(R.id.date)).getText().toString());
        }
    }

    @Test
    public void eachRasiShowsItsPhalamOrAskForAnUpdate() {
        MainActivity a = seededMainActivity();
        // Month index 3 is April, which falls in the 2022 phalam year whose name the generic title
        // must contain.
        showMonth(a, 3);
        ((BottomNavigationView) a.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.rasiphalam);
        assertEquals("మేషం", text(a, R.id.rasiTitle));
        // Kanyam is rasi index 5 in every lookup below; note that getRasiPadams takes the rasi
        // first and the year second, unlike the other two lookups.
        touch(a.findViewById(R.id.rasiKanyam));
        assertEquals("కన్య", text(a, R.id.rasiTitle));
        assertEquals(a.getString(R.string.kanyarasi), text(a, R.id.rasiSubtitle));
        assertEquals(new Rasi().getMonthlyRasiPhalam(3, 2022, 5), text(a, R.id.rasiMonthly));
        assertEquals(new GenericRasiPhalam().getGenericRasiPhalam(2022, 5), text(a, R.id.rasiGeneric));
        assertEquals(new GenericRasiPhalam().getRasiPadams(5, 2022), text(a, R.id.rasiPadams));
        assertTrue(text(a, R.id.genericPhalamTitle).contains("శుభకృత్"));

        // February belongs to the 2021 phalam year, which has no monthly phalam for it
        showMonth(a, 1);
        // The chosen rasi survives the month change and only its texts reload: the monthly text
        // falls back to please_update, and the generic text is read for 2021.
        assertEquals("కన్య", text(a, R.id.rasiTitle));
        assertEquals(a.getString(R.string.please_update), text(a, R.id.rasiMonthly));
        assertEquals(new GenericRasiPhalam().getGenericRasiPhalam(2021, 5), text(a, R.id.rasiGeneric));
    }

    @Test
    public void theBottomNavigationSwitchesItsFourSections() {
        MainActivity a = seededMainActivity();
        BottomNavigationView bottom = a.findViewById(R.id.bottom_navigation);
        // Each pair is a menu item and the one area it should show; the vehicle purchase item maps
        // to fullcontent and the calendar item to table_normal_days.
        int[][] sections = {
                {R.id.vehicle_purchase, R.id.fullcontent},
                {R.id.muhurtams, R.id.muhurtamArea},
                {R.id.rasiphalam, R.id.rasiPhalam},
                {R.id.calendar, R.id.table_normal_days}};
        int[] all = {R.id.fullcontent, R.id.table_normal_days, R.id.muhurtamArea, R.id.rasiPhalam};
        // All four areas are checked for every item, so an area left visible by the previous item
        // fails; ending on the calendar item leaves the calendar section showing.
        for (int[] section : sections) {
            bottom.setSelectedItemId(section[0]);
            for (int id : all) {
                assertEquals(id == section[1] ? View.VISIBLE : View.GONE, a.findViewById(id).getVisibility());
            }
        }
    }
}

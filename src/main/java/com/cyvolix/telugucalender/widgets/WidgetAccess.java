/*
 * Fills a home-screen widget with today's Panchangam details and handles its two click actions.
 * onUpdate looks up today's entry by day of year and year. It trims the fields with splitField,
 * extractValue and shortenNames, then writes them as text, or as bitmaps drawn by renderText
 * before Lollipop. Each update wires the refresh button and the date-month view to broadcasts back
 * to this class. onReceive routes those broadcasts: one action starts MainActivity and the other
 * runs WidgetUpdateTask.
 */
package com.cyvolix.telugucalender.widgets;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cyvolix.telugucalender.R;
import com.cyvolix.telugucalender.main.MainActivity;
import com.cyvolix.telugucalender.main.data.Festival;
import com.cyvolix.telugucalender.main.data.Panchangam;

import java.util.Calendar;
import java.util.Date;

import jaltalix.DbSeeder;

public class WidgetAccess extends AppWidgetProvider {

    // keeps the part before "-" of every entry and joins them with "/"
    private String shortenNames(String names) {
        if (names==null) return "";
        // The pattern is an escaped regex for a literal backslash followed by n, so entries are
        // split on that two-character sequence, not on a real newline; e.g. A-x\nB-y written with
        // a literal backslash gives A/B.
        String[] nakshatralu = names.split("\\\\n");
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : nakshatralu) {
            String[] tempSplit = s.split("-");
            // An entry made only of dashes splits to an empty array and is skipped.
            if (tempSplit.length > 0) {
                stringBuilder.append(tempSplit[0]).append("/");
            }
        }
        String s = stringBuilder.toString();
        if (s != null && s.length() > 0) {
            // Drops the trailing slash; an empty result stays empty.
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            RemoteViews mView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            CalendarDay calendarDate = CalendarDay.today();
            // The day comes from CalendarDay but the year from Date; getYear() counts from 1900,
            // so 124 becomes 2024.
            int dayOfYear = calendarDate.getCalendar().get(Calendar.DAY_OF_YEAR);
            //get current year
            int year = new Date().getYear() + 1900;
            Panchangam panchangam = new Panchangam().getPanchangam(dayOfYear, year);
            if (panchangam == null) {
                // With no entry for today nothing is written to the text views, but the click
                // handlers below are still attached and the widget is still pushed.
                new DbSeeder(context).isDatabaseReady();
            }else {
                String details = panchangam.getDetails();
                // Turns literal backslash-n sequences into real newlines, which the later splits
                // on the regex \n rely on.
                details = details.replaceAll("\\\\n", "\n");
                // Keeps the text before the first dash, or an empty string if the field is
                // missing.
                String tithi = splitField(panchangam.getThidi(),"-",1);
                String nakshatram = shortenNames(panchangam.getNakshatram());
                // Reads the value that follows the given label in details, trimmed as extractValue
                // describes; it fills the first slot of the format below.
                String sunRiseAndMoonRise = extractValue( details, "శక సంవత్సరం");
                String yearAndNakshatram = String.format("%s సంవత్సరము, %s నక్షత్రం", sunRiseAndMoonRise, nakshatram);
                // Keeps only the first line of details.
                String sunMoonTimes = splitField(details,"\\n",1);
                String festival = new Festival().getHolidayFestival(calendarDate.getDay(), calendarDate.getMonth(),year);
                // Day of month from the system clock, as plain digits.
                String date = "" + new Date().getDate();
                // The festival view is hidden only when there is no festival text.
                int visibility=View.VISIBLE;
                if (festival.isEmpty()) {visibility = View.GONE;}
                mView.setViewVisibility(R.id.todayFestivalTopText, visibility);
                Log.e("widgetUpdate","Running");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mView.setTextViewText(R.id.todayDateText, "" + date);
                    mView.setTextViewText(R.id.todayFestivalTopText, festival);
                    mView.setTextViewText(R.id.todayThidiText, tithi);
                    mView.setTextViewText(R.id.todayNakshatram, yearAndNakshatram);
                    mView.setTextViewText(R.id.todayTimeText, sunMoonTimes);
                } else {
                    //set images in lower versions
                    mView.setImageViewBitmap(R.id.todayDateText, renderText(date, 30, Color.WHITE));
                    // The view is already hidden when there is no festival, and an empty string
                    // would give a zero-width bitmap.
                    if (!festival.isEmpty())
                        mView.setImageViewBitmap(R.id.todayFestivalTopText, textToBitmap(context, festival));
                    mView.setImageViewBitmap(R.id.todayThidiText, textToBitmap(context, tithi));
                    mView.setImageViewBitmap(R.id.todayNakshatram, textToBitmap(context, yearAndNakshatram));
                    mView.setImageViewBitmap(R.id.todayTimeText, textToBitmap(context, sunMoonTimes));
                }
            }
            //refresh click
            Intent intent = new Intent(context, WidgetAccess.class);
            intent.setAction("myCustomAction");
            intent.putExtra("appWidgetIds", appWidgetIds);
            // Both PendingIntents use request code 0 and flags 0, and they stay distinct only
            // because their actions differ, since intent matching compares the action. The extra
            // carries every id in this update, not just widgetId.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            mView.setOnClickPendingIntent(R.id.todayRefreshButton, pendingIntent);
            //open app click
            Intent openAppIntent = new Intent(context, WidgetAccess.class);
            openAppIntent.setAction("myAction2");
            openAppIntent.putExtra("appWidgetIds", appWidgetIds);
            PendingIntent openAppPendingIntent = PendingIntent.getBroadcast(context, 0, openAppIntent, 0);
            mView.setOnClickPendingIntent(R.id.todayDateMonth, openAppPendingIntent);
            //update widget
            appWidgetManager.updateAppWidget(widgetId, mView);
        }
    }

    /**
     * Splits field on the regex delimiter and returns the part at the 1-based position. A null
     * field or a position past the last part is caught: its stack trace is printed and an empty
     * string is returned. Trailing empty parts are dropped by split.
     */
    private String splitField(String field,String delimiter,int position){
        String splittedField = "";
        try {
            String[] splittedFields = field.split(delimiter);
            splittedField = splittedFields[position-1];
        }catch (Exception e){
            e.printStackTrace();
        }
        return splittedField;
    }

    /**
     * Takes the text after the first occurrence of startElement, then its second space-separated
     * token, then that token's first line, with commas removed. For example, the label followed by
     * " 1946,\nrest" gives 1946: splitting on a space leaves an empty first token and
     * "1946,\nrest" second.
     */
    private String extractValue(String field, String startElement){
        String splittedField = splitField(field,startElement,2);
        splittedField = splitField(splittedField," ",2);
        splittedField = splitField(splittedField,"\\n",1);
        return splittedField.replace(",","");
    }

    private Bitmap textToBitmap(Context context, String text) {
        // The context is unused; the text is drawn white at size 16.
        return renderText(text, 16, Color.WHITE);
    }

    public static Bitmap renderText(String text, float textSize, int textColor) {

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative

        // Width and height round to the nearest pixel by adding 0.5 before truncating, so a
        // 41.6-pixel width becomes 42. The height spans ascent plus descent. An empty string
        // measures zero wide, which Bitmap.createBitmap rejects.
        Bitmap image = Bitmap.createBitmap((int) (paint.measureText(text) + 0.5f),
                (int) (baseline + paint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawing at the negated ascent puts the tops of the tallest glyphs at the bitmap's top
        // edge.
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }


    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        System.out.println("onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first handles the standard widget broadcasts, sending update requests to
        // onUpdate; the custom actions below pass through it.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action != null && action.equals("myAction2")) {
            Intent i = new Intent(context, MainActivity.class);
            // Needed because the activity is started from a receiver's context rather than from an
            // activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (action != null && action.equals("myCustomAction")) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // onReceive runs on the main thread, which AsyncTask.execute requires.
            new WidgetUpdateTask(context, appWidgetManager).execute();
        }
    }
}

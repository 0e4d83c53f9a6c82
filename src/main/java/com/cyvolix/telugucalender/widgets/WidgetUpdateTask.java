/*
 * Runs the widget refresh as an AsyncTask. onPreExecute swaps the refresh button for a progress
 * bar, doInBackground fetches a wallpaper through WallpaperDownloader, and onPostExecute shows any
 * error text and swaps the button back. The views field is created in onPreExecute and reused in
 * onPostExecute, so the task must be started with execute().
 */
package com.cyvolix.telugucalender.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cyvolix.telugucalender.R;

import wallpaper.WallpaperDownloader;

class WidgetUpdateTask extends AsyncTask<String, Void,Object> {
    Context context;
    AppWidgetManager appWidgetManager;
    RemoteViews views;

    @Override
    protected void onPostExecute(Object returnValue) {
        // The background result is read as an error message; an empty string means success and
        // shows no toast.
        String errorMessage = (String) returnValue;
        if (!errorMessage.isEmpty())
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        //Hide Progress After Updating Wallpaper
        views.setViewVisibility(R.id.todayRefreshButton, View.VISIBLE);
        views.setViewVisibility(R.id.todayProgressBar, View.GONE);
        // Passing the provider's ComponentName applies these views to every instance of the widget
        // at once.
        appWidgetManager.updateAppWidget(new ComponentName(context, WidgetAccess.class), views);

    }

    @Override
    protected Object doInBackground(String... params) {
        // Runs off the main thread; the params are ignored.
        return new WallpaperDownloader(context).fetchWallpaper();
    }

    WidgetUpdateTask(Context context, AppWidgetManager appWidgetManager) {
        this.context = context;
        this.appWidgetManager = appWidgetManager;
    }

    @Override
    protected void onPreExecute() {
        views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        //Show Progress
        views.setViewVisibility(R.id.todayRefreshButton, View.GONE);
        views.setViewVisibility(R.id.todayProgressBar, View.VISIBLE);
        appWidgetManager.updateAppWidget(new ComponentName(context, WidgetAccess.class), views);

    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}

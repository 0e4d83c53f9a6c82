/*
 * Shows a grid cell's image download progress on its progress bar as a rounded whole percentage.
 */
package com.cyvolix.telugucalender.greetings.fragments;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public final class DownloadProgressListener implements ImageLoadingProgressListener {
    public final ImageGridHolder holder;

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        // For 512 of 2048 units read, 51200 / 2048 = 25.0, so the bar shows 25.
        this.holder.progressBar.setProgress(Math.round((current * 100.0f) / total));
    }

    public DownloadProgressListener(ImageGridHolder holder) {
        this.holder = holder;
    }
}

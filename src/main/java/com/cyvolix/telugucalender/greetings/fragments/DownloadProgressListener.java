package com.cyvolix.telugucalender.greetings.fragments;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public final class DownloadProgressListener implements ImageLoadingProgressListener {
    public final ImageGridHolder holder;

    @Override
    public final void onProgressUpdate(String str, View view, int i, int i2) {
        // Converts bytes received over total bytes into a percentage, e.g. 512 of 2048 gives 25.
        this.holder.progressBar.setProgress(Math.round((i * 100.0f) / i2));
    }

    public DownloadProgressListener(ImageGridHolder holder) {
        this.holder = holder;
    }
}

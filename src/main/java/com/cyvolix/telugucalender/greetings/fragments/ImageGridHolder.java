/*
 * Holds the image and progress views of one grid cell.
 */
package com.cyvolix.telugucalender.greetings.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvolix.telugucalender.R;

/**
 * The views of one grid cell, kept in the cell's tag.
 */
public final class ImageGridHolder {
    public final ImageView imageView;
    public final ProgressBar progressBar;

    /**
     * Looks up the views once when the cell is inflated, so later binds avoid calling
     * findViewById.
     */
    ImageGridHolder(View cell) {
        this.imageView = cell.findViewById(R.id.image);
        this.progressBar = cell.findViewById(R.id.progress);
    }
}

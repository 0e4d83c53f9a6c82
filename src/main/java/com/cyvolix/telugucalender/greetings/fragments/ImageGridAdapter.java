/*
 * getView reuses recycled cells through the holder in the view tag and resets the progress bar.
 * One shared options object, with placeholders and caching, serves every load.
 */
package com.cyvolix.telugucalender.greetings.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvolix.telugucalender.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The greeting image grid: each cell loads its image through ImageLoader, with a progress bar.
 */
public final class ImageGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<String> urls;
    /**
     * Built once per adapter. It sets loading, empty-URL and failure placeholders, caches in
     * memory and on disk, and decodes to RGB_565, which uses half the memory of ARGB_8888.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
            .showImageForEmptyUri(R.drawable.image_empty).showImageOnFail(R.drawable.image_failed).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public ImageGridAdapter(Activity activity, List<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        // Only new cells are inflated and given a holder. A recycled convertView already carries
        // its holder in the tag.
        if (cell == null) {
            cell = activity.getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
            cell.setTag(new ImageGridHolder(cell));
        }
        ImageGridHolder holder = (ImageGridHolder) cell.getTag();
        // A recycled cell may still show the previous image's progress, so it starts from 0.
        holder.progressBar.setProgress(0);
        // Each bind gets a new listener bound to this cell's holder.
        ImageLoader.getInstance().displayImage(urls.get(position), holder.imageView, options, null, new DownloadProgressListener(holder));
        return cell;
    }
}

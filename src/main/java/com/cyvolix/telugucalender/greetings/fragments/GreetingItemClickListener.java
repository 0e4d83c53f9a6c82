/*
 * Opens the image share screen for a tapped grid cell, passing the URL at the tapped position as
 * the "imageUrl" extra.
 */
package com.cyvolix.telugucalender.greetings.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvolix.telugucalender.ImageShareActivity;

import java.util.ArrayList;

public final class GreetingItemClickListener implements AdapterView.OnItemClickListener {
    public final GreetingsLoader parent;
    /**
     * Position indexes this list directly, so it must hold Strings in the adapter's order;
     * GreetingsLoader passes the very list it gives the adapter.
     */
    public final ArrayList items;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        parent.fragment.startActivity(new Intent(parent.fragment.hostActivity, ImageShareActivity.class).putExtra("imageUrl", (String) items.get(position)));
    }

    public GreetingItemClickListener(GreetingsLoader parent, ArrayList items) {
        this.parent = parent;
        this.items = items;
    }
}

/*
 * Shows a layout with a toolbar whose navigation button closes the screen through
 * ClickDispatcher's kind 0. The theme is applied before the layout is set.
 */
package com.cyvolix.telugucalender;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import actions.AppActions;

public class ImageLoadActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActions.applyTheme(this);
        setContentView(2131558428);
        Toolbar toolbar = findViewById(2131362352);
        toolbar.setNavigationOnClickListener(new ClickDispatcher(this));
    }
}

/*
 * Reacts to the end of the wish image load. On success it shows the wish text and enables the
 * share button. On error it shows an error string and leaves the button as it was.
 */
package com.cyvolix.telugucalender;

import android.widget.Button;

import com.squareup.picasso.Callback;

class ShareWishImageCallback implements Callback {
    final Button button;
    final String content;
    final ShareWishActivity activity;

    ShareWishImageCallback(ShareWishActivity activity, String content, Button button) {
        this.activity = activity;
        this.content = content;
        this.button = button;
    }

    @Override
    public void onError(Exception e) {
        this.activity.messageView.setText(this.activity.getString(2131820669));
    }

    @Override
    public void onSuccess() {
        this.activity.messageView.setText(this.content);
        this.button.setEnabled(true);
    }
}

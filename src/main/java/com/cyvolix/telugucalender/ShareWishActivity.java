/*
 * Shows a wish image loaded by Picasso from the "imageUrl" extra, plus a share button wired
 * through ClickDispatcher. Until the load reports back, the message view holds a placeholder
 * string. ShareWishImageCallback then swaps in the "content" extra and enables the button, or
 * shows an error string if the load fails.
 */
package com.cyvolix.telugucalender;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.appcompat.app.AppCompatActivity;

import actions.AppActions;

public class ShareWishActivity extends AppCompatActivity {

    /**
     * Both fields are read by ClickDispatcher and ShareWishImageCallback, so they are assigned
     * before the load starts and before the button is wired.
     */
    ImageView shareImage;
    TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActions.applyTheme(this);
        setContentView(2131558457);
        String imageURL = getIntent().getStringExtra("imageUrl");
        String wish = getIntent().getStringExtra("content");

        shareImage = findViewById(2131362058);
        messageView = findViewById(2131362332);
        messageView.setText(getString(2131820670));
        Button shareButton = findViewById(2131361902);
        RequestCreator requestCreator = Picasso.get().load(imageURL);
        requestCreator.placeholder(2131230867);
        requestCreator.error(2131230931);
        requestCreator.into(shareImage, new ShareWishImageCallback(ShareWishActivity.this, wish, shareButton));
        shareButton.setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

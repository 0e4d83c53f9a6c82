/*
 * Routes view clicks to one of four fixed actions, chosen by which constructor built the instance.
 * Each constructor stores a kind code together with the object to act on, and onClick casts the
 * target back according to that code. Kinds 0 and 1 close an image screen. Kind 2 shares the wish
 * screen's image along with its message text. Any other code toggles a drawer.
 */
package com.cyvolix.telugucalender;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import actions.AppActions;

public final class ClickDispatcher implements View.OnClickListener {
    // Selects which action onClick performs on the target
    public final int kind;
    /**
     * Held as Object, but its real type is fixed by kind. The cast in onClick only matches because
     * one constructor sets both fields together.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ImageLoadActivity imageLoadActivity = (ImageLoadActivity) this.target;
                imageLoadActivity.finish();
                return;
            case 1:
                ImageShareActivity imageShareActivity = (ImageShareActivity) this.target;
                imageShareActivity.finish();
                return;
            case 2:
                ShareWishActivity shareWishActivity = (ShareWishActivity) this.target;
                // The message text is read at click time, so the share uses whatever the view
                // shows at that moment, not the text set at creation.
                AppActions.shareImage(shareWishActivity, shareWishActivity.shareImage, shareWishActivity.messageView.getText().toString());
                return;
            default:
                // Toggles the start drawer
                DrawerLayout drawerLayout = (DrawerLayout) this.target;
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                    return;
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                    return;
                }
        }
    }

    public ClickDispatcher(DrawerLayout drawerLayout) {
        this.kind = 3;
        this.target = drawerLayout;
    }

    public ClickDispatcher(ImageLoadActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public ClickDispatcher(ImageShareActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public ClickDispatcher(ShareWishActivity activity) {
        this.kind = 2;
        this.target = activity;
    }
}

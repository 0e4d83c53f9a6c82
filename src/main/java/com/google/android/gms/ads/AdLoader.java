/*
 * Holds the context, an xb and a Wa for its lifetime. Each loadAd passes the request's mc and the
 * context to creator.a, then hands the result to loader.I1.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.Jk;
import com.google.android.gms.internal.ads.Wa;
import com.google.android.gms.internal.ads.mc;
import com.google.android.gms.internal.ads.xb;

public class AdLoader {
    private final Context context;
    private final xb loader;
    private final Wa creator;

    /**
     * Package-private, so only code in this package creates instances.
     */
    AdLoader(Context context, xb loader, Wa creator) {
        this.context = context;
        this.loader = loader;
        this.creator = creator;
    }

    /**
     * A RemoteException is logged and swallowed, so the caller gets no sign of failure.
     */
    public void loadAd(@RecentlyNonNull AdRequest request) {
        // Read directly from the protected field, which works because both classes are in the same
        // package.
        mc requestData = request.requestData;
        try {
            this.loader.I1(this.creator.a(this.context, requestData));
        } catch (RemoteException e) {
            Jk.d("Failed to load ad.", e);
        }
    }
}

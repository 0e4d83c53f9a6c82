package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.Jk;
import com.google.android.gms.internal.ads.Wa;
import com.google.android.gms.internal.ads.mc;
import com.google.android.gms.internal.ads.xb;

public class b_2 {
    private final Context b;
    private final xb c;
    private final Wa a;

    b_2(Context context, xb loader, Wa creator) {
        this.b = context;
        this.c = loader;
        this.a = creator;
    }

    /**
     * A RemoteException is logged and swallowed, so the caller gets no sign of failure.
     */
    public void a(@RecentlyNonNull d_2 request) {
        mc requestData = request.a;
        try {
            this.c.I1(this.a.a(this.b, requestData));
        } catch (RemoteException e) {
            Jk.d("Failed to load ad.", e);
        }
    }
}

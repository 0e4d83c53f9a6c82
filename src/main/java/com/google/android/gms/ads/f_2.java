package com.google.android.gms.ads;

import adcore.VideoLifecycleListener;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.Ec;
import com.google.android.gms.internal.ads.Jk;
import com.google.android.gms.internal.ads.hc;

import javax.annotation.concurrent.GuardedBy;

public final class f_2 {
    private final Object a = new Object();
    @GuardedBy("lock")
    private hc b;
    @GuardedBy("lock")
    private VideoLifecycleListener c;

    public void a(@RecentlyNonNull VideoLifecycleListener callbacks) {
        synchronized (this.a) {
            // Stored even with no controller yet, so b() can pass it on later.
            this.c = callbacks;
            hc controller = this.b;
            if (controller != null) {
                try {
                    controller.u3(new Ec(callbacks));
                } catch (RemoteException e) {
                    Jk.d("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
            return;
        }

    }

    /**
     * Gives stored callbacks to the new controller; calling a() inside the same lock is fine
     * because Java locks are re-entrant.
     */
    public final void b(hc controller) {
        synchronized (this.a) {
            this.b = controller;
            VideoLifecycleListener callbacks = this.c;
            if (callbacks != null) {
                a(callbacks);
            }
        }
    }

    public final hc c() {
        synchronized (this.a) {
            return this.b;
        }
    }
}

/*
 * Listeners set before a controller exists are stored and passed on when b() supplies one. All
 * reads and writes of both fields go through one lock.
 */
package com.google.android.gms.ads;

import adcore.VideoLifecycleListener;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.Ec;
import com.google.android.gms.internal.ads.Jk;
import com.google.android.gms.internal.ads.hc;

import javax.annotation.concurrent.GuardedBy;

public final class VideoController {
    /**
     * A private lock object, so outside code that synchronizes on this instance cannot block it.
     */
    private final Object lock = new Object();
    @GuardedBy("lock")
    private hc controller;
    @GuardedBy("lock")
    private VideoLifecycleListener callbacks;

    public void setVideoLifecycleCallbacks(@RecentlyNonNull VideoLifecycleListener callbacks) {
        synchronized (this.lock) {
            // Stored even with no controller yet, so b() can pass it on later.
            this.callbacks = callbacks;
            hc controller = this.controller;
            if (controller != null) {
                try {
                    // The listener is wrapped in an Ec before it reaches u3. A RemoteException is
                    // logged, and the callbacks stay stored anyway.
                    controller.u3(new Ec(callbacks));
                } catch (RemoteException e) {
                    Jk.d("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
            return;
        }

    }

    /**
     * Gives stored callbacks to the new controller; taking the lock again in the nested call is fine
     * because Java locks are re-entrant.
     */
    public final void b(hc controller) {
        synchronized (this.lock) {
            // Replaces any earlier controller. b(null) clears it, and the stored callbacks then
            // wait for the next controller.
            this.controller = controller;
            VideoLifecycleListener callbacks = this.callbacks;
            if (callbacks != null) {
                setVideoLifecycleCallbacks(callbacks);
            }
        }
    }

    /**
     * Returns null until b() has supplied a controller.
     */
    public final hc c() {
        synchronized (this.lock) {
            return this.controller;
        }
    }
}

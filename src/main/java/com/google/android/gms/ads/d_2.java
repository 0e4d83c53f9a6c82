package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.mc;

public class d_2 {
    protected final mc a;

    /**
     * Only reachable from this package or subclasses; callers build one through c_2.c().
     */
    protected d_2(@RecentlyNonNull c_2 builder) {
        this.a = new mc(builder.a);
    }

    public mc a() {
        return this.a;
    }

}

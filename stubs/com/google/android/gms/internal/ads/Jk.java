/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The SDK's log. */
public final class Jk {
    public static void d(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

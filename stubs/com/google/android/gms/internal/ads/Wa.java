/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

/** Turns a request into what the loader sends. */
public interface Wa {
    mc a(Context context, mc request) throws RemoteException;
}

/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** An ad loader. */
public interface xb {
    void I1(mc request) throws RemoteException;
}

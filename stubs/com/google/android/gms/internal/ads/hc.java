/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** A video controller. */
public interface hc {
    void u3(Ec callbacks) throws RemoteException;
}

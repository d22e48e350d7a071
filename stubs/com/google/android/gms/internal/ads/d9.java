// Stand-in for the ad mediation's remote listener: a mediation caller hands in its own.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface d9 {

    void c() throws RemoteException;

    void o() throws RemoteException;
}

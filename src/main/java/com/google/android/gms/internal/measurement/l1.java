/*
 * Binder interface declaring two remote calls that can throw RemoteException: n takes two strings,
 * a Bundle and a long, and c returns an int.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface l1
extends IInterface {
    public void n(String first, String second, Bundle bundle, long value) throws RemoteException;

    public int c() throws RemoteException;
}

/*
 * Defines a binder IPC interface with a single call, f, which sends a Bundle and gets an int back.
 * The nested stub class has K, which turns an IBinder into an implementation: a binder in the same
 * process is used directly, and any other binder is wrapped in a proxy. The proxy writes the
 * interface descriptor, then a presence flag, then the bundle, and sends transaction code 1. It
 * then reads an exception status and an int from the reply. L exposes a static fallback
 * implementation that the proxy calls when transact returns false.
 */
package com.facebook.g1.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a extends IInterface {
    int f(Bundle bundle) throws RemoteException;

    abstract class a_2 extends Binder implements a {
        /**
         * A null binder yields null. queryLocalInterface returns the in-process object registered
         * under this descriptor, or null when the binder lives in another process.
         */
        public static a K(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            // A local object that does not implement this interface is also wrapped in a proxy
            // rather than cast.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof a)) {
                return new a_3(binder);
            }
            return (a)queryLocalInterface;
        }
        
        public static a L() {
            return a_3.b;
        }
        
        // Client-side proxy that forwards calls over the binder
        private static class a_3 implements a
        {
            /**
             * Fallback returned by L; the proxy consults it only when transact reports the call
             * was not handled.
             */
            public static a b;
            private IBinder a_4;
            
            a_3(final IBinder remote) {
                this.a_4 = remote;
            }
            
            @Override
            public IBinder asBinder() {
                return this.a_4;
            }
            
            @Override
            public int f(final Bundle bundle) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // The flag goes before the bundle, so a null bundle travels as a single 0 and
                    // a non-null one as 1 followed by its contents.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    }
                    else {
                        obtain.writeInt(0);
                    }
                    // When transact returns false and a fallback exists, the same bundle is handed
                    // to the fallback and its result is returned. Otherwise the reply is read as
                    // usual.
                    if (!this.a_4.transact(1, obtain, obtain2, 0) && a_2.L() != null) {
                        return a_2.L().f(bundle);
                    }
                    // readException rethrows any exception the remote side wrote into the reply,
                    // so it must run before readInt.
                    obtain2.readException();
                    return obtain2.readInt();
                }
                finally {
                    // The finally block recycles both parcels on every path, including the
                    // fallback return and thrown exceptions.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}

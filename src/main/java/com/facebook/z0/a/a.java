package com.facebook.z0.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a extends IInterface {
    int h(Bundle bundle) throws RemoteException;

    public static abstract class a_2 extends Binder implements a {

        /**
         * Returns null for a null binder. An implementation in the same process is returned
         * directly; any other binder is wrapped in a proxy.
         */
        public static a G0(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // This descriptor string must match the interface token that h() writes.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof a)) ? new a_3(iBinder) : (a) queryLocalInterface;
        }

        public static a H0() {
            return a_3.f;
        }

        private static class a_3 implements a {

            public static a f;
            private IBinder e;

            a_3(IBinder iBinder) {
                this.e = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.e;
            }

            @Override
            public int h(Bundle bundle) throws RemoteException {
                // The request carries the interface token, then 1 followed by the bundle, or 0
                // alone for a null bundle, so the other side knows whether a bundle follows.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // fall back to the default implementation when the remote side does not handle the call
                    if (!this.e.transact(1, obtain, obtain2, 0) && a_2.H0() != null) {
                        return a_2.H0().h(bundle);
                    }
                    // Rethrows a failure reported by the remote side before the int result is
                    // read.
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    // Both parcels go back to the pool even when transact or a read throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}

/*
 * Binder client side of a one-method IPC interface. asInterface turns an IBinder into an
 * IReceiverService, and Proxy marshals a Bundle into a Parcel, sends it as one transaction and
 * reads back an int. The remote side's result, or the exception it reported, comes back through
 * the reply Parcel.
 */
package com.facebook.z0.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverService extends IInterface {
    int sendEvents(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IReceiverService {

        /**
         * A binder from the same process yields its local object, so calls skip marshalling. Any
         * other binder is wrapped in a new Proxy.
         */
        public static IReceiverService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // This descriptor string must match the interface token that sendEvents() writes.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IReceiverService)) ? new Proxy(iBinder) : (IReceiverService) queryLocalInterface;
        }

        public static IReceiverService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements IReceiverService {

            /**
             * Static and shared by every Proxy. It is consulted only when transact() returns
             * false.
             */
            public static IReceiverService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int sendEvents(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    if (bundle != null) {
                        // The leading 1 or 0 tells the receiver whether a Bundle follows, so a
                        // null argument can be told apart from a present one.
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // fall back to the default implementation when the remote side does not handle the call
                    if (!this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().sendEvents(bundle);
                    }
                    // readException() rethrows any exception the remote side reported, and it must
                    // run before the int result is read from the reply.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

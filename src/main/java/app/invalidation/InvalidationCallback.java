/*
 * Binder interface for sending invalidation notices, as arrays of strings, between processes under
 * the androidx.room multi-instance invalidation descriptor. The proxy packs a call into a Parcel
 * and sends it to a remote binder. The stub, which the receiver subclasses, unpacks transaction 1
 * and calls its onInvalidation.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback
    extends IInterface {

    public abstract static class InvalidationCallbackStub
            extends Binder
            implements InvalidationCallback {

        public static final class InvalidationCallbackProxy
                implements InvalidationCallback {
            public InvalidationCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onInvalidation(String[] strArr)
                    throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain
                        .writeInterfaceToken(
                            "androidx.room.IMultiInstanceInvalidationCallback"
                        );
                    obtain.writeStringArray(strArr);
                    // Transaction code 1 matches the stub's dispatch. Flag 1 is FLAG_ONEWAY, so
                    // the call returns without waiting and no reply Parcel is passed.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    obtain.recycle();
                }
            }

            public final IBinder remote;
        }

        public InvalidationCallbackStub() {
            attachInterface(
                this, "androidx.room.IMultiInstanceInvalidationCallback"
            );
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(
                int code, Parcel data, Parcel reply, int flags
        )
                throws RemoteException {
            String descriptor;
            // Codes 1 through 0xFFFFFF are the user call range and must carry the interface token,
            // or enforceInterface throws. System codes such as INTERFACE_TRANSACTION skip that
            // check.
            if (code < 1 || code > 0xFFFFFF) {
                descriptor = "androidx.room.IMultiInstanceInvalidationCallback";
            } else {
                data.enforceInterface(
                    "androidx.room.IMultiInstanceInvalidationCallback"
                );
                descriptor = "androidx.room.IMultiInstanceInvalidationCallback";
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            // Any code other than 1 falls through to Binder's default handling.
            if (code != 1) {
                return super
                    .onTransact(code, data, reply, flags);
            }
            onInvalidation(data.createStringArray());
            return true;
        }
    }

    public abstract void onInvalidation(String[] strArr)
        throws RemoteException;

}

/*
 * Binder interface with no methods beyond asBinder. Stub registers itself under the descriptor
 * string, and asInterface turns an IBinder into an IObjectWrapper: it returns null for null,
 * returns the local object when one is registered under that descriptor, and otherwise wraps the
 * binder in a Proxy that only holds it.
 */
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IObjectWrapper extends IInterface {

    public abstract class Stub extends Binder implements IObjectWrapper {

        public Stub() {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A null local interface means the binder lives in another process, so a Proxy is
            // needed; the instanceof check also rejects a local object of another type.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IObjectWrapper)) ? new Proxy(iBinder) : (IObjectWrapper) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // interface descriptor query
            if (i == 1598968902) {
                parcel2.writeString("com.google.android.gms.dynamic.IObjectWrapper");
                return true;
            }
            // Every other transaction code falls through to Binder's default handling.
            return super.onTransact(i, parcel, parcel2, i2);
        }

        static final class Proxy implements IObjectWrapper {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }
        }
    }
}

package com.jd.smartservicetwo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 网络数据回调 (AIDL interface NetworkCallback, written as aidl would generate it).
 */
public interface NetworkCallback extends IInterface {

    void netDataCallBack(String value) throws RemoteException;

    abstract class Stub extends Binder implements NetworkCallback {
        private static final String DESCRIPTOR = "com.jd.smartservicetwo.NetworkCallback";
        static final int TRANSACTION_netDataCallBack = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NetworkCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof NetworkCallback) {
                return (NetworkCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    _reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_netDataCallBack: {
                    _data.enforceInterface(DESCRIPTOR);
                    String value = _data.readString();
                    this.netDataCallBack(value);
                    _reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements NetworkCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void netDataCallBack(String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_netDataCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

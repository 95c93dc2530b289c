package com.jd.smartservicetwo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 设备状态回调：按键码或其它数据流 (AIDL interface DeviceStatusCallback, written as aidl would generate it).
 */
public interface DeviceStatusCallback extends IInterface {

    void onNotifyDevice(int keyCode) throws RemoteException;

    void onNotifyDeviceOther(String streamId, String currentValue) throws RemoteException;

    abstract class Stub extends Binder implements DeviceStatusCallback {
        private static final String DESCRIPTOR = "com.jd.smartservicetwo.DeviceStatusCallback";
        static final int TRANSACTION_onNotifyDevice = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onNotifyDeviceOther = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DeviceStatusCallback) {
                return (DeviceStatusCallback) local;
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
                case TRANSACTION_onNotifyDevice: {
                    _data.enforceInterface(DESCRIPTOR);
                    int keyCode = _data.readInt();
                    this.onNotifyDevice(keyCode);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNotifyDeviceOther: {
                    _data.enforceInterface(DESCRIPTOR);
                    String streamId = _data.readString();
                    String currentValue = _data.readString();
                    this.onNotifyDeviceOther(streamId, currentValue);
                    _reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements DeviceStatusCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onNotifyDevice(int keyCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyCode);
                    mRemote.transact(Stub.TRANSACTION_onNotifyDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNotifyDeviceOther(String streamId, String currentValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(streamId);
                    _data.writeString(currentValue);
                    mRemote.transact(Stub.TRANSACTION_onNotifyDeviceOther, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

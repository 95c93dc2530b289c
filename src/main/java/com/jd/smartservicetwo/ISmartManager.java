package com.jd.smartservicetwo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 智能服务接口：登录、绑定、设备控制与数据 (AIDL interface ISmartManager, written as aidl would generate it).
 */
public interface ISmartManager extends IInterface {

    void exitLogin(LoginCallBack loginCallBack) throws RemoteException;

    void isActiviteBind(NetworkCallback networkCallback) throws RemoteException;

    void isLogin(LoginCallBack loginCallBack) throws RemoteException;

    void getLoginData(int type, LoginCallBack loginCallBack) throws RemoteException;

    void sendDeviceStatus(String status) throws RemoteException;

    void registerDeviceStatusCallback(DeviceStatusCallback deviceStatusCallback) throws RemoteException;

    void unregisterDeviceStatusCallback(DeviceStatusCallback deviceStatusCallback) throws RemoteException;

    void deviceControl(String msg, String sessionId, NetworkCallback networkCallback) throws RemoteException;

    void getSmartTabData(NetworkCallback networkCallback) throws RemoteException;

    void getShoppingTabData(NetworkCallback networkCallback) throws RemoteException;

    void initData(String value) throws RemoteException;

    abstract class Stub extends Binder implements ISmartManager {
        private static final String DESCRIPTOR = "com.jd.smartservicetwo.ISmartManager";
        static final int TRANSACTION_exitLogin = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isActiviteBind = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isLogin = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getLoginData = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendDeviceStatus = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerDeviceStatusCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterDeviceStatusCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_deviceControl = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getSmartTabData = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getShoppingTabData = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_initData = IBinder.FIRST_CALL_TRANSACTION + 10;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISmartManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISmartManager) {
                return (ISmartManager) local;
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
                case TRANSACTION_exitLogin: {
                    _data.enforceInterface(DESCRIPTOR);
                    LoginCallBack loginCallBack = LoginCallBack.Stub.asInterface(_data.readStrongBinder());
                    this.exitLogin(loginCallBack);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isActiviteBind: {
                    _data.enforceInterface(DESCRIPTOR);
                    NetworkCallback networkCallback = NetworkCallback.Stub.asInterface(_data.readStrongBinder());
                    this.isActiviteBind(networkCallback);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLogin: {
                    _data.enforceInterface(DESCRIPTOR);
                    LoginCallBack loginCallBack = LoginCallBack.Stub.asInterface(_data.readStrongBinder());
                    this.isLogin(loginCallBack);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLoginData: {
                    _data.enforceInterface(DESCRIPTOR);
                    int type = _data.readInt();
                    LoginCallBack loginCallBack = LoginCallBack.Stub.asInterface(_data.readStrongBinder());
                    this.getLoginData(type, loginCallBack);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendDeviceStatus: {
                    _data.enforceInterface(DESCRIPTOR);
                    String status = _data.readString();
                    this.sendDeviceStatus(status);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerDeviceStatusCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    DeviceStatusCallback deviceStatusCallback = DeviceStatusCallback.Stub.asInterface(_data.readStrongBinder());
                    this.registerDeviceStatusCallback(deviceStatusCallback);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterDeviceStatusCallback: {
                    _data.enforceInterface(DESCRIPTOR);
                    DeviceStatusCallback deviceStatusCallback = DeviceStatusCallback.Stub.asInterface(_data.readStrongBinder());
                    this.unregisterDeviceStatusCallback(deviceStatusCallback);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deviceControl: {
                    _data.enforceInterface(DESCRIPTOR);
                    String msg = _data.readString();
                    String sessionId = _data.readString();
                    NetworkCallback networkCallback = NetworkCallback.Stub.asInterface(_data.readStrongBinder());
                    this.deviceControl(msg, sessionId, networkCallback);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSmartTabData: {
                    _data.enforceInterface(DESCRIPTOR);
                    NetworkCallback networkCallback = NetworkCallback.Stub.asInterface(_data.readStrongBinder());
                    this.getSmartTabData(networkCallback);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getShoppingTabData: {
                    _data.enforceInterface(DESCRIPTOR);
                    NetworkCallback networkCallback = NetworkCallback.Stub.asInterface(_data.readStrongBinder());
                    this.getShoppingTabData(networkCallback);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initData: {
                    _data.enforceInterface(DESCRIPTOR);
                    String value = _data.readString();
                    this.initData(value);
                    _reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements ISmartManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void exitLogin(LoginCallBack loginCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(loginCallBack != null ? loginCallBack.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_exitLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void isActiviteBind(NetworkCallback networkCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(networkCallback != null ? networkCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_isActiviteBind, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void isLogin(LoginCallBack loginCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(loginCallBack != null ? loginCallBack.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_isLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getLoginData(int type, LoginCallBack loginCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeStrongBinder(loginCallBack != null ? loginCallBack.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getLoginData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendDeviceStatus(String status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(status);
                    mRemote.transact(Stub.TRANSACTION_sendDeviceStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerDeviceStatusCallback(DeviceStatusCallback deviceStatusCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(deviceStatusCallback != null ? deviceStatusCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerDeviceStatusCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterDeviceStatusCallback(DeviceStatusCallback deviceStatusCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(deviceStatusCallback != null ? deviceStatusCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterDeviceStatusCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deviceControl(String msg, String sessionId, NetworkCallback networkCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    _data.writeString(sessionId);
                    _data.writeStrongBinder(networkCallback != null ? networkCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_deviceControl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getSmartTabData(NetworkCallback networkCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(networkCallback != null ? networkCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getSmartTabData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getShoppingTabData(NetworkCallback networkCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(networkCallback != null ? networkCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getShoppingTabData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initData(String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_initData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

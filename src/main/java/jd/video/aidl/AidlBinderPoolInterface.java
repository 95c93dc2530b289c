package jd.video.aidl;

/**
 * Binder pool of the voice service: hands out the binder of one manager by code (0 intent, 1 text).
 * Written by hand in the shape the aidl tool generates (Stub on the service side, Proxy for
 * callers in other processes).
 */
public interface AidlBinderPoolInterface extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements AidlBinderPoolInterface {
        private static final String DESCRIPTOR = "jd.video.aidl.AidlBinderPoolInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AidlBinderPoolInterface asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlBinderPoolInterface) {
                return (AidlBinderPoolInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_queryBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    android.os.IBinder _result = this.queryBinder(_code);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlBinderPoolInterface {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public android.os.IBinder queryBinder(int code) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        static final int TRANSACTION_queryBinder = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
    }

    android.os.IBinder queryBinder(int code) throws android.os.RemoteException;

}

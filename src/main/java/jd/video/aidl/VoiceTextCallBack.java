package jd.video.aidl;

/**
 * Callback into the voice assistant: the text was handled, or not.
 * Written by hand in the shape the aidl tool generates (Stub on the service side, Proxy for
 * callers in other processes).
 */
public interface VoiceTextCallBack extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements VoiceTextCallBack {
        private static final String DESCRIPTOR = "jd.video.aidl.VoiceTextCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static VoiceTextCallBack asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VoiceTextCallBack) {
                return (VoiceTextCallBack) iin;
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
                case TRANSACTION_success: {
                    data.enforceInterface(DESCRIPTOR);
                    String _text = data.readString();
                    this.success(_text);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fail: {
                    data.enforceInterface(DESCRIPTOR);
                    String _text = data.readString();
                    this.fail(_text);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements VoiceTextCallBack {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void success(String text) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    mRemote.transact(Stub.TRANSACTION_success, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fail(String text) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    mRemote.transact(Stub.TRANSACTION_fail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        static final int TRANSACTION_success = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_fail = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
    }

    void success(String text) throws android.os.RemoteException;

    void fail(String text) throws android.os.RemoteException;

}

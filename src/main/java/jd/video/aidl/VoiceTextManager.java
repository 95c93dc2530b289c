package jd.video.aidl;

/**
 * Receives recognised voice text from the TV voice assistant; the answer comes back through the callback.
 * Written by hand in the shape the aidl tool generates (Stub on the service side, Proxy for
 * callers in other processes).
 */
public interface VoiceTextManager extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements VoiceTextManager {
        private static final String DESCRIPTOR = "jd.video.aidl.VoiceTextManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static VoiceTextManager asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VoiceTextManager) {
                return (VoiceTextManager) iin;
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
                case TRANSACTION_sendText: {
                    data.enforceInterface(DESCRIPTOR);
                    String _text = data.readString();
                    VoiceTextCallBack _callBack = VoiceTextCallBack.Stub.asInterface(data.readStrongBinder());
                    this.sendText(_text, _callBack);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements VoiceTextManager {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void sendText(String text, VoiceTextCallBack callBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeStrongBinder(((callBack != null)) ? (callBack.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_sendText, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        static final int TRANSACTION_sendText = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
    }

    void sendText(String text, VoiceTextCallBack callBack) throws android.os.RemoteException;

}

package jd.video.aidl;

/**
 * Receives a voice intent (JSON) from the TV voice assistant.
 * Written by hand in the shape the aidl tool generates (Stub on the service side, Proxy for
 * callers in other processes).
 */
public interface VoiceIntentManager extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements VoiceIntentManager {
        private static final String DESCRIPTOR = "jd.video.aidl.VoiceIntentManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static VoiceIntentManager asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VoiceIntentManager) {
                return (VoiceIntentManager) iin;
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
                case TRANSACTION_sendIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _voiceIntent = data.readString();
                    this.sendIntent(_voiceIntent);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements VoiceIntentManager {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void sendIntent(String voiceIntent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(voiceIntent);
                    mRemote.transact(Stub.TRANSACTION_sendIntent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        static final int TRANSACTION_sendIntent = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
    }

    void sendIntent(String voiceIntent) throws android.os.RemoteException;

}

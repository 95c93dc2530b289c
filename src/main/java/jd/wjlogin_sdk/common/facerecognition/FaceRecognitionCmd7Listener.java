/*
 * Carries a face-recognition request's result to WJLoginFaceRecognition along with a string
 * captured when the listener was created. A reply goes to cmd7Return together with that string. An
 * error notifies the optional callback and then cmd7Error, which does not receive the string.
 */
package jd.wjlogin_sdk.common.facerecognition;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class FaceRecognitionCmd7Listener implements ResultHandler {

    final OnCommonCallback callback;
    final String key;
    final WJLoginFaceRecognition recognition;

    FaceRecognitionCmd7Listener(WJLoginFaceRecognition recognition, String str, OnCommonCallback onComonDataCallback) {
        this.recognition = recognition;
        this.key = str;
        this.callback = onComonDataCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> tlvPair) {
        // The stored key goes first, ahead of the reply code and TLV fields, when passed to
        // cmd7Return.
        WJLoginFaceRecognition.cmd7Return(recognition, key, tlvPair.first.byteValue(), tlvPair.second, callback);
    }

    @Override
    public final void onError(ErrorResult errorResult) {
        if (callback != null) {
            callback.onErrorHandleInner(errorResult);
        }
        // Executes even without a callback, passing -1 and the fixed values 15 and 7, but not the
        // stored key.
        WJLoginFaceRecognition.cmd7Error(recognition, (byte) -1, (short) 15, (short) 7);
    }

}

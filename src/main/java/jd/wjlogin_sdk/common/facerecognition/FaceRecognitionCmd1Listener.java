/*
 * Bridges a face-recognition request's outcome to WJLoginFaceRecognition. On success the reply
 * goes to cmd1Return. On error the optional callback hears first, then cmd1Error is invoked. The
 * only state is the recognition instance and callback captured by the constructor.
 */
package jd.wjlogin_sdk.common.facerecognition;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class FaceRecognitionCmd1Listener implements ResultHandler {

    final OnCommonCallback callback;
    final WJLoginFaceRecognition recognition;

    FaceRecognitionCmd1Listener(WJLoginFaceRecognition recognition, OnCommonCallback onComonDataCallback) {
        this.recognition = recognition;
        this.callback = onComonDataCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> tlvPair) {
        // The reply code byte and the TLV fields go to cmd1Return with the same callback that
        // onError uses.
        WJLoginFaceRecognition.cmd1Return(this.recognition, tlvPair.first.byteValue(), tlvPair.second, this.callback);
    }

    @Override
    public final void onError(ErrorResult errorResult) {
        if (callback != null) {
            callback.onErrorHandleInner(errorResult);
        }
        // Always reached in onError, callback or not, passing -1 and the fixed values 15 and 1.
        WJLoginFaceRecognition.cmd1Error(recognition, (byte) -1, (short) 15, (short) 1);
    }

}

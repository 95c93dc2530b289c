/*
 * Forwards the outcome of a face-recognition request to WJLoginFaceRecognition, using an
 * OnDataCallback rather than the common callback type. Replies reach cmd3Return. Errors are passed
 * to the callback, if set, before cmd3Error is called. Nothing else is stored.
 */
package jd.wjlogin_sdk.common.facerecognition;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.executor.ResultHandler;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

final class FaceRecognitionCmd3Listener implements ResultHandler {

    final OnDataCallback callback;
    final WJLoginFaceRecognition recognition;

    FaceRecognitionCmd3Listener(WJLoginFaceRecognition recognition, OnDataCallback onDataCallback) {
        this.recognition = recognition;
        this.callback = onDataCallback;
    }

    @Override
    public final void onSuccess(Pair<Byte, TlvCollection> pair) {
        // The reply code byte and the TLV fields go to cmd3Return with this listener's callback.
        WJLoginFaceRecognition.cmd3Return(this.recognition, pair.first.byteValue(), pair.second, this.callback);
    }

    @Override
    public final void onError(ErrorResult mErrorResult) {
        if (callback != null) {
            callback.onErrorHandleInner(mErrorResult);
        }
        // Executes even with a null callback, with -1 as the code and the fixed values 15 and 3.
        WJLoginFaceRecognition.cmd3Error(recognition, (byte) -1, (short) 15, (short) 3);
    }

}

package jd.wjlogin_sdk.executor;

import android.util.Pair;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

public interface ResultHandler {
    void onResult(Pair<Byte, TlvCollection> result);
    void onError(ErrorResult error);
}

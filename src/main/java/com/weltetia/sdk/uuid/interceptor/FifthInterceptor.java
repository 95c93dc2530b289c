package com.weltetia.sdk.uuid.interceptor;

import com.weltetia.sdk.uuid.Request;

/**
 * Last step: a random id, made once and kept in the store; never passes on.
 */
public class FifthInterceptor extends BaseIdInterceptor {
    public FifthInterceptor() {
        super("randomUUID");
    }

    @Override
    protected String read(Request request) {
        // Dashes stripped, so 32 hex characters. It is never empty, so the chain ends here.
        return java.util.UUID.randomUUID().toString().replaceAll("-", "");
    }
}

/*
 * Declares a processing step and the chain through which steps pass a request.
 */
package com.weltetia.sdk.uuid;

public interface Interceptor {
    Response intercept(final Chain chain);

    interface Chain {
        Request request();
        Response proceed(Request request);
    }
}

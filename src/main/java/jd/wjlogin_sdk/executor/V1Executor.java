/*
 * Executor that sends its request with a JniKeyCipher, decrypts the reply, and returns the
 * response's first value or an error code.
 */
package jd.wjlogin_sdk.executor;

import jd.wjlogin_sdk.net.NetworkContext;
import jd.wjlogin_sdk.net.NetworkException;

public final class V1Executor extends Executor {
    public V1Executor(NetworkContext request, short command, short subCommand) {
        super(request, command, subCommand);
        cipher = new JniKeyCipher();
    }

    @Override
    public final String getExecutorName() {
        return "V1Executor";
    }

    @Override
    public final int execute() {
        try {
            response = request.send(this);
            result = decryptResponse();
            return response.first;
        } catch (Throwable t) {
            t.printStackTrace();
            // Network errors map through Executor.getErrorCode, and any other throwable gives
            // -102.
            return t instanceof NetworkException ? Executor.getErrorCode(t) : -102;
        }
    }
}

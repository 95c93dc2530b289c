/*
 * Runs one command over the network. It sends the request, decrypts the reply and returns the
 * reply's status code. It resends at most once, when a status 299 reply carries one of three
 * result codes. Each failure is reported through the helper with a result byte, the command and
 * the sub-command before a negative code is returned.
 */
package jd.wjlogin_sdk.executor;

import jd.wjlogin_sdk.common.HelperAccessor;
import jd.wjlogin_sdk.common.SessionKeyManager;
import jd.wjlogin_sdk.net.NetworkContext;
import jd.wjlogin_sdk.net.NetworkException;

public final class V2Executor
extends Executor {
    @Override
    public final String getExecutorName() {
        return "V2Executor";
    }

    public V2Executor(NetworkContext context, short command, short key) {
        super(context, command, key);
        this.cipher = new JniMessageCipher();
    }

    @Override
    public final int execute() {
        try {
            this.response = this.request.send(this);
            this.result = this.decryptResponse();
            // status 299: send once more, after a key exchange where the response asks for one
            if (this.response != null && this.response.first.intValue() == 299 && this.result != null) {
                boolean retry = false;
                // -19 resends right away. -18 and -17 resend only if the matching key exchange
                // returns true; otherwise the 299 status is returned unchanged.
                switch (this.result.first.byteValue()) {
                    case -19: {
                        retry = true;
                        break;
                    }
                    case -18: {
                        retry = SessionKeyManager.firstKeyExchange();
                        break;
                    }
                    case -17: {
                        retry = SessionKeyManager.followKeyExchange();
                    }
                }
                if (retry) {
                    this.response = this.request.send(this);
                    this.result = this.decryptResponse();
                    // If the resend again gives status 299 with one of the same three codes, the
                    // retry has failed: it is reported with -87 and -102 is returned rather than
                    // looping again.
                    if (this.response != null && this.response.first.intValue() == 299 && this.result != null && (this.result.first.byteValue() == -19 || this.result.first.byteValue() == -18 || this.result.first.byteValue() == -17)) {
                        HelperAccessor.getHelper().reportNewLoginResult((byte)-87, this.command, this.subCommand);
                        return -102;
                    }
                }
            }
            return this.response.first;
        }
        catch (Throwable e) {
            e.printStackTrace();
            if (e instanceof NetworkException) {
                HelperAccessor.getHelper().reportNewLoginResult((byte)-1, this.command, this.subCommand);
                return Executor.getErrorCode(e);
            }
            HelperAccessor.getHelper().reportNewLoginResult((byte)-88, this.command, this.subCommand);
            return -102;
        }
    }
}

/*
 * Base for executors that send one request and decode its reply. It holds the network context, the
 * command pair, a cipher, and the last raw response and parsed result. decryptResponse decrypts
 * the (code, bytes) response with the cipher, checks its length, then parses the header's encrypt
 * type and the TLVs into a pair that getResult later returns. No code here assigns cipher or
 * response, so both must be set before encryptBytes or decryptResponse is used.
 */
package jd.wjlogin_sdk.executor;

import android.util.Pair;

import java.io.IOException;

import jd.wjlogin_sdk.common.HelperAccessor;
import jd.wjlogin_sdk.net.NetworkContext;
import jd.wjlogin_sdk.packet.TlvResponseParser;
import jd.wjlogin_sdk.tlvtype.TlvCollection;

public abstract class Executor implements Executor2 {
    short command;
    short subCommand;
    NetworkContext request;
    MessageCipher cipher;
    /**
     * first is the code passed to the cipher's decrypt; second is the encrypted body bytes.
     */
    Pair<Integer, byte[]> response;
    Pair<Byte, TlvCollection> result;

    public Executor(NetworkContext request, short command, short subCommand) {
        this.request = request;
        this.command = command;
        this.subCommand = subCommand;
    }

    @Override
    public final String getRequestUrl() {
        return request.getUrl();
    }

    @Override
    public final String encryptBytes(byte[] data) {
        try {
            return cipher.encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] decryptPayload(String data, int code) {
        return cipher.decrypt(data, code);
    }

    /**
     * Returns -1 for null, 1 for fewer than 31 bytes and 0 otherwise; for example, 30 bytes gives
     * 1 and 31 bytes gives 0.
     */
    private static int checkLength(byte[] data) {
        int r = -1;
        if (data != null) {
            r = 0;
            if (data.length < 31) {
                r = 1;
            }
        }
        return r;
    }

    /**
     * Only the direct cause is checked: a wrapped IOException gives -101, and anything else,
     * including a bare IOException with no cause, gives -100.
     */
    static int getErrorCode(Throwable throwable) {
        return throwable.getCause() instanceof IOException ? -101 : -100;
    }

    final Pair<Byte, TlvCollection> decryptResponse() {
        try {
            // Decodes the bytes with the platform default charset before decrypting.
            String dataString = new String(response.second);
            byte[] decrypted = cipher.decrypt(dataString, response.first);
            int length = checkLength(decrypted);
            if (length == 0) {
                TlvResponseParser parser = new TlvResponseParser(decrypted);
                byte type = parser.parseHeader().getEncryptType();
                TlvCollection response = parser.parseTlvs();
                Pair<Byte, TlvCollection> pair = new Pair<Byte, TlvCollection>(type, response);
                result = pair;
                return pair;
            } else if (length == 1) {
                HelperAccessor.getHelper().handleHeaderByteBelow31(decrypted);
                HelperAccessor.getHelper().reportNewLoginResult((byte) -89, command, subCommand);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final Pair<Byte, TlvCollection> getResult() {
        return result;
    }
}

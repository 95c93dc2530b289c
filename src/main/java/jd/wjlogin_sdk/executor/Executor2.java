/*
 * Contract for one network attempt as LgsController uses it. The implementation exposes its URL
 * and a name for log lines, runs the request and returns a status or a negative error, encrypts
 * outgoing bytes, and afterwards gives the parsed header type and TLVs.
 */
package jd.wjlogin_sdk.executor;

import android.util.Pair;

import jd.wjlogin_sdk.tlvtype.TlvCollection;

public interface Executor2 {
    /**
     * Gets the constructed request URL.
     *
     * @return The complete URL as a String
     */
    String getRequestUrl();

    /**
     * Sends the request and fetches the response.
     *
     * @return The response code, or a negative error code
     */
    int execute();

    /**
     * Retrieves the parsed result containing the header type and the TLVs.
     *
     * @return Pair object holding the header type and the TlvCollection
     */
    Pair<Byte, TlvCollection> getResult();

    /**
     * Encrypts the request bytes into a string with the executor's cipher.
     *
     * @param data Raw request bytes
     * @return Encrypted request as string or null if encryption fails
     */
    String encryptBytes(byte[] data);

    /**
     * Returns the name of the executor used in logs.
     *
     * @return Name of the executor
     */
    String getExecutorName();
}

/*
 * Treats null and zero-length text alike as empty; whitespace counts as content.
 */
package jd.wjlogin_sdk.telecom.codec;

final class StringUtil {
    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

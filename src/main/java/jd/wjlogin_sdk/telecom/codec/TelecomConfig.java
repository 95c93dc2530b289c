/*
 * Holds the fixed settings for the carrier number request: the charset, the app credentials, an
 * RSA public key as base64 text, and the request endpoint.
 */
package jd.wjlogin_sdk.telecom.codec;

public final class TelecomConfig {

    /**
     * Matches the charset HmacSigner falls back to.
     */
    public static final String CHARSET="UTF-8";

    public static final String APP_ID="YOUR_APP_ID";

    public static final String APP_KEY="YOUR_APP_KEY";

    /**
     *  RSA 公钥
     */
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5se07mkN71qsSJHjZ2Z0+Z+4L\n" +
            "lLvf2sz7Md38VAa3EmAOvI7vZp3hbAxicL724ylcmisTPtZQhT/9C+25AELqy9PN\n" +
            "9JmzKpwoVTUoJvxG4BoyT49+gGVl6s6zo1byNoHUzTfkmRfmC9MC53HvG8GwKP5x\n" +
            "tcdptFjAIcgIR7oAWQIDAQAB";

    /**
     * 电信预取号接口
     */
    public static final String PRE_GET_MOBILE_URL = "http://open.e.189.cn/openapi/networkauth/preGetMobile.do";

}

/*
 * Pins the server's TLS certificate by comparing the public key of the chain entry whose subject
 * DN matches a stored subject name against a stored hex public key; if either value is not stored,
 * a built-in constant is used. When they differ, checkServerTrusted clears the stored values,
 * starts a refresh and throws, whatever the refresh's outcome. The refresh sends a fresh AES key,
 * encrypted under the built-in RSA key. It verifies the reply's SHA-256 digest and decrypts its
 * fields with that same AES key. It then stores the server's check switch, the certificate's
 * subject and its public key. All state goes through SpUtils under SP_NAME, using the SDK's
 * context, so JDSmartSDK must be initialised first.
 */
package com.jd.smartcloudmobilesdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.AES256Util;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.HexUtils;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.RSA2048Util;
import com.jd.smartcloudmobilesdk.utils.SHA256Util;
import com.jd.smartcloudmobilesdk.utils.SpUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务端证书校验
 */
public class CertChecker {

    private static final String TAG = "CertChecker";

    private static final String SP_NAME = "server_cert";
    private static final String SP_KEY_PUBLIC_KEY = "cert_public_key";
    private static final String SP_KEY_SUBJECT_NAME = "cert_subject_name";
    private static final String SP_KEY_NEED_CHECK_CERT = "need_check_cert";

    //服务端证书默认公钥
    private static final String CERT_PUBLIC_KEY = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100D7CAB4AE0D9039532D434F509FB250FE5E3B07711ED1DCB5DE1B112C88CC1A237275FC7985CBE26C5E90DA3E77B049DA3DD7B9415AC270FA865DB463E7FB22D4E0E8982BED4A5988EF95313BC58D9B9550917A3F8EADDEB75235310D34330EA7716EAC7F911B784EB2516318F0BEE3AAD55803C288256B9C5BB345F9E9834977DCAFAE50ABB032A859FD48C8B3879B0A4431AE7DC8CA1E3F6DCF2468D2C06E8E44C539E7049CA63F2807ACEECB39AC2A22E8074650261C3EAC154C84E61803CBD50E84DD4AD003AFD74FEB6FA75B35F69FA70C57B8C8BC0E9AAB45615A2B755254A2AF7E97819CD05FFE659E31F7AB68CB3AFDAE7CC485BD414802B2FC1DAE5D0203010001";
    private static final String CERT_SUBJECT_NAME = "CN=*.smartcloud.example,O=Sample Cloud Services\\, Inc.,L=Sample City,ST=Sample Province,C=CN";
    private static final String RSA_KEY = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100A583415D2C3E75F81B8A05167BB8A7DD62B3DC4353C2AB92121F1E65E826F71CCCFAB16778D4658603F5DF34CE46DA2D0B54EBAE4BDDD5731B374C9C9414C98BEC4D70C82A2E266846587644FB81E62636608985DADC50199EF6F939BECD85D3E4FAB6DFDF9DF209AA6E88985CE81734EDCB923F8CA176BAB62810E9CD919C200CF1FA825B1101AE48578A797E6BEDC750F00ACFDE6453FEC90440AD4B0AEAB49816FBD27A9486B19656620A60FAEA987ACE44FB457A37A97CE9BD30E6236633AC34880A83E832B52573D009C90E4B29DF2C8C37413A55ACA889FD925A2B1D9D1F96B9EA2B3D1EA49923412D4209D1031BF8E5539E75DD7DA2AFD2EE10D9EA9D0203010001";



    /**
     * The first certificate whose subject string exactly equals the expected subject supplies the
     * key. If none matches, serverPublicKey stays null, which never equals the stored key, so the
     * chain is rejected. When the stored switch is false, every chain passes this check.
     */
    static void checkServerTrusted(X509Certificate[] x509Certificates) throws CertificateException {
        //如果服务器那边远程开关不需要判断则不判断
        if (isNeedCheckCert()){
            String serverPublicKey = null;
            for (X509Certificate certificate : x509Certificates) {
                String subject = certificate.getSubjectDN().getName();
                if (getServerCertSubjectName().equals(subject)){
                    byte[] publicKeyByte = certificate.getPublicKey().getEncoded();
                    serverPublicKey = HexUtils.byte2hex(publicKeyByte);
                    break;
                }
            }
            // checkServerCert returns true on a mismatch, so this branch is the failure path.
            if (checkServerCert(serverPublicKey)){
                JLog.e(TAG,"证书校验失败，清除缓存并更新证书");
                // Clearing first means that until the refresh stores new values, the getters fall
                // back to the built-in subject and key, and the switch reverts to its default of
                // true.
                clearServerCertCache();
                updateServerCertificate();
                throw new CertificateException("Certificate validation failed");
            }
        }
    }

    /**
     * 获取服务器证书
     */
    public static void updateServerCertificate() {
        try {
            String userPin = "sample_user";
            String version = "3.0";
            String publicKey = RSA_KEY;

            // The hex constant is decoded into X.509 SubjectPublicKeyInfo bytes; that RSA key only
            // encrypts the AES key below.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(HexUtils.hexToByte(publicKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Key key = keyFactory.generatePublic(keySpec);

            // Each call makes a new AES key and passes it to the callback, because the reply's
            // fields are encrypted under it and must be decrypted with the same key.
            byte[] aesKey = AES256Util.getKey();

            byte[] data = AES256Util.encryptData(aesKey, userPin);

            String message = HexUtils.byte2hex(data);
            String secret = HexUtils.byte2hex(RSA2048Util.encrypt(aesKey, key));
            // The request signature is the SHA-256 of the message hex followed by the secret hex;
            // the reply is checked the same way but with lower before certificate.
            String signature = SHA256Util.getSHA256Digest(message + secret);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", version);
            jsonObject.put("message", message);
            jsonObject.put("secret", secret);
            jsonObject.put("signature", signature);
            getServerCertificate(jsonObject, aesKey);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void getServerCertificate(JSONObject json, byte[] aesKey) {
        final Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("domain", "smartopen.smartcloud.example");
        bodyParams.put("json", json.toString());

        RequestClient.post(false, URLConstant.URL_GET_CERTIFICATE, null, bodyParams, new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                // A reply that CommonUtil does not count as a success leaves the stored values as
                // they were, which after a clear means the built-in defaults.
                if (!CommonUtil.isSuccess(response)) {
                    return;
                }
                try {
                    // A missing result object gives null here, and the resulting exception is
                    // swallowed by the catch below.
                    JSONObject result = new JSONObject(response).optJSONObject("result");
                    String version = result.optString("version");
                    String signatureSite = result.optString("signature");
                    String certificate = result.optString("certificate");
                    String lower = result.optString("lower");

                    String signature = SHA256Util.getSHA256Digest(lower + certificate);

                    // A digest mismatch drops the whole reply before anything is stored.
                    if (signatureSite.equals(signature)) {
                        // 签名验证成功，下面可以做相关操作。
                    } else {
                        // 签名不对！验证签名失败
                        JLog.e(TAG,"签名不对！验证签名失败");
                        return;
                    }
                    // Only the decrypted text "1" turns checking on; any other text turns it off,
                    // and a null decrypt leaves the switch unchanged.
                    byte[] lowerByte = AES256Util.aesDecrypt(aesKey, HexUtils.hexToByte(lower));
                    if (lowerByte != null) {
                        String lowerResult = new String(lowerByte);
                        saveNeedCheckCert("1".equals(lowerResult));
                        JLog.e(TAG,"lower = "+lowerResult+" isCheck = "+"1".equals(lowerResult));
                    }

                    // If this decrypt returns null, building the stream throws and the catch drops
                    // the rest of the reply, so only the switch may have changed.
                    byte[] certData = AES256Util.aesDecrypt(aesKey, HexUtils.hexToByte(certificate));

                    readCertificate(new ByteArrayInputStream(certData));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG,"getServerCertificate onFailure response "+response);
            }
        });

    }

    /**
     * Parses one X.509 certificate, logs its fields and stores the two values checkServerTrusted
     * compares next: the subject name, saved as soon as it is read, and the hex public key.
     */
    private static void readCertificate(InputStream inStream) throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
        String result = cert.getType();
        JLog.e(TAG, "类型:" + result);

        result = Integer.toString(cert.getVersion());
        JLog.e(TAG, "版本:" + result);

        result = cert.getSubjectDN().getName(); //获取证书主体信息
        JLog.e(TAG, "标题:" + result);
        saveServerCertSubjectName(result);

        result = cert.getNotBefore().toString();
        JLog.e(TAG, "开始有效日期:" + result);

        result = cert.getNotAfter().toString();
        JLog.e(TAG, "截止日期:" + result);

        // Logs the expiry again as epoch milliseconds.
        JLog.e(TAG, "截止日期:" + cert.getNotAfter().getTime());

        result = cert.getSerialNumber().toString(16); //获取证书序列号
        JLog.e(TAG, "序列号:" + result);

        result = cert.getIssuerDN().getName(); //获取发行者标识
        JLog.e(TAG, "发行者名:" + result);

        result = cert.getSigAlgName(); //获取证书签名算法名称
        JLog.e(TAG, "签名算法:" + result);

        result = HexUtils.byte2hex(cert.getSignature());
        JLog.e(TAG, "签名:" + result);

        result = cert.getPublicKey().getAlgorithm();
        JLog.e(TAG, "公钥算法:" + result);

        result = HexUtils.byte2hex(cert.getPublicKey().getEncoded());
        JLog.e(TAG, "公钥：" + result);
        saveServerCertPublicKey(result);
        if (inStream != null) {
            inStream.close();
        }
    }

    //清除服务器证书缓存
    private static void clearServerCertCache(){
        SpUtils.clearSp(JDSmartSDK.getInstance().getContext(),SP_NAME);
    }

    //服务器要求是否需要进行证书校验，需要在sdk初始化后执行此判断
    private static boolean isNeedCheckCert(){
        Context context = JDSmartSDK.getInstance().getContext();
        return SpUtils.get(context,SP_NAME,SP_KEY_NEED_CHECK_CERT,true);
    }

    /**
     * 保存服务器远程开关
     * @param need
     */
    private static void saveNeedCheckCert(boolean need){
        Context context = JDSmartSDK.getInstance().getContext();
        SpUtils.put(context,SP_NAME,SP_KEY_NEED_CHECK_CERT,need);
    }

    //服务器证书使用者名称
    private static String getServerCertSubjectName(){
        Context context = JDSmartSDK.getInstance().getContext();
        String result = SpUtils.get(context, SP_NAME, SP_KEY_SUBJECT_NAME,"");
        if (TextUtils.isEmpty(result)){
            result = CERT_SUBJECT_NAME;
        }
        return result;
    }
    //保存服务器证书使用者名称
    private static void saveServerCertSubjectName(String subjectName){
        Context context = JDSmartSDK.getInstance().getContext();
        SpUtils.put(context,SP_NAME,SP_KEY_SUBJECT_NAME,subjectName);
    }

    //服务器证书公钥
    private static String getServerCertPublicKey(){
        Context context = JDSmartSDK.getInstance().getContext();
        String result = SpUtils.get(context, SP_NAME, SP_KEY_PUBLIC_KEY,"");
        if (TextUtils.isEmpty(result)){
            result = CERT_PUBLIC_KEY;
        }
        return result;
    }

    //保存服务器证书公钥
    private static void saveServerCertPublicKey(String publicKey){
        Context context = JDSmartSDK.getInstance().getContext();
        SpUtils.put(context,SP_NAME,SP_KEY_PUBLIC_KEY,publicKey);
    }


    /**
     * 校验证书
     * @param publicKey 证书公钥
     * @return 证书校验结果：存在问题为true，正常为false
     */
    private static boolean checkServerCert(String publicKey){
        // Newlines are removed from the stored key before comparing, so a line-wrapped hex value
        // still matches a single-line one.
        String serverPublicKey = getServerCertPublicKey();
        return !serverPublicKey.replaceAll("\n","").equals(publicKey);
    }

}

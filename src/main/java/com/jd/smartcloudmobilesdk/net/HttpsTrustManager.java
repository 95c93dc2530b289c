/*
 * Wraps the platform's default X509TrustManager built from a given KeyStore and delegates client
 * and server checks to it. Server checks add rules: the chain must be non-empty, and its first
 * certificate must be non-null with a subject.
 */
package com.jd.smartcloudmobilesdk.net;

import com.jd.smartcloudmobilesdk.utils.JLog;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * 信任管理器
 */
class HttpsTrustManager implements X509TrustManager {

    private static final String TAG = "HttpsTrustManager";

    private X509TrustManager mTrustManager;

    /**
     * The first X509TrustManager the factory returns is used. With a null KeyStore, the factory
     * uses the platform's default trust anchors. Algorithm or key store errors are rethrown
     * unchecked, and a factory with no X509 manager raises IllegalStateException.
     */
    HttpsTrustManager(KeyStore keyStore) {
        try {
            //获取默认算法的 TrustManagerFactory 实例
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            //使用此密钥库中的证书作为授权证书来源初始化此工厂
            trustManagerFactory.init(keyStore);
            //返回此 trust managers 列表
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    mTrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            if (mTrustManager == null) {
                throw new IllegalStateException("Couldn't find X509TrustManager");
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        JLog.e(TAG, "checkClientTrusted  authType = " + authType);
        if (mTrustManager != null) {
            mTrustManager.checkClientTrusted(x509Certificates, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        JLog.e(TAG, "checkServerTrusted  authType = " + authType);
        // 检测接受的证书array是否为null或空
        if (x509Certificates == null || x509Certificates.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted X509Certificate is null or empty");
        }
        // 执行给定信任管理器的默认信任验证
        if (mTrustManager != null) {
            // An untrusted chain makes the delegate throw CertificateException, which ends the
            // check before the extra rules below.
            mTrustManager.checkServerTrusted(x509Certificates, authType);
        }

        // 取服务端证书链的第一个证书
        X509Certificate x509Certificate = x509Certificates[0];
        if (x509Certificate == null) {
            throw new IllegalArgumentException("checkServerTrusted certificates is null");
        }

        // 证书主体不能为空
        X500Principal x500Principal = x509Certificate.getSubjectX500Principal();
        if (x500Principal == null) {
            throw new IllegalArgumentException("checkServerTrusted X500Principal is null");
        }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports an empty list of accepted issuers instead of asking the delegate.
        return new X509Certificate[0];
    }
}

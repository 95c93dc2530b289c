/*
 * Holds TLS trust material for a set of hosts. initCERT reads one X.509 certificate from the app's
 * assets into mCACert. initMgr captures the platform's default X509 trust manager into
 * mDefaultMgr. The two init methods are independent of each other. Each leaves its field unchanged
 * when it fails, so callers must check for null.
 */
package com.jd.framework.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CA {

    public boolean enable = true;
    public Certificate mCACert = null;
    public X509TrustManager mDefaultMgr;
    public String[] hosts;
    String caPath;

    public CA(String[] hosts, String caPath) {
        // The hosts array and the asset path are stored as passed, without copying or validation.
        this.hosts = hosts;
        this.caPath = caPath;
    }

    public void initCERT(Context context) {
        InputStream is = null;

        try {
            // 获取CA证书
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            is = context.getAssets().open(caPath);
            mCACert = cf.generateCertificate(is);

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // Any other Throwable, errors included, is printed and swallowed, so initCERT never
            // throws.
            t.printStackTrace();
        } finally {
            // The stream is closed in finally whether parsing succeeded or not.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void initMgr() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            // If no trust managers come back, mDefaultMgr stays null; otherwise the first is cast
            // to X509TrustManager.
            if (trustManagers.length > 0) {
                mDefaultMgr = (X509TrustManager) trustManagers[0];
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

}

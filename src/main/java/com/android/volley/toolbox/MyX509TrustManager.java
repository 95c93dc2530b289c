/*
 * Decides whether a server's certificate chain is trusted. When the CA object is enabled, holds a
 * certificate and the leaf's subject contains one of its hosts, the chain passes only if some
 * certificate in it is currently valid, signed by that CA key, and linked by signatures back to
 * the leaf. Other chains go to the CA's default manager, created on demand through initMgr, or
 * else to the platform's default X509TrustManager.
 */
package com.android.volley.toolbox;

import android.util.Log;

import com.android.volley.VolleyLog;
import com.jd.framework.network.CA;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MyX509TrustManager implements X509TrustManager {
    String tag = getClass().getSimpleName();

    CA mCA;

    public MyX509TrustManager(CA ca) {
        mCA = ca;
    }

    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[] {};
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    /**
     * Three paths: platform checks when the CA is absent or disabled, the custom walk when the
     * leaf subject names a configured host, otherwise the CA's default manager or the platform.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        if (mCA == null || !mCA.enable) {
            // without a configured CA, fall back to the platform's certificate checks
            platformTrustManager().checkServerTrusted(chain, authType);
            return;
        }
        if (VolleyLog.DEBUG)
            Log.d("https", "https verify begin");

        // With no CA certificate loaded, the host list is never consulted and the platform manager
        // decides.
        if (mCA.mCACert != null) {
            boolean isused = false;

            // An empty chain leaves isused false, so it skips the custom walk.
            if (chain.length > 0) {

                try {
                    Principal sub = chain[0].getSubjectX500Principal();
                    String subname = sub.getName();
                    if (VolleyLog.DEBUG)
                        Log.d("https", subname);
                    for (String mHost : mCA.hosts) {
                        if (subname.contains(mHost)) {
                            isused = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure reading the subject sends the chain to the non-custom path instead
                    // of rejecting it.
                    isused = false;
                    e.printStackTrace();
                }
            }

            if (isused) {
                // Only the four signature-related exceptions set this text, and a later failure
                // overwrites an earlier one; it appears only in the debug log.
                String verifyFailureMsg = "";
                boolean verifyFailureed = true;
                int index = -1;
                for (X509Certificate cert : chain) {
                    index++;
                    try {
                        // Reset for each certificate so an earlier failure does not block a later
                        // position from matching.
                        verifyFailureed = false;
                        cert.checkValidity();
                        // Any position can satisfy this, e.g. an intermediate at index 1 that the
                        // CA key signed.
                        cert.verify(mCA.mCACert.getPublicKey());
                    } catch (CertificateExpiredException e1) {
                        verifyFailureed = true;
                        if (VolleyLog.DEBUG)
                            Log.d("https", "--cert Expired");
                    } catch (CertificateNotYetValidException e1) {
                        verifyFailureed = true;
                        if (VolleyLog.DEBUG)
                            Log.d("https", "--cert NotYetValid");
                    } catch (InvalidKeyException e1) {
                        verifyFailureed = true;
                        verifyFailureMsg = e1.getMessage();
                    } catch (NoSuchAlgorithmException e1) {
                        verifyFailureed = true;
                        verifyFailureMsg = e1.getMessage();
                    } catch (NoSuchProviderException e1) {
                        verifyFailureed = true;
                        verifyFailureMsg = e1.getMessage();
                    } catch (SignatureException e1) {
                        verifyFailureed = true;
                        verifyFailureMsg = e1.getMessage();
                    } catch (Exception e) {
                        verifyFailureed = true;
                        e.printStackTrace();
                    }

                    // The CA signature alone is not enough: for index 2, chain[0] must verify with
                    // chain[1]'s key and chain[1] with chain[2]'s, all in date.
                    if (!verifyFailureed && linksToLeaf(chain, index)) {
                        if (VolleyLog.DEBUG)
                            Log.d("https", "--- verify success:" + cert.getSubjectDN());
                        return;
                    }
                }

                if (VolleyLog.DEBUG)
                    Log.d("https", " customize https verify failed:" + verifyFailureMsg);
                // No position passed both checks, so the chain is rejected without asking any
                // other manager.
                throw new CertificateException();
            }
            // If initMgr still leaves the manager null, the platform manager is used below.
            if (mCA.mDefaultMgr == null) {
                mCA.initMgr();
            }
            if (null != mCA.mDefaultMgr) {
                try {
                    mCA.mDefaultMgr.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unexpected failures are wrapped so callers only ever see
                    // CertificateException.
                    throw new CertificateException(e);
                }
            } else {
                platformTrustManager().checkServerTrusted(chain, authType);
            }
        } else {
            platformTrustManager().checkServerTrusted(chain, authType);
        }
    }

    /**
     * True when every certificate before index is in date and verifies with the next one's key;
     * index 0 checks nothing and passes, and any failure returns false.
     */
    private static boolean linksToLeaf(X509Certificate[] chain, int index) {
        try {
            for (int i = 0; i < index; i++) {
                chain[i].checkValidity();
                chain[i].verify(chain[i + 1].getPublicKey());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a new factory on each call, using the default algorithm and the system key store via
     * the null argument, and returns its first X509TrustManager.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm or key store errors are rethrown as CertificateException so the callers'
            // throws clause holds.
            throw new CertificateException(e);
        }
        throw new CertificateException("no default X509TrustManager");
    }
}

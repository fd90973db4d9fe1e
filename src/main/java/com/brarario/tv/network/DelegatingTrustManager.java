/*
 * Decides whether a server's certificate chain is accepted for TLS connections made through
 * HttpClientFactory's SSL context. The constructor finds the platform's default X509 trust
 * manager. checkServerTrusted first compares the SHA-1 hex fingerprint of the leaf certificate
 * against trustedHashes and returns early on a match. Otherwise it hands the whole chain to that
 * default manager, which either accepts it or throws.
 */
package com.brarario.tv.network;

import com.brarario.tv.adapters.HexUtils;
import com.brightcove.a.b_2;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Simple certificate verification.  A server certificate whose SHA-1 fingerprint is in the
 * trusted list is accepted directly; any other goes to the platform's default trust manager.
 */
public class DelegatingTrustManager implements X509TrustManager {

    //SHA-1 fingerprints of certificates trusted without further checks; currently empty.
    private static final String[] trustedHashes = {};
    /**
     * Set to the first X509TrustManager the factory returns, and stays null if the factory could
     * not be created.
     */
    private X509TrustManager defaultTrustManager = null;
    TrustManager[] trustManagers = null;

    public DelegatingTrustManager() {
        //Init standard trust manager
        TrustManagerFactory factory;
        try {
            factory = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default set of trusted CA
            // certificates.
            factory.init((KeyStore) null);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            b_2.a("Error getting TrustManager: %s", e, e.getLocalizedMessage());
            return;
        }
        trustManagers = factory.getTrustManagers();

        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                defaultTrustManager = (X509TrustManager) tm;
                break;
            }
        }

    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        b_2.b("Trust all certs: %s", Boolean.toString(false));
        try {
            // Only chain[0], the server's own certificate, is fingerprinted. A
            // CertificateEncodingException from encoding it is not caught here, so it leaves this
            // method as a CertificateException.
            String digest = certificateFingerprint(chain[0]);
            b_2.b("Checking if we should trust certificate %s",
                    digest);
            for (String hash : trustedHashes) {
                // The comparison is exact and case-sensitive, so each trusted entry must be
                // written in the same hex form that HexUtils.toHex produces.
                if (hash.equals(digest)) {
                    b_2.b("Trusting certificate %s", hash);
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            b_2.a("Couldn't get trust cert's digest: %s", e, e.getLocalizedMessage());
        }
        //Fall back to default trust manager
        try {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            b_2.a("SHOULD NOT TRUST THIS CERTIFICATE: %s", e, e.getLocalizedMessage());
            // Rethrown so the TLS handshake rejects the chain; returning normally would accept it.
            throw e;
        }
        b_2.b("Certificate is trusted.");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

    private String certificateFingerprint(X509Certificate certificate) throws
            NoSuchAlgorithmException,
            CertificateEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(certificate.getEncoded());
        return HexUtils.toHex(digest.digest());
    }
}

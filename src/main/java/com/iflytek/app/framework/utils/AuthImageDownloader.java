/*
 * Image downloader for Universal Image Loader that replaces the base network fetch, so HTTPS image
 * requests use this instance's own SSL socket factory and hostname verifier. Each constructor
 * builds the socket factory once. getStreamFromNetwork then opens a plain URL connection, applies
 * the timeouts held by the base class, attaches the factory and verifier only when the connection
 * is HTTPS, and returns a buffered stream of the response body.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class AuthImageDownloader extends BaseImageDownloader {

    /**
     * Built in each constructor and shared by every HTTPS connection this downloader opens.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * Delegates to whatever default hostname verifier HttpsURLConnection has at the moment of each
     * check, not when this field is created.
     */
    final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public AuthImageDownloader(Context context) {
        super(context);
        sslSocketFactory = createTrustAllSslContext().getSocketFactory();
    }

    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        sslSocketFactory = createTrustAllSslContext().getSocketFactory();
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        // A malformed URI is passed to the caller as MalformedURLException rather than being
        // swallowed.
        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {

            // Malformed url is reported to the caller
            throw e;

        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // connectTimeout and readTimeout are base-class fields, set from the constructor arguments
        // or the base defaults.
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
        }

        // BUFFER_SIZE comes from BaseImageDownloader. The stream is owned by the caller, which
        // must close it.
        return new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
    }

    /**
     * Passing null key managers, trust managers and random source to init makes the SSLContext use
     * the platform's default managers and randomness.
     */
    public SSLContext createTrustAllSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally gives the caller null when getInstance or init threw, and it
            // also suppresses any other exception raised in the try block.
            return sslContext;
        }
    }

    class TrustAllManager implements X509TrustManager, TrustManager {
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        public void checkServerTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
        }
        
        public boolean isServerTrusted(X509Certificate[] certs) {
            return true;
        }

        public boolean isClientTrusted(X509Certificate[] certs) {
            return true;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        }
    }

}

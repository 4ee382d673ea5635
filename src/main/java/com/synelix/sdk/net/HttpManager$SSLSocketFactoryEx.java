/*
 * Provides TLS sockets to Apache HttpClient from its own TLS SSLContext, whose single trust
 * manager hands every client and server certificate check, and the accepted-issuer list, to an
 * X509 trust manager built from the supplied trust store. The constructor initialises the context,
 * so both createSocket overloads always work from a ready context. Sockets layered over an
 * existing connection are also checked against the host name with the inherited hostname verifier.
 */
package com.synelix.sdk.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class HttpManager$SSLSocketFactoryEx extends SSLSocketFactory {
	/**
	 * Runs after super(truststore) returns and before the rest of the constructor body; the
	 * NoSuchAlgorithmException that getInstance may throw is declared by the constructor.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
    public HttpManager$SSLSocketFactoryEx(final KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManager tm = new X509TrustManager() {
            // Certificates are checked against the given trust store (or the platform default)
            private final X509TrustManager delegate = defaultTrustManager(truststore);

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                delegate.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                delegate.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return delegate.getAcceptedIssuers();
            }
        };
        // Null key managers mean no client certificate is offered, and a null SecureRandom leaves
        // the choice of randomness to the provider.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    /**
     * Uses the default trust algorithm, and with a null store JSSE falls back to the system trust
     * store. The first X509TrustManager the factory returns is used; if there is none, a
     * KeyStoreException is thrown.
     */
    private static X509TrustManager defaultTrustManager(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(truststore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    @Override
    public Socket createSocket() throws IOException {
        // This overload receives no host, so no hostname check is made here.
        return sslContext.getSocketFactory().createSocket();
    }

	@Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        try {
            // If the host check fails, the new SSL socket is closed before the exception is
            // rethrown, so it is not left open. An error from close is dropped so that it cannot
            // replace the original exception.
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            try {
                sslSocket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return sslSocket;
    }
}

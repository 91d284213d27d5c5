package com.sun.net.ssl;

import java.security.cert.X509Certificate;

/**
 * Stand-in for the JDK 1.3 JSSE interface com.sun.net.ssl.X509TrustManager, which later JDKs
 * dropped: the three members WrappingTrustManager implements and calls on its delegate.
 * unnamed.SslSetup joins it to javax.net.ssl.
 */
public interface X509TrustManager {

    public X509Certificate[] getAcceptedIssuers();

    public boolean isClientTrusted(X509Certificate[] chain);

    public boolean isServerTrusted(X509Certificate[] chain);
}

package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Sets HTTPS up: the platform's trust manager wrapped in a WrappingTrustManager, seeded with the
 * program's SecureRandom, installed as the default SSL context (which httpclient's HTTPS sockets
 * use). WrappingTrustManager speaks the old com.sun.net.ssl interface; the two adapters below join
 * it to javax.net.ssl.
 */
public class SslSetup {

    /**
     * The authType of the handshake in progress on this thread; the old interface has no such
     * argument, so it is handed to the platform's manager around WrappingTrustManager.
     */
    private static final ThreadLocal authType = new ThreadLocal();

    private SslSetup() {}

    public static void init(SecureRandom random) {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] managers = factory.getTrustManagers();
            for (int i = 0; i < managers.length; i++) {
                if (managers[i] instanceof X509TrustManager) {
                    WrappingTrustManager wrapping = new WrappingTrustManager(
                            new PlatformTrust((X509TrustManager) managers[i]));
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, new TrustManager[] { new JsseTrust(wrapping) }, random);
                    SSLContext.setDefault(context);
                    return;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The platform's manager seen through the old interface, as WrappingTrustManager's delegate.
     */
    private static class PlatformTrust implements com.sun.net.ssl.X509TrustManager {
        private final X509TrustManager platform;

        PlatformTrust(X509TrustManager platform) {
            this.platform = platform;
        }

        public X509Certificate[] getAcceptedIssuers() {
            return platform.getAcceptedIssuers();
        }

        public boolean isClientTrusted(X509Certificate[] chain) {
            try {
                platform.checkClientTrusted(chain, (String) authType.get());
                return true;
            } catch (CertificateException e) {
                return false;
            }
        }

        public boolean isServerTrusted(X509Certificate[] chain) {
            try {
                platform.checkServerTrusted(chain, (String) authType.get());
                return true;
            } catch (CertificateException e) {
                return false;
            }
        }
    }

    /**
     * WrappingTrustManager seen through javax.net.ssl, as the SSL context needs it.
     */
    private static class JsseTrust implements X509TrustManager {
        private final WrappingTrustManager wrapping;

        JsseTrust(WrappingTrustManager wrapping) {
            this.wrapping = wrapping;
        }

        public X509Certificate[] getAcceptedIssuers() {
            return wrapping.getAcceptedIssuers();
        }

        public void checkClientTrusted(X509Certificate[] chain, String type)
                throws CertificateException {
            authType.set(type);
            if (!wrapping.isClientTrusted(chain)) {
                throw new CertificateException("Client certificate chain not trusted");
            }
        }

        public void checkServerTrusted(X509Certificate[] chain, String type)
                throws CertificateException {
            authType.set(type);
            if (!wrapping.isServerTrusted(chain)) {
                throw new CertificateException("Server certificate chain not trusted");
            }
        }
    }
}

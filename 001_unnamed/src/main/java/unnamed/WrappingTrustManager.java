/*
 * X509 trust manager that passes every decision to a wrapped manager, after trimming a server
 * chain down to its leading run of linked certificates.
 */
package unnamed;

import com.sun.net.ssl.X509TrustManager;

import java.security.cert.X509Certificate;

public class WrappingTrustManager implements X509TrustManager {
    public WrappingTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

    public boolean isClientTrusted(X509Certificate[] certs) {
        return delegate.isClientTrusted(certs);
    }

    // Cuts the chain at the first certificate whose predecessor was not issued by it,
    // then lets the wrapped manager decide on the remaining chain.
    public boolean isServerTrusted(X509Certificate[] certs) {
        X509Certificate per;
        X509Certificate cert;
        X509Certificate[] unempty;
        int index;

        index = -1;
        per = null;
        // Each certificate's issuer name must equal the next certificate's subject name, and only
        // distinguished names are compared. For a chain A, B, C where B's issuer differs from C's
        // subject, the cut comes at index 2 and only A and B are passed on.
        for (int i = 0, count = certs.length; i < count; i++) {
            cert = certs[i];
            if (per != null) {
                if (!(per.getIssuerDN().equals(cert.getSubjectDN()))) {
                    index = i;
                    break;
                }
            }
            per = cert;
        }
        // An unbroken chain, or an empty one, is passed on unchanged.
        if (index < 0) {
            unempty = certs;
        } else {
            unempty = new X509Certificate[index];
            System.arraycopy(certs, 0, unempty, 0, index);
        }

        X509Certificate[] discarded = (X509Certificate[])null;
        return delegate.isServerTrusted(unempty);
    }

    private X509TrustManager delegate;
}

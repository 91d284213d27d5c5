package unnamed;

import java.net.URL;

import org.apache.commons.httpclient.HttpMethod;

/**
 * Result of fetching a page: the executed method with the final URL and base URL.
 */
public class FetchResult {
    /**
     * Last executed method. Its connection stays held until the body is read.
     */
    public HttpMethod method;
    public URL url;
    public URL baseUrl;

    public FetchResult(HttpMethod m, URL u, URL b) {
        method = m;
        url = u;
        baseUrl = b;
    }
}

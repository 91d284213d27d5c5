package unnamed;

import com.jalvito.dom.CookieManager;
import com.jalvito.io.test.TestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpRecoverableException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.cookie.CookieSpec;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.MultipartPostMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Class for downloading web pages.  Handles security,
 * cookies, redirects.
 */
public class PageFetcher implements CookieManager {
    /**
     * Debug switch
     */
    private static final boolean DEBUG = false;

    /**
     * Cookie policy used for the client state and cookie matching
     */
    private static final int DEFAULT_COOKIE_POLICY = 0;

    /**
     * Maximum number of redirects we follow in one go
     */
    private static final int MAX_REDIRECTS = 10;

    /**
     * Singleton instance
     */
    private static final PageFetcher INSTANCE = new PageFetcher();

    /**
     * Default headers
     */
    private static final Header[] defaultHeaders = new Header[4];

    static {
        // User-Agent must stay at index 0, because fetch overwrites that slot for some hosts.
        defaultHeaders[0] = new Header("User-Agent", "Mozilla/5.0 (Windows; U; en-US; rv:1.7) Gecko Netscape/7.2");
        defaultHeaders[1] = new Header("Accept", "text/html;q=0.9,text/plain;q=0.8,image/png,image/jpeg,image/gif;q=0.2,*/*;q=0.1;text/xml,application/xml,application/xhtml+xml");
        defaultHeaders[2] = new Header("Accept-Language", "en-us,en;q=0.5");
        defaultHeaders[3] = new Header("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");
    }

    /**
     * User-Agent header put back at index 0 for hosts without a replacement
     */
    private static final Header DEFAULT_USER_AGENT = defaultHeaders[0];

    /**
     * http client
     */
    private HttpClient client;

    /**
     * current cookie policy
     */
    private CookieSpec cookieSpec;

    /**
     * count of redirects we've executed
     */
    private int redirectCount;

    /**
     * Create instance.  Use getInstance to access.
     */
    private PageFetcher() {
        client = new HttpClient();
        // Connection timeout in milliseconds, so 15 seconds.
        client.setConnectionTimeout(15000);
        // The state and the matcher share one policy, so cookies are stored and returned under the
        // same rules.
        client.getState().setCookiePolicy(DEFAULT_COOKIE_POLICY);
        cookieSpec = CookiePolicy.getSpecByPolicy(DEFAULT_COOKIE_POLICY);
        redirectCount = 0;
    }

    /**
     * Get the single instance
     */
    public static PageFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * Set the secure random instance.
     */
    public synchronized void setRandom(SecureRandom random) {
        // This shares the instance lock with fetch, so it waits for any fetch in progress.
        SslSetup.init(random);
    }

    /**
     * Fetch the page represented by <link>FormRequest</link>.  Populate the
     * response into the supplied <link>StringBuffer</link>.
     */
    public synchronized PageRequest fetch(FormRequest request,
                                          StringBuffer buf,
                                          ResourceRegistry resources,
                                          boolean trace) throws IOException {
        // check for any exception headers required
        URL theUrl = request.getUrl();
        // The replacement goes into the shared static array and is restored for other hosts on
        // their next fetch.
        if (theUrl.getHost().indexOf("totallyfreebanking") >= 0 ||
            theUrl.getHost().indexOf("charterone") >= 0 ||
            theUrl.getHost().indexOf("totallyfreebusiness") >= 0)
            defaultHeaders[0] = new Header("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;)");
        else
            defaultHeaders[0] = DEFAULT_USER_AGENT;

        // A fetch that failed after redirects left its count behind; each fetch starts afresh.
        redirectCount = 0;

        // generate HTTP response
        PageRequest page = new PageRequest(theUrl, request.getBaseUrl());
        String method = request.getMethod();
        String url = theUrl.toString();
        String body = request.getBody();
        HttpMethod rq;
        if (trace) {
            DebugLog.writeLine(new StringBuffer("<qfx:page_url url=\"")
                               .append(url).append("\">\n").toString(), false);
        }
        // Any method other than POST, in any letter case, is sent as a GET with the body as the
        // query string.
        if (method.equalsIgnoreCase("POST")) {
            rq = new PostMethod(url);
            ((HttpMethodBase)rq).addRequestHeader("Content-Type", request.getContentType());
            ((EntityEnclosingMethod)
                    rq).setRequestBody(body);
            ((HttpMethodBase)rq)
                    .addRequestHeader("Content-Length", String.valueOf(body == null ? 0 : body.length()));
        } else {
            // append query string to url
            if (body != null) {
                url = new StringBuffer(url).append("?").append(body).toString();
            }
            rq = new GetMethod(url);
        }

        // This applies cookies and default headers and follows redirects. The returned method
        // differs from rq when a redirect was followed.
        FetchResult fr = executeWithRedirects(rq, page, resources);

        // check for content-location header
        rq = fr.method;
        // Resolve against the final URL after redirects, not the requested one.
        page.setResolvedUrl(resolveLocation(fr.url, rq));

        // check for content encoding header
        NameValuePair header = rq.getResponseHeader("Content-Encoding");
        if (header != null) {
            page.setEncoding(header.getValue());
        }

        // read the HTML as a string buffer
        readBody(rq, buf);
        if (trace) {
            DebugLog.writeLine(buf.toString(), true);
            DebugLog.writeLine("\n</qfx:page_url>\n", false);
        }
        return page;
    }

    private URL resolveLocation(URL url, HttpMethod rq)
            throws MalformedURLException {
        NameValuePair location = rq.getResponseHeader("Content-Location");
        if (location != null) {
            String resolvedUrl = location.getValue();
            if (resolvedUrl != null && resolvedUrl.length() > 0) {
                url = new URL(url, resolvedUrl);
            }
        }
        return url;
    }


    /**
     * The body is read before the connection is released back to the client.
     */
    private void readBody(HttpMethod mt, StringBuffer buf) {
        String html = mt.getResponseBodyAsString();
        buf.append(html);

        mt.releaseConnection();
    }

    /**
     * Fetch the requested page, handling any redirects the server returns.
     * Redirects are limited in number.  Redirects to URLs the resource
     * registry does not accept are not followed.
     *
     * @param mt        The method for fetching the page
     * @param page      the page being fetched; its URL and base URL follow redirects.
     * @param resources decides which redirect targets are followed, or null for all
     * @return the executed method with the final URL and base URL.
     * @throws IOException if there was an error retrieving the web page.
     */
    private FetchResult executeWithRedirects(HttpMethod mt,
                                             PageRequest page,
                                             ResourceRegistry resources) throws IOException {
        // Cookies are chosen for the page's current URL, which changes on each redirect.
        String cookies = returnCookies(page.getUrl());
        applyHeaders(mt, page.getBaseUrl(), cookies);

        // we handle all redirects ourselves
        mt.setFollowRedirects(false);
        // -1 means no attempt has returned a status yet; the loop retries only while that holds.
        int status = -1;
        // retry up to three times on a recoverable exception
        for (int i = 0; status == -1 && i < 3; i++) {
            try {
                status = client.executeMethod(mt);
                // A status from 300 to 400 with a Location header is followed while fewer than
                // MAX_REDIRECTS have been taken.
                if (status >= 300 && status <= 400) {
                    // handle redirect(s)
                    NameValuePair location = mt.getResponseHeader("Location");
                    if (location != null && redirectCount < MAX_REDIRECTS) {
                        String newUrl = location.getValue();
                        // The page moves to the target only when the registry accepts it.
                        // Otherwise the current response becomes the result.
                        URL target = new URL(page.getUrl(), newUrl);
                        if (resources == null || resources.accepts(target)) {
                            page.setBaseUrl(page.getUrl());
                            page.setUrl(target);
                            redirectCount++;
                            mt.releaseConnection();
                            // Every redirect is reissued as a GET, so a POST body is not resent.
                            mt = new GetMethod(page.getUrl().toString());
                            // The recursion re-applies headers with the previous URL as Referer
                            // and counts against the shared redirectCount.
                            return executeWithRedirects(mt, page, resources);
                        }
                    }
                }
                // Any status of 400 or more, including after a rejected redirect, raises
                // HttpException with the status as its reason code.
                if (status >= 400) {
                    URIException ex = new HttpException("Page Not Found");
                    ex.setReasonCode(status);
                    throw ex;
                }
            } catch (HttpRecoverableException e) {
                // Recoverable failures are only printed. After three of them status stays -1 and
                // the method is returned without a status.
                e.printStackTrace();
            }
        }

        // we've finished redirecting now
        redirectCount = 0;
        // Reached only when no redirect was followed from this level; the count is reset for the
        // next fetch.
        return new FetchResult(mt, page.getUrl(), page.getBaseUrl());
    }

    /**
     * Adds the default headers, a Referer when there is a base URL, and a Cookie header only when
     * cookies is non-empty. cookies must not be null.
     */
    private void applyHeaders(HttpMethod rq, URL referrer, String cookies) {
        for (int i = 0, n = defaultHeaders.length; i < n; i++) {
            rq.addRequestHeader(defaultHeaders[i]);
        }

        if (referrer != null) {
            rq.addRequestHeader("Referer", referrer.toString());
        }
        // clear any existing cookie
        if (cookies.length() > 0) {
            rq.removeRequestHeader("Cookie");
            rq.addRequestHeader("Cookie", cookies);
        }
    }

    // cookie manager interface

    public String returnCookies(URL url) {
        // Builds a Cookie header value, e.g. cookies a=1 and b=2 give "a=1; b=2". Returns an empty
        // string when nothing matches.
        Cookie[] cookies = matchingCookies(url);
        if (cookies.length > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0, l = cookies.length; i < l; i++) {
                NameValuePair header = cookies[i];
                buffer.append(header.getName()).append('=').append(header.getValue());
                if (i < (l - 1)) {
                    buffer.append("; ");
                }
            }
            return buffer.toString();
        }
        return "";
    }

    private Cookie[] matchingCookies(URL url) {
        String domain = url.getHost();
        int port = url.getPort();
        // A URL with no explicit port is matched as port 80.
        if (port < 0) {
            port = 80;
        }
        String path = url.getPath();
        boolean secure = url.getProtocol().equalsIgnoreCase("https");

        Cookie[] allCookies = client.getState().getCookies();
        // Sorts the array taken from the state; the Cookie header lists matches in this order.
        Arrays.sort(allCookies, new CookieDomainComparator());

        // find cookies that match
        ArrayList matchedCookies = new ArrayList();
        for (Cookie c : allCookies) {
            if (cookieSpec.match(domain, port, path, secure, c)) {
                matchedCookies.add(c);
            }
        }

        // Never null; the array is empty when nothing matches.
        return (Cookie[]) matchedCookies.toArray(new Cookie[0]);
    }

    /**
     * Parses the Set-Cookie text against the URL and stores the result in the client state.
     */
    public void addCookie(String response, URL url) {
        Cookie2 c = new Cookie2(response, url);
        // Text without a name=value pair is no cookie; httpclient refuses a cookie without a name.
        if (!c.isValid()) {
            return;
        }
        Date expiryDate = null;
        long time = c.getExpiryTime();
        // A negative expiry leaves the date null, giving a session cookie.
        if (time >= 0) {
            expiryDate = new Date(time);
        }

        Cookie cookie =
                new Cookie(c.getDomain(),
                        c.getName(), c.getValue(), c.getPath(), expiryDate, c.isSecure());
        client.getState().addCookie(cookie);
    }

    public void removeCookies(URL url) {
        Cookie[] cookies = matchingCookies(url);
        if (cookies.length > 0) {
            HttpState state = client.getState();
            for (Cookie c : cookies) {
                // HttpState.addCookie replaces an equivalent cookie and does not store an expired
                // one, so this removes each match.
                c.setExpiryDate(new Date(0));
                state.addCookie(c);
            }
        }
    }

    /**
     * Zips the whole debug log into a temp file and uploads it with the email. It then deletes the
     * file and closes the log. An upload error is thrown, and the log stays open.
     */
    public void sendErrorLog(String email) throws IOException {
        MultipartPostMethod post =
                new MultipartPostMethod("https://www.errlog.example/errlog/errlog.php");
        post.addParameter("email", email);
        // open a temporary file for writing into and zip it
        File tmpFile = File.createTempFile("monerr", "log");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tmpFile));
        zos.putNextEntry(new ZipEntry("monerr.log"));
        byte[] buf = new byte[4096];
        int pos = 0;
        int n;
        do {
            // readAt reads from offset pos; a negative count marks the end of the log.
            n = DebugLog.readAt(buf, pos);
            if (n < 0) {
                break;
            }
            zos.write(buf, 0, n);
            pos += n;
        } while (true);
        zos.closeEntry();
        zos.close();

        post.addParameter("monerrlog", tmpFile);
        // now send the log
        try {
            client.executeMethod(post);
        } finally {
            post.releaseConnection();
            tmpFile.delete();
        }

        DebugLog.close();
    }

    public void resetTestCounter() {
        TestUtils.resetTestURLCount();
    }
}

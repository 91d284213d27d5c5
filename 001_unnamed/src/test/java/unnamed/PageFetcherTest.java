/*
 * Tests page loading against a JDK HttpServer that each test starts on a free loopback port. Its
 * one handler serves a login page that sets a cookie, an echo page that reports the request back,
 * two 302 redirects and a 404 for every other path. Each test builds FormRequests against that
 * root and reads them through GeneratedReport with a recording Registry. It then checks the echoed
 * text, the debug log, the redirect target or the raised error. PageFetcher is a shared singleton,
 * so its cookies for the root are removed after every test, before the log is closed and the
 * server stopped. The HTTPS test puts the same handler behind a certificate made at run time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.httpclient.HttpException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Page fetching against a server on 127.0.0.1: pages are read the way the browser reads them,
 * through GeneratedReport and PageFetcher.
 */
public class PageFetcherTest {

    private HttpServer server;
    /**
     * Kept in a field so the HTTPS test can serve the same routes as the plain server.
     */
    private HttpHandler handler;
    /**
     * Ends in "/" so that relative paths such as "echo" resolve directly beneath the server's
     * root.
     */
    private URL root;
    private Registry registry;

    /** Accepts every URL and records them, as DocumentReader does while a scout runs. */
    static class Registry implements ResourceRegistry {
        /**
         * Holds only the path of each URL asked about, in call order; the redirect test compares
         * it with "[/old, /echo]".
         */
        List accepted = new ArrayList();
        List items = new ArrayList();
        /**
         * Returning true for every URL means no fetch in these tests is ever refused by the
         * registry.
         */
        public boolean accepts(URL dest) { accepted.add(dest.getPath()); return true; }
        public List getItems() { return items; }
        public void register(FormRequest item) { items.add(item); }
        public boolean remove(FormRequest item) { return items.remove(item); }
        public void clear() { items.clear(); }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        handler = new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String reply;
                int status = 200;
                if (path.equals("/login")) {
                    ex.getResponseHeaders().add("Set-Cookie", "session=abc123; Path=/");
                    reply = "logged in";
                } else if (path.equals("/echo")) {
                    // String concatenation turns each absent header or query into the text "null",
                    // so tests can assert e.g. "cookie=null" when no Cookie header was sent.
                    reply = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery()
                            + " cookie=" + ex.getRequestHeaders().getFirst("Cookie")
                            + " referer=" + ex.getRequestHeaders().getFirst("Referer")
                            + " type=" + ex.getRequestHeaders().getFirst("Content-Type")
                            + " body=" + read(ex.getRequestBody());
                } else if (path.equals("/old")) {
                    // /old points at /echo, which answers 200; /gone points at /missing, which
                    // falls through to the 404 branch.
                    ex.getResponseHeaders().add("Location", "/echo");
                    status = 302;
                    reply = "moved";
                } else if (path.equals("/gone")) {
                    ex.getResponseHeaders().add("Location", "/missing");
                    status = 302;
                    reply = "moved";
                } else {
                    status = 404;
                    reply = "not found";
                }
                // The length sent is the UTF-8 byte count, not the character count, so a
                // multi-byte reply is framed correctly.
                byte[] bytes = reply.getBytes("UTF-8");
                ex.sendResponseHeaders(status, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                // Closing the response body completes the exchange.
                out.close();
            }
        };
        server.createContext("/", handler);
        server.start();
        // Built only after start, from the port the server actually bound.
        root = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        registry = new Registry();
    }

    @After
    public void stopServer() {
        // The fetcher is one instance for the whole run, so this clears the cookies it holds for
        // this server before the next test starts.
        PageFetcher.getInstance().removeCookies(root);
        DebugLog.close();
        server.stop(0);
    }

    /**
     * Copies byte by byte until read returns -1, then decodes the lot as UTF-8; the stream is left
     * open.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            buf.write(c);
        }
        return buf.toString("UTF-8");
    }

    /**
     * A plain request for a path resolved against root, fetched through GeneratedReport with this
     * test's registry.
     */
    private GeneratedReport load(String path) throws IOException {
        return new GeneratedReport(new FormRequest(new URL(root, path), null), registry);
    }

    /**
     * Reads at most 64 KiB from the start of the log; a negative count from readAt gives an empty
     * string, and a longer log is cut at the buffer size.
     */
    private static String log() throws IOException {
        byte[] buf = new byte[65536];
        int n = DebugLog.readAt(buf, 0);
        return n < 0 ? "" : new String(buf, 0, n, "UTF-8");
    }

    @Test
    public void cookieSetByServerIsSentBackUntilRemoved() throws IOException {
        GeneratedReport login = load("login");
        assertEquals("logged in", login.getText());
        // The second request carries back the cookie that the login response set.
        assertTrue(load("echo").getText().contains("cookie=session=abc123"));
        // every fetched page is written to the log the user can view and send
        assertTrue(log().contains("<qfx:page_url url=\"" + root + "login\">\nlogged in"));

        // as CookieSweeper.reset does for the pages a scout visited
        PageFetcher.getInstance().removeCookies(new URL(root, "login"));
        // With the cookie removed, the echo page sees no Cookie header at all.
        assertTrue(load("echo").getText().contains("cookie=null"));
    }

    @Test
    public void cookiesSetByPageScript() throws IOException {
        PageFetcher cookies = PageFetcher.getInstance();
        URL page = new URL(root, "echo");
        cookies.addCookie("js=1; path=/", page);
        // returnCookies gives name=value pairs only; the path attribute is not included.
        assertEquals("js=1", cookies.returnCookies(page));
        assertTrue(load("echo").getText().contains("cookie=js=1"));

        // text without a name is no cookie
        cookies.addCookie("nonsense", page);
        assertEquals("js=1", cookies.returnCookies(page));

        // an expiry in the past deletes the cookie, whatever the user's locale
        Locale locale = Locale.getDefault();
        // A German default locale checks that the English day and month names in expires are still
        // parsed; the finally restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            cookies.addCookie("js=; path=/; expires=Thu, 01-Jan-1970 00:00:01 GMT", page);
        } finally {
            Locale.setDefault(locale);
        }
        // With the only cookie expired, an empty string comes back rather than null.
        assertEquals("", cookies.returnCookies(page));
    }

    @Test
    public void redirectIsFollowedToItsTarget() throws IOException {
        GeneratedReport report = load("old");
        PageRequest page = report.getRenderResult();
        // getUrl is the redirect's target, while getBaseUrl keeps the URL first requested.
        assertEquals(new URL(root, "echo"), page.getUrl());
        assertEquals(new URL(root, "old"), page.getBaseUrl());
        // The followed request sends the redirecting page as Referer and no query.
        assertTrue(report.getText(), report.getText().startsWith("GET null cookie=null referer=" + root + "old"));
        // The registry is asked about the original URL and then the target, in that order.
        assertEquals("[/old, /echo]", registry.accepted.toString());
    }

    @Test
    public void failedRedirectsDoNotUseUpLaterOnes() throws IOException {
        // Ten failing redirects in a row; the redirect afterwards must still be followed, so
        // failed attempts are not counted against later requests.
        for (int i = 0; i < 10; i++) {
            try {
                load("gone");
                fail("a missing page must raise an error");
            } catch (HttpException e) {
                // The 404 from /missing, reached through the redirect, surfaces as an
                // HttpException with that code.
                assertEquals(404, e.getReasonCode());
            }
        }
        assertEquals(new URL(root, "echo"), load("old").getRenderResult().getUrl());
    }

    @Test
    public void formBodyIsPostedOrSentAsQuery() throws IOException {
        FormRequest post = new FormRequest(new URL(root, "echo"), null);
        // The lowercase method name is accepted and sent as POST.
        post.setMethod("post");
        post.setBody("user=me&pin=1234");
        String text = new GeneratedReport(post, registry).getText();
        // A POST sends no query string, sets the form-urlencoded Content-Type and sends the body
        // unchanged.
        assertEquals("POST null cookie=null referer=null"
                + " type=application/x-www-form-urlencoded body=user=me&pin=1234", text);

        FormRequest get = new FormRequest(new URL(root, "echo"), null);
        get.setBody("q=find");
        // With no method set, the body goes into the query string of a GET.
        assertTrue(new GeneratedReport(get, registry).getText().startsWith("GET q=find "));
    }

    @Test
    public void samePageIsVisitedOnce() throws IOException {
        // CookieSweeper keeps the requests it handed out in a HashSet and skips repeats
        Set seen = new HashSet();
        assertTrue(seen.add(new FormRequest(new URL(root, "echo"), null)));
        // Equality ignores an empty fragment, so "echo#" counts as a repeat of "echo".
        assertFalse(seen.add(new FormRequest(new URL(root, "echo#"), null)));
        FormRequest post = new FormRequest(new URL(root, "echo"), null);
        post.setMethod("POST");
        post.setBody("user=me");
        // A POST with a body to the same URL is a different request from the GET.
        assertTrue(seen.add(post));
    }

    /** An HTTPS server on 127.0.0.1 with a new key pair (CN=127.0.0.1), kept in store with the password "secret". */
    static HttpsServer startHttps(File store, HttpHandler handler) throws Exception {
        // The file is removed so keytool starts with no file in its place.
        store.delete();
        // Runs the JDK's own keytool; inheritIO shows its output, and exit code 0 is asserted
        // below.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(store), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // The server only presents its key, so trust managers and random source are left null for
        // the defaults.
        serverContext.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        https.createContext("/", handler);
        https.start();
        return https;
    }

    @Test
    public void httpsPageIsReadOnlyFromATrustedServer() throws Exception {
        File store = File.createTempFile("server", ".p12");
        HttpsServer https = startHttps(store, handler);
        URL page = new URL("https://127.0.0.1:" + https.getAddress().getPort() + "/echo");
        try {
            // as the program's start does: the platform's trusted certificates, which lack this one
            PageFetcher.getInstance().setRandom(new SecureRandom());
            try {
                new GeneratedReport(new FormRequest(page, null), registry);
                fail("a certificate nobody vouches for must be refused");
            } catch (IOException expected) {
            }

            // Pointing the trust store at the server's own keystore makes its certificate trusted
            // for the second attempt.
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            PageFetcher.getInstance().setRandom(new SecureRandom());
            GeneratedReport report = new GeneratedReport(new FormRequest(page, null), registry);
            assertTrue(report.getText(), report.getText().startsWith("GET null"));
        } finally {
            // Cleared in finally so that later tests, even after a failed assertion, see the
            // default trust store.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
            https.stop(0);
            store.delete();
        }
    }
}

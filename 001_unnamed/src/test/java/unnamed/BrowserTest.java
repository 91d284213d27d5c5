package unnamed;

import static org.junit.Assert.assertEquals;

import com.jalvito.dom.util.NodeUtils;
import com.jalvito.js.obj.Frame;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/**
 * The web scout's browser against pages served on 127.0.0.1: FrameLoader loads and parses them,
 * runs their scripts and follows their navigation; ElementActionResolver turns clicks and form
 * submissions into requests.
 */
public class BrowserTest {

    private HttpServer server;
    private URL root;
    /**
     * One registry is passed to every load and resolve call in a test, so all frames and requests
     * of that test share it.
     */
    private PageFetcherTest.Registry registry;
    /**
     * Keyed by request path without its query. A path that is not a key is served as
     * "<html><body>page /x.html</body></html>", which text() reads as "page /x.html".
     */
    private Map pages = new HashMap();
    /** "METHOD /path?query body" of every request, in order. */
    private List requests = Collections.synchronizedList(new ArrayList());

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port; the chosen port is read back when root is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String query = ex.getRequestURI().getRawQuery();
                // The query is added only when present, but the body always follows a space. An
                // empty GET body therefore logs as "GET /form.html " with a trailing space, which
                // the request assertions include.
                requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                        + " " + PageFetcherTest.read(ex.getRequestBody()));
                // The lookup uses the path alone, so "from.html?x=1" is served the "/from.html"
                // entry.
                String page = (String) pages.get(path);
                if (page == null) {
                    page = "<html><body>page " + path + "</body></html>";
                }
                // Only this page sets a server cookie, so the scripts test can check that the
                // server cookie and the script cookie are joined.
                if (path.equals("/scripts.html")) {
                    ex.getResponseHeaders().add("Set-Cookie", "server=1; Path=/");
                }
                ex.getResponseHeaders().add("Content-Type",
                        path.endsWith(".js") ? "application/x-javascript" : "text/html");
                // The pages here are ASCII, so ISO-8859-1 gives one byte per character, and the
                // length sent in the headers equals the byte count written.
                byte[] bytes = page.getBytes("ISO-8859-1");
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        root = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        registry = new PageFetcherTest.Registry();
        // The script context is entered on the test thread before any page is loaded, and stop
        // leaves it again.
        ScriptEngine.enterWithWrapFactory();
    }

    @After
    public void stop() {
        ScriptEngine.exitContext();
        // Cookies are held by the shared PageFetcher instance, so those set under this server's
        // root are dropped after each test.
        PageFetcher.getInstance().removeCookies(root);
        DebugLog.close();
        server.stop(0);
    }

    /**
     * Fails unless exactly one top-level frame comes back. The window.open test calls loadFrames
     * itself because it expects two.
     */
    private Frame load(String path) throws IOException {
        Frame[] frames = FrameLoader.loadFrames(new FormRequest(new URL(root, path), null), registry);
        assertEquals(1, frames.length);
        return frames[0];
    }

    /**
     * Takes the i-th child frame node and turns it into its script Frame through
     * ScriptHelper.getScriptable2.
     */
    private static Frame child(Frame frame, int i) {
        return (Frame) ScriptHelper.getScriptable2((Node) frame.getFrames().get(i));
    }

    private static String text(Frame frame) {
        return frame.getHTMLDocument().getBody().getTextContent().trim();
    }

    @Test
    public void scriptsWriteIntoAndChangeThePage() throws IOException {
        pages.put("/lib.js", "var answer = 6 * 7;");
        pages.put("/scripts.html", "<html><head><script src=\"lib.js\"></script></head><body>"
                + "<p id=\"first\">first</p>"
                + "<script>document.write('<b id=\"written\">written ' + answer + '</b>');</script>"
                + "<script>\n"
                + "var p = document.createElement('P'); p.id = 'made';"
                + " p.appendChild(document.createTextNode('made by script'));"
                + " document.body.appendChild(p);"
                + " document.getElementById('first').className = 'changed';"
                + " document.cookie = 'script=2; path=/';"
                + " document.write('<i id=\"cookies\">' + document.cookie + '|' + document.getCookie() + '</i>');\n"
                + "</script><p>last</p></body></html>");
        // lib.js is loaded first, so answer is already 42 when the inline script writes it.
        HTMLDocument doc = load("scripts.html").getHTMLDocument();

        assertEquals(new URL(root, "scripts.html").toString(), doc.getURL());
        assertEquals("written 42", doc.getElementById("written").getTextContent());
        assertEquals("made by script", doc.getElementById("made").getTextContent());
        assertEquals("changed", ((HTMLElement) doc.getElementById("first")).getClassName());
        // The server's cookie "server=1" comes first, and the script's "script=2" is joined after
        // it with "; ". document.cookie and document.getCookie() both return the combined string.
        assertEquals("server=1; script=2|server=1; script=2", doc.getElementById("cookies").getTextContent());
        assertEquals("server=1; script=2", PageFetcher.getInstance().returnCookies(root));
        // written text goes where the script stands, after what the script appended
        assertEquals("firstwritten 42made by scriptserver=1; script=2|server=1; script=2last",
                doc.getBody().getTextContent());
    }

    @Test
    public void framesLoadAndFollowScriptAndRefreshNavigation() throws IOException {
        // Frame a changes its location in its onload handler and then holds an iframe. Frame b
        // moves on through a zero-delay meta refresh.
        pages.put("/frames.html", "<html><frameset cols=\"50%,50%\">"
                + "<frame name=\"a\" src=\"a.html\"><frame name=\"b\" src=\"b.html\"></frameset></html>");
        pages.put("/a.html", "<html><body onload=\"location.href = 'a2.html'\">a</body></html>");
        pages.put("/a2.html", "<html><body>A2 <iframe src=\"inner.html\"></iframe></body></html>");
        pages.put("/b.html", "<html><head><meta http-equiv=\"refresh\" content=\"0; url=b2.html\">"
                + "</head><body>b</body></html>");
        Frame top = load("frames.html");

        assertEquals(2, top.getFrames().size());
        Frame a = child(top, 0);
        // The frame's document URL is that of a2.html, the page it was sent to, not a.html.
        assertEquals(new URL(root, "a2.html").toString(), a.getHTMLDocument().getURL());
        assertEquals("A2", text(a));
        // inner.html has no entry in pages, so the default page text is expected.
        assertEquals("page /inner.html", text(child(a, 0)));
        assertEquals("page /b2.html", text(child(top, 1)));
    }

    @Test
    public void aWindowOpenedByAFrameIsLoadedAsANewTopLevelFrame() throws IOException {
        pages.put("/top.html", "<html><frameset cols=\"100%\"><frame name=\"kid\" src=\"kid.html\"></frameset></html>");
        pages.put("/kid.html", "<html><body onload=\"window.open('pop.html')\">kid</body></html>");
        Frame[] frames = FrameLoader.loadFrames(new FormRequest(new URL(root, "top.html"), null), registry);

        // The window opened by the child frame comes back first, and the original top frame
        // second.
        assertEquals(2, frames.length);
        assertEquals("page /pop.html", text(frames[0]));
        assertEquals("kid", text(child(frames[1], 0)));
    }

    @Test
    public void locationFollowsNavigationWithHostAndPortAndAQueryOnlyWhereThereIsOne() throws IOException {
        pages.put("/from.html", "<html><body onload=\"location.href = 'to.html'\">from</body></html>");
        pages.put("/to.html", "<html><body><script>document.write('<i id=\"loc\">' + location.search"
                + " + '|' + location.host + '|' + location.hostname + '</i>');</script></body></html>");
        // Only the first page carries a query. to.html is reached through location.href without
        // one, so location.search is empty and the text starts with "|".
        HTMLDocument doc = load("from.html?x=1").getHTMLDocument();

        assertEquals("|127.0.0.1:" + root.getPort() + "|127.0.0.1", doc.getElementById("loc").getTextContent());
    }

    @Test
    public void clicksAndSubmissionsBecomeRequests() throws IOException {
        // The link's onclick sends the window to clicked.html and returns false, so plain.html is
        // never requested. The javascript: link submits the POST form, and the GET form rewrites
        // its user field in onsubmit.
        pages.put("/form.html", "<html><body>"
                + "<a id=\"link\" href=\"plain.html\" onclick=\"location.href = 'clicked.html?user='"
                + " + document.login.user.value; return false\">go</a>"
                + "<a id=\"post\" href=\"javascript:document.transfer.submit()\">send</a>"
                + "<form name=\"login\" action=\"find\" onsubmit=\"this.user.value = 'ann b'\">"
                + "<input name=\"user\" value=\"bob\"><input type=\"hidden\" name=\"pin\" value=\"12\">"
                + "<input type=\"submit\" name=\"go\" value=\"Go\"></form>"
                + "<form name=\"transfer\" action=\"move\" method=\"post\">"
                + "<input name=\"amount\" value=\"5.00\"></form>"
                + "</body></html>");
        HTMLDocument doc = load("form.html").getHTMLDocument();
        FormSubmissionTracker tracker = new FormSubmissionTracker();

        FormRequest[] click = ElementActionResolver.resolveActions(doc.getElementById("link"), tracker, registry);
        // The user value is read before any submit has run, so it is still "bob".
        assertEquals(new URL(root, "clicked.html?user=bob"), click[0].getUrl());
        FrameLoader.loadFrames(click[0], registry);

        // Submitting the first form runs onsubmit, which sets user to "ann b", sent as "ann+b".
        // The fields go in document order, and the submit button's name and value come last.
        FormRequest[] get = ElementActionResolver.resolveActions(doc.getForms().item(0), tracker, registry);
        assertEquals(1, get.length);
        FrameLoader.loadFrames(get[0], registry);

        FormRequest[] post = ElementActionResolver.resolveActions(doc.getElementById("post"), tracker, registry);
        assertEquals(1, post.length);
        FrameLoader.loadFrames(post[0], registry);

        // The log holds, in order, the page load, the click, the GET submission and the POST,
        // whose body is the only one that is not empty.
        assertEquals("[GET /form.html , GET /clicked.html?user=bob , GET /find?user=ann+b&pin=12&go=Go ,"
                + " POST /move amount=5.00]", requests.toString());
    }

    @Test
    public void submitButtonHiddenByScriptIsNotTheOneClicked() throws IOException {
        pages.put("/hidden.html", "<html><body><form action=\"find\">"
                + "<input type=\"submit\" id=\"old\" name=\"old\" value=\"Go\">"
                + "<input type=\"submit\" name=\"new\" value=\"Go\"></form>"
                + "<script>document.getElementById('old').style.display = 'none';</script>"
                + "</body></html>");
        HTMLDocument doc = load("hidden.html").getHTMLDocument();

        // A null tracker is passed here. The result body holds only the visible button, because a
        // script hid "old" through its style.
        FormRequest[] get = ElementActionResolver.resolveActions(doc.getForms().item(0), null, registry);
        assertEquals("new=Go", get[0].getBody());
    }

    @Test
    public void aNamedTextAreaSubmitsItsText() throws IOException {
        pages.put("/note.html", "<html><body><form action=\"note\"><textarea name=\"memo\">rent due</textarea>"
                + "<input type=\"submit\" name=\"go\" value=\"Go\"></form></body></html>");
        HTMLDocument doc = load("note.html").getHTMLDocument();

        FormRequest[] get = ElementActionResolver.resolveActions(doc.getForms().item(0), null, registry);
        assertEquals(1, get.length);
        FrameLoader.loadFrames(get[0], registry);
        // Entry 0 is the load of note.html itself, so the submission is the second request.
        assertEquals("GET /note?memo=rent+due&go=Go ", requests.get(1));
    }

    @Test
    public void hiddenTextIsLeftOutOfTheVisibleText() throws IOException {
        pages.put("/cell.html", "<html><body><table><tr>"
                + "<td id=\"cell\">Coffee Shop<span style=\"display:none\">Ref 991</span></td>"
                + "</tr></table></body></html>");
        HTMLDocument doc = load("cell.html").getHTMLDocument();

        // The span hidden with display:none adds nothing to the visible text of the cell.
        assertEquals("Coffee Shop", NodeUtils.getVisibleText(doc.getElementById("cell")));
    }
}

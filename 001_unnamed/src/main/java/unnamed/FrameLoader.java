/*
 * Loads the page a form request points at into script-visible frames. createFrames picks or
 * creates the target frame, then processFrameLoads loads its document in a loop. It follows any
 * request that onload scripts queue in the ResourceRegistry, or that a META refresh names, until
 * no request is left. Each finished frame's FRAME and IFRAME children are then loaded the same
 * way, recursively. The registry is shared by the whole run and cleared before each document load,
 * and the returned list holds the loaded frame plus any top-level frames opened with target
 * _blank.
 */
package unnamed;

import com.jalvito.js.obj.Frame;
import com.jalvito.js.obj.Location;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.html.dom.HTMLFrameElementImpl;
import org.apache.html.dom.HTMLIFrameElementImpl;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFrameElement;
import org.w3c.dom.html.HTMLFrameSetElement;
import org.w3c.dom.html.HTMLIFrameElement;
import org.w3c.dom.html.HTMLMetaElement;

public class FrameLoader {
    private FrameLoader() {}

    /**
     * Owner document for the frame elements made for new top-level frames.
     */
    private static final HTMLDocumentImpl blankDocument = new HTMLDocumentImpl();

    public static Frame [] loadFrames(FormRequest request,
        ResourceRegistry fc) throws IOException {
        List out = createFrames(request, fc);
        return (Frame []) out.toArray(new Frame[out.size()]);
    }

    /**
     * Resolves the request's target against the frame that owns the submitting form. _parent moves
     * to that frame's parent and is then handled as _self, and any name not starting with an
     * underscore is looked up as a property of the parent. A new top-level frame is made when no
     * window was found, when the lookup landed on the parent itself, or when the target is _top or
     * _blank. Otherwise the found frame's element is reused.
     */
    private static List createFrames(FormRequest request,
        ResourceRegistry fc) throws IOException {
        Frame currentFrame = ScriptHelper.findFrame(request.getForm());
        Frame window = currentFrame;
        String targetName = request.getTarget();

        Frame parent = null;
        boolean newFrame = true;

        if (window != null) {
            if (targetName.equals("_parent")) {
                window = (Frame) window.get("parent", window);
                targetName = "_self";
            }

            parent = (Frame) window.get("parent", window);

            if (targetName.length() > 0 && !targetName.startsWith("_")) {
                window = getFrameByName(targetName, parent);
            }

            newFrame = (window == null || window == parent ||
                 targetName.equals("_top") || targetName.equals("_blank"));
        }

        Frame newChild;

        if (newFrame) {
            HTMLFrameElementImpl frameElement =
                new HTMLFrameElementImpl(blankDocument, "top");
            frameElement.setSrc(request.getUrl().toString());
            newChild = new Frame(ScriptEngine.scope, frameElement, fc);
        }
        else {
            // The reused frame's DOM element gets the new src, and a fresh Frame is built for it
            // under the parent. Any element that is not a FRAME is taken to be an IFRAME.
            Object frameElement = window.unwrap();

            if (frameElement instanceof HTMLFrameElementImpl) {
                HTMLFrameElementImpl hfe = (HTMLFrameElementImpl) frameElement;
                hfe.setSrc(request.getUrl().toString());
                newChild = new Frame(parent, hfe, fc);
            }
            else {
                HTMLIFrameElementImpl iframeElement =
                    (HTMLIFrameElementImpl) frameElement;
                iframeElement.setSrc(request.getUrl().toString());
                newChild = new Frame(parent, iframeElement, fc);
            }
        }

        // opener points back at the frame whose form sent the request; when there is no such
        // frame, opener is left unset.
        if (currentFrame != null) {
            newChild.put("opener", newChild, currentFrame);
        }

        return processFrameLoads(newChild, fc,
            new GeneratedReport(request, fc));
    }

    /**
     * With no parent the frame is created in the global script scope, otherwise as a child of
     * newParent. The method is synchronized on the class.
     */
    public static synchronized
        Frame createFrame(HTMLFrameElement frameElement,
        Frame newParent, GeneratedReport report,
        ResourceRegistry fc) {
        Frame newFrame;

        if (newParent == null) {
            newFrame = new Frame(ScriptEngine.scope, frameElement, fc);
        }
        else {
            newFrame = new Frame(newParent, frameElement, fc);
        }

        return newFrame;
    }

    /**
     * Each pass clears the registry, loads the frame's document and asks resolveNextRequest for a
     * follow-up request. A non-null request becomes the frame's new URL and the loop loads again.
     * On IOException the error propagates only if no frame has been collected yet; otherwise it is
     * printed and the frames gathered so far are returned.
     */
    private static List processFrameLoads(Frame parent,
        ResourceRegistry context, GeneratedReport report) throws IOException {
        List newFrames = new LinkedList();
        FormRequest request = null;

        parent.getJSProcessor().reset();

        do {
            try {
                context.clear();
                PageLoader.loadDocument(parent, report);
                // The report belongs to the request just loaded, so a later pass gets a new one
                // only when a follow-up request is found.
                report = null;
                request = resolveNextRequest(parent, newFrames, context);

                if (request == null) {
                    // The frame is added once, when its final document has loaded.
                    newFrames.add(parent);
                }
                else {
                    parent.setURL(request.getUrl());

                    // A follow-up request from a script or a refresh sets opener only where none
                    // exists yet.
                    setOpener(parent, request);

                    report = new GeneratedReport(request, context);
                }
            }
            catch (IOException e) {
                if (newFrames.isEmpty()) {
                    throw e;
                }

                e.printStackTrace();
                break;
            }
        }
        while (request != null);

        return newFrames;
    }

    private static void setOpener(Frame child, FormRequest request) {
        Frame form = ScriptHelper.findFrame(request.getForm());

        // Scriptable.NOT_FOUND means opener has not been put on this frame, so an opener set
        // earlier is kept.
        if (form != null && child.get("opener", child) == Scriptable.NOT_FOUND) {
            child.put("opener", child, form);
        }
    }

    /**
     * The order is fixed. Child frame objects are built before the onload scripts run, and queued
     * script requests take priority over a META refresh. A _blank request is loaded as its own
     * top-level frames while this frame counts as finished. Child frames are loaded only once this
     * frame has no follow-up request.
     */
    private static FormRequest resolveNextRequest(Frame parent,
        List newFrames, ResourceRegistry context) throws IOException {
        createChildFrames(parent, context);

        FormRequest request = takeNextRequest(parent, context);

        if (request == null) {
            request = findMetaRefresh(parent);
        }

        if (request != null && request.getTarget().equals("_blank")) {
            newFrames.addAll(createFrames(request, context));
            request = null;
        }

        if (request == null) {
            loadChildFrames(parent, newFrames, context);
        }

        return request;
    }

    /**
     * Frames without a location URL are skipped. A failure in one child is logged and does not
     * stop its siblings. Top-level frames that the children open are added to opened.
     */
    private static void loadChildFrames(Frame parent, List opened,
        ResourceRegistry fc) throws IOException {
        List newFrames = parent.getFrames();
        HTMLDocument htmlDocument = parent.getHTMLDocument();

        for (Iterator i = newFrames.iterator(); i.hasNext();) {
            Node node = (Node) i.next();
            Frame frame2 = (Frame) ScriptHelper.getScriptable2(node);
            Location loc = (Location) frame2.jsGet_location();
            URL url = loc.getURL();

            if (url == null) {
                continue;
            }

            FormRequest formRequest =
                new FormRequest(url, htmlDocument);

            try {
                GeneratedReport report =
                    new GeneratedReport(formRequest, fc);
                // The recursive call also returns the child frame itself, so it is removed and
                // only frames the child opened elsewhere reach opened.
                List loaded = processFrameLoads(frame2, fc, report);
                loaded.remove(frame2);
                opened.addAll(loaded);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a Frame under parent for each FRAME element that is a direct child of some FRAMESET,
     * then one for each IFRAME in the document. getElementsByTagName searches the whole tree, so
     * nested framesets are covered, but a FRAME wrapped in another element inside a FRAMESET is
     * not.
     */
    private static void createChildFrames(Frame parent, ResourceRegistry context) {
        new LinkedList();

        HTMLDocument htmlDocument = parent.getHTMLDocument();
        NodeList frameSets = htmlDocument.getElementsByTagName("FRAMESET");

        for (int i = 0, length = frameSets.getLength(); i < length; ++i) {
            HTMLFrameSetElement frameSet =
                (HTMLFrameSetElement) frameSets.item(i);
            NodeList children = frameSet.getChildNodes();

            for (int j = 0, len2 = children.getLength(); j < len2; ++j) {
                Node node = children.item(j);

                if (node instanceof HTMLFrameElement) {
                    HTMLFrameElement frameElement = (HTMLFrameElement) node;
                    new Frame(parent, frameElement, context);
                }
            }
        }

        NodeList nl = htmlDocument.getElementsByTagName("IFRAME");
        int maxIndex = nl.getLength();

        for (int i = 0; i < maxIndex; i++) {
            HTMLIFrameElement frameElement =
                (HTMLIFrameElement) nl.item(i);
            new Frame(parent, frameElement, context);
        }
    }

    /**
     * A property of that name that is missing or is not a Frame gives null.
     */
    private static Frame getFrameByName(String namedFramed,
        Frame parent) {
        Object child = parent.get(namedFramed, parent);

        if (child instanceof Frame) {
            return (Frame) child;
        }

        return null;
    }

    /**
     * Body onload runs before window onload, and the processor is reset afterwards. The first
     * queued request with target "_blank", "_top", "_self", empty or this frame's name wins, and
     * the rest of the queue is cleared. Requests with other targets are dropped one at a time.
     */
    private static FormRequest takeNextRequest(Frame parent,
        ResourceRegistry context) {
        ScriptLoader jsProcessor = parent.getJSProcessor();

        jsProcessor.runScript("this.onload()",
            ScriptHelper.getScriptable2(parent.getHTMLDocument().getBody()),
            null);
        jsProcessor.runScript("this.onload()", parent, null);
        jsProcessor.reset();

        List requests = context.getItems();

        // remove must take the request out of the list returned by getItems; otherwise
        // this loop never ends.
        while (!requests.isEmpty()) {
            FormRequest next = (FormRequest) requests.get(0);
            String target = next.getTarget();

            if (target.equals("_blank") || target.equals("_top") ||
                target.equals("_self") || target.length() == 0 ||
                target.equals(parent.get("name", parent))) {
                context.clear();
                return next;
            }
            else {
                context.remove(next);
            }
        }

        return null;
    }

    /**
     * Meta tags are checked in document order and http-equiv is compared ignoring case; the first
     * refresh tag that yields a request wins.
     */
    private static FormRequest findMetaRefresh(Frame parent) {
        HTMLDocument htmlDocument = parent.getHTMLDocument();
        NodeList metaElements = htmlDocument.getElementsByTagName("META");

        for (int i = 0, length = metaElements.getLength(); i < length; ++i) {
            HTMLMetaElement meta = (HTMLMetaElement) metaElements.item(i);

            if (meta.getHttpEquiv().equalsIgnoreCase("refresh")) {
                FormRequest request = parseRefresh(meta, htmlDocument);

                if (request != null) {
                    return request;
                }
            }
        }

        return null;
    }

    /**
     * Reads content such as "5; URL=next.html". The number before the semicolon, here 5, is the
     * delay, and the text after the first '=' is the link, here "next.html", resolved against the
     * document. A delay above 10 gives null, as does a link that resolves to the document's own
     * URL. With no semicolon the delay stays 0 and the whole content is searched for '='.
     */
    private static FormRequest parseRefresh(HTMLMetaElement meta,
        HTMLDocument document) {
        String content = meta.getContent();
        int delimPos = content.indexOf(';');
        int maxTimerLimit = 0;

        if (delimPos >= 0) {
            try {
                maxTimerLimit =
                    Integer.parseInt(content.substring(0, delimPos).trim());
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }

            content = content.substring(delimPos + 1).trim();
        }

        if (maxTimerLimit > 10) {
            return null;
        }

        int p1 = content.indexOf('=');

        if (p1 >= 0 && p1 < content.length()) {
            String link = content.substring(p1 + 1);

            try {
                URL url = UrlUtil.resolveDocumentUrl(document, link);
                String referrer = document.getURL();

                if (!url.toString().equals(referrer)) {
                    return new FormRequest(url, document);
                }
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}

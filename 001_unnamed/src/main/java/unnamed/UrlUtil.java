/*
 * Resolves link text against a page URL or a BASE URL, and compares URLs while ignoring trailing
 * ?, #, & and space characters.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLBaseElement;
import org.w3c.dom.html.HTMLDocument;

public class UrlUtil {
    private UrlUtil() {}

    public static URL resolveUrl(URL baseUrl, String baseString)
        throws MalformedURLException {
        String normalized = TextUtil.normalize(baseString).trim();

        if (normalized.length() == 0) {
            return baseUrl;
        }

        // A link starting with cgi-bin/ is made root-relative.
        if (normalized.startsWith("cgi-bin/")) {
            normalized = new StringBuffer("/")
                                  .append(normalized)
                                  .toString();
        }

        if (baseUrl != null) {
            String basePath = baseUrl.getPath();

            while (normalized.startsWith("../") && normalized.length() > 3) {
                normalized = normalized.substring(3);

                int param = basePath.lastIndexOf('/');
                if (param >= 0) {
                    basePath = basePath.substring(0, param);
                }
            }

            URL childUrl = new URL(baseUrl.getProtocol(), baseUrl.getHost(),
                    baseUrl.getPort(), basePath);

            if (normalized.startsWith("/")) {
                childUrl = new URL(childUrl.getProtocol(), childUrl.getHost(),
                        childUrl.getPort(), childUrl.getPath());
            }

            // A link that is only a query or a fragment is appended to the base path, so "?p=2" on
            // /list.html becomes /list.html?p=2.
            if (normalized.startsWith("?") || normalized.startsWith("#")) {
                normalized = new StringBuffer(String.valueOf(basePath))
                                .append(normalized)
                                .toString();
            }

            return new URL(childUrl, normalized);
        }
        else {
            return new URL(normalized);
        }
    }

    public static URL resolveDocumentUrl(HTMLDocument doc, String s)
        throws MalformedURLException {
        // The first BASE element's href, when not empty, replaces the document URL as the base;
        // with neither, s must be absolute.
        String baseUrl = doc.getURL();
        NodeList baseElements = doc.getElementsByTagName("BASE");
        int allElements = baseElements.getLength();

        if (allElements > 0) {
            HTMLBaseElement base = (HTMLBaseElement) baseElements.item(0);
            String basePart = base.getHref();

            if (basePart.length() > 0) {
                baseUrl = basePart;
            }
        }

        if (baseUrl.length() > 0) {
            return resolveUrl(new URL(baseUrl), s);
        }
        else {
            return new URL(s);
        }
    }

    public static boolean isSameResource(URL url, URL url2) {
        boolean result = false;

        if (url == null || url2 == null) {
            return false;
        }

        String stripped =
            stripUrlSuffix(url.toString());
        String stripped2 =
            stripUrlSuffix(url2.toString());

        if (stripped.equals(stripped2)) {
            result = true;
        }

        return result;
    }

    static String stripUrlSuffix(String url) {
        boolean done = false;

        for (int chPtr = url.length() - 1; chPtr >= 0; --chPtr) {
            char ch = url.charAt(chPtr);

            switch (ch) {
            case '#':
            case '?':
            case ' ':
            case '&':
                continue;

            default:
                url = url.substring(0, chPtr + 1);
                break;
            }

            return url;
        }

        return url;
    }
}

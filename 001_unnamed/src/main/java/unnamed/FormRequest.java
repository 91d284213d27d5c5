package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.html.HTMLDocument;

/**
 * A page request: the URL, the document it comes from (its referrer), the method, the body and the
 * target frame. Two requests are equal when they ask for the same resource with the same method
 * and body.
 */
public class FormRequest {

    public static final FormRequest[] NONE = new FormRequest[0];

    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    private URL url;
    private HTMLDocument form;
    private String method = "GET";
    private String body;
    private String target = "";

    /**
     * @param url  the URL asked for
     * @param form the document the request comes from, or null
     */
    public FormRequest(URL url, HTMLDocument form) {
        this.url = url;
        this.form = form;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * The URL of the document the request comes from (sent as Referer), or null when there is
     * none or it is not a valid URL.
     */
    public URL getBaseUrl() {
        if (form == null || form.getURL() == null) {
            return null;
        }
        try {
            return new URL(form.getURL());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public HTMLDocument getForm() {
        return form;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * The form data: the query string of a GET, the content of a POST; null for none.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return FORM_CONTENT_TYPE;
    }

    /**
     * The name of the frame the page goes to; empty for the frame the request comes from.
     */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = (target == null) ? "" : target;
    }

    /**
     * The key the request is tracked under: its URL.
     */
    public URL getKey() {
        return url;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || obj.getClass() != getClass()) return false;
        FormRequest that = (FormRequest) obj;
        if (!UrlUtil.isSameResource(url, that.url)) return false;
        if (!method.equalsIgnoreCase(that.method)) return false;
        return (body == null) ? that.body == null : body.equals(that.body);
    }

    public int hashCode() {
        // Hashes what equals compares: the URL as isSameResource sees it, method and body.
        int result = (url == null) ? 0 : UrlUtil.stripUrlSuffix(url.toString()).hashCode();
        result = 31 * result + method.toUpperCase().hashCode();
        return 31 * result + ((body == null) ? 0 : body.hashCode());
    }
}

package unnamed;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

/**
 * Shows web pages through AsyncHtmlEditorKit.
 */
public class HtmlPane extends JEditorPane {

    public HtmlPane(boolean editable) {
        AsyncHtmlEditorKit kit = new AsyncHtmlEditorKit();
        // Registered for the type too, so a page served as text/html keeps this kit.
        setEditorKitForContentType("text/html", kit);
        setEditorKit(kit);
        setEditable(editable);
    }

    public void loadPage(URL url) throws IOException {
        ((AsyncHtmlEditorKit) getEditorKit()).parse(url.toString());
        setPage(url);
    }
}

package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Provides an HTML view which hosts an HTML document or internal frame.
 * The document is shown in an HTML pane inside a scroll pane, whose
 * scroll bars and size follow the element's attributes.
 *
 **/
public class IFrameView extends ComponentView implements HyperlinkListener {

	private HtmlPane htmlPane;
	private JEditorPane hostEditor;

	/** Creates the HTML pane and loads the associated content. **/
	public Component createComponent() {

		Element elem = getElement();
		AttributeSet attr = elem.getAttributes();

		String srcAttr = (String) attr.getAttribute(HTML.Attribute.SRC);
		// Without a src there is no component.
		if (srcAttr == null || srcAttr.length() == 0) {
			return null;
		}

		// A relative src is resolved against the enclosing document's base.
		URL base = ((HTMLDocument) elem.getDocument()).getBase();
		try {
			URL location = UrlUtil.resolveUrl(base, srcAttr);

			htmlPane = new HtmlPane(false);
			htmlPane.addHyperlinkListener(this);

			JScrollPane scrollPane = new JScrollPane(htmlPane);
			scrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
			applyScrolling(scrollPane, attr);
			applySize(scrollPane, attr);
			scrollPane.setBorder(null);

			// load the page explicitly.
			((AsyncHtmlEditorKit) htmlPane.getEditorKit()).parse(location.toString());
			htmlPane.loadPage(location);
			htmlPane.setPage(location.toString());

			return scrollPane;
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return null;
	}

	/** Special routine to catch the parent so that hyperlink notification can propagate. **/
	public void setParent(View parent) {
		// The host editor is looked up again on each reparent; a null parent clears it.
		super.setParent(parent);
		hostEditor = findHostEditor();
	}

	private final void applySize(JScrollPane scrollPane, AttributeSet attrSet) {
		String widthAttrValue = (String) attrSet.getAttribute(HTML.Attribute.WIDTH);
		String heightAttrValue = (String) attrSet.getAttribute(HTML.Attribute.HEIGHT);

		Dimension frameSize = scrollPane.getPreferredSize();
		// The size is applied only when both attributes are present. A non-integer value such as
		// "100%" throws, is caught, and skips setPreferredSize.
		if (widthAttrValue != null && heightAttrValue != null) {
			try {
				frameSize.width = Integer.parseInt(widthAttrValue);
				frameSize.height = Integer.parseInt(heightAttrValue);
				scrollPane.setPreferredSize(frameSize);
			}
			catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}

	private final void applyScrolling(JScrollPane scrollPane, AttributeSet attrSet) {
		scrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
		String scrolling = (String) attrSet.getAttribute(HTML.Attribute.SCROLLING);
		if (scrolling == null) {
			return;
		}

		// Only exact lowercase "yes" or "no" change the policies. Other values keep JScrollPane's
		// as-needed defaults.
		if (scrolling.equals("yes")) {
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		else if (scrolling.equals("no")) {
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		}
	}

	/** Propagate the hyperlink event on to another editor. **/
	public void hyperlinkUpdate(HyperlinkEvent evt) {
		// With no host editor found, hyperlink events are dropped.
		if (hostEditor != null) {
			hostEditor.fireHyperlinkUpdate(evt);
		}
	}

	private final JEditorPane findHostEditor() {
		// walk up the chain of views to find the hosting editor.
		View v = getParent();
		while (v != null) {
			Container container = v.getContainer();
			// The nearest enclosing JEditorPane up the view chain is used.
			if (container instanceof JEditorPane) {
				return (JEditorPane) container;
			}

			v = v.getParent();
		}

		return null;
	}

	public IFrameView(Element elem) {
		super(elem);
	}
}

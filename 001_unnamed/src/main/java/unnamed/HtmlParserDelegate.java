/*
 * Forwards each of the eight parser events it overrides to the callback given at construction,
 * with the same arguments and in the order received: flush, comments, end-of-line strings, start,
 * end and simple tags, errors and text.
 */
package unnamed;

import java.util.Enumeration;

import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class HtmlParserDelegate extends HTMLEditorKit.ParserCallback {

  /**
   * Receives every forwarded call; a null delegate makes each handler throw NullPointerException.
   */
  private HTMLEditorKit.ParserCallback delegate;

  public void flush() throws BadLocationException {
    delegate.flush();
  }

  public void handleComment(char[] data, int pos) {
    delegate.handleComment(data, pos);
  }

  public void handleEndOfLineString(String data) {
    delegate.handleEndOfLineString(data);
  }

  public void handleEndTag(HTML.Tag t, int pos) {
    delegate.handleEndTag(t, pos);
  }

  public void handleError(String errorMsg, int pos) {
    delegate.handleError(errorMsg, pos);
  }

  public void handleSimpleTag(HTML.Tag t,
      MutableAttributeSet a, int pos) {
    delegate.handleSimpleTag(t, a, pos);
  }

  public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
    delegate.handleStartTag(t, a, pos);
  }

  public void handleText(char[] data, int pos) {
    delegate.handleText(data, pos);
  }

  private final String attributesToString(MutableAttributeSet a) {
    StringBuffer sb = new StringBuffer();
    for (Enumeration e = a.getAttributeNames(); e.hasMoreElements(); ) {
      Object att = e.nextElement();
      Object val = a.getAttribute(att);
      sb.append(' ').append(att.toString()).append("=\"");
      sb.append(val.toString()).append('"');
    }
    return sb.toString();
  }

  /**
   * The delegate is set only here, and no setter replaces it later.
   */
  public HtmlParserDelegate(HTMLEditorKit.ParserCallback delegate) {
    this.delegate = delegate;
  }

}

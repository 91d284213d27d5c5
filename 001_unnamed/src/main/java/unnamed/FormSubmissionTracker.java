/*
 * Remembers forms by a key built from the last path segment of the action, the onsubmit attribute
 * and the encoded visible fields, so a repeat of the same form can be spotted. markSubmitted adds
 * the key and reports whether it was new, while wasSubmitted only checks.
 */
package unnamed;

import com.jalvito.dom.util.HTMLFormUtils;
import com.jalvito.dom.util.NodeUtils;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;

public class FormSubmissionTracker {

  public Set seenKeys = new HashSet();

  /**
   * Records the submission key of the specified form.
   *
   * @param form the submitted form
   * @return false if the key of the form was already recorded
   */
  public boolean markSubmitted(HTMLFormElement form) {
    String key = buildSubmissionKey(form);
    if (key == null) return true;
    return seenKeys.add(key);
  }

  public boolean wasSubmitted(HTMLFormElement form) {
    String key = buildSubmissionKey(form);
    if (key == null) return false;
    return seenKeys.contains(key);
  }

  private String buildSubmissionKey(HTMLFormElement form) {
    String s = form.getAction();
    if (s == null) s = "";
    else {
      int j = s.lastIndexOf('/');
      // The slash is kept: /bank/login.do becomes /login.do, and a slash at index 0 keeps the
      // whole action.
      if (j > 0) s = s.substring(j);
    }

    StringBuffer sb = new StringBuffer(s);
    sb.append(form.getAttribute("onsubmit"));

    HTMLCollection col = form.getElements();
    for (int j = 0, m = col.getLength(); j < m; j++) {
      HTMLElement elem = (HTMLElement) col.item(j);
      // hidden time stamps and long hidden values change between visits
      if (elem instanceof HTMLInputElement) {
        HTMLInputElement input = (HTMLInputElement) elem;
        // A hidden field named sessionTime, or one whose value is 21 characters long, is left out
        // of the key.
        if (input.getType().equalsIgnoreCase("hidden") &&
            (input.getName().toLowerCase().indexOf("time") >= 0  ||
            input.getValue().length() > 20)) continue;
      }
      if (!NodeUtils.isVisible(elem)) continue;
      String param = HTMLFormUtils.urlEncode(elem);
      if (param.length() > 0) {
        sb.append(param).append('&');
      }
    }

    // An empty buffer gives an empty key; otherwise the final character is removed to drop the &
    // after the last parameter.
    int j = sb.length() - 1;
    if (j < 0) return "";
    sb.deleteCharAt(j);
    return sb.toString();
  }

}

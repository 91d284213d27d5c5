/*
 * A Rhino wrap factory that gives DOM nodes, node lists and lists their own script objects, and
 * leaves everything else to the default wrapping. Each wrap entry point asks wrapNode first. A
 * Xerces node keeps its wrapper in user data, so the same node yields the same script object on
 * later calls.
 */
package unnamed;

import com.jalvito.dom.util.HTMLCollectionFactory;

import java.util.List;

import org.apache.xerces.dom.NodeImpl;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrapFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLImageElement;
import org.w3c.dom.html.HTMLSelectElement;

public class ScriptableWrapFactory extends WrapFactory {

  public ScriptableWrapFactory() {
    super();
    // Java strings, numbers and booleans are returned as script primitives rather than as wrapped
    // Java objects.
    this.setJavaPrimitiveWrap(false);
  }

  public Object wrap(Context cx, Scriptable scope,
      Object obj, Class staticType) {
    Scriptable s = wrapNode(scope, obj);
    return (s != null) ? s : super.wrap(cx, scope, obj,
        staticType);
  }

  public Scriptable wrapAsJavaObject(Context cx, Scriptable scope,
      Object obj, Class staticType) {
    Scriptable s = wrapNode(scope, obj);
    return (s != null) ? s : super.wrapAsJavaObject(cx, scope, obj,
        staticType);
  }

  public Scriptable wrapNewObject(Context cx, Scriptable scope, Object obj) {
    Scriptable s = wrapNode(scope, obj);
    return (s != null) ? s : super.wrapNewObject(cx, scope, obj);
  }

  private Scriptable wrapNode(Scriptable scope, Object obj) {
    Scriptable s = null;
    NodeImpl nodeImpl = null;
    if (obj instanceof NodeImpl) {
      nodeImpl = ((NodeImpl) obj);
      // A wrapper cached earlier on this node is reused.
      s = (Scriptable) nodeImpl.getUserData(ScriptHelper.SCRIPTABLE);
    }
    if (s == null) {
      // Xerces's elements are also NodeLists (of their children); they are wrapped as elements.
      if (obj instanceof List) {
        // A java.util.List is also wrapped as a collection, through HTMLCollectionFactory.
        s = new com.jalvito.js.obj.Collection(scope,
            HTMLCollectionFactory.create((List) obj));
      } else if (obj instanceof NodeList && !(obj instanceof Node)) {
        s = new com.jalvito.js.obj.Collection(scope,
            HTMLCollectionFactory.create((NodeList) obj));
      } else if (obj instanceof HTMLCollection) {
        s = new com.jalvito.js.obj.Collection(scope, (HTMLCollection) obj);
      } else if (obj instanceof HTMLFormElement) {
        s = new com.jalvito.js.obj.Form(scope, (HTMLFormElement) obj);
      } else if (obj instanceof HTMLImageElement) {
        s = new com.jalvito.js.obj.Image(scope, (HTMLImageElement) obj);
      } else if (obj instanceof HTMLElement) {
        // Before wrapping, a select that has options but no selection gets its first option
        // selected, which changes the document.
        if ((obj instanceof HTMLSelectElement)) {
          HTMLSelectElement sel = (HTMLSelectElement) obj;
          if (sel.getSelectedIndex() < 0 &&
              sel.getOptions().getLength() > 0) {
            sel.setSelectedIndex(0);
          }
        }
        s = new com.jalvito.js.obj.Element(scope, (HTMLElement) obj);
      }
    }
    if (nodeImpl != null && s != null) {
      // The wrapper is cached with no handler; objects that are not Xerces nodes are wrapped anew
      // on every call.
      nodeImpl.setUserData(ScriptHelper.SCRIPTABLE, s, null);
    }
    // Objects that match no case return null, so the callers fall back to Rhino's default
    // wrapping.
    return s;
  }
}

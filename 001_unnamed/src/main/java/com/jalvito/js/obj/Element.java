/*
 * Wraps an HTMLElement for scripts. At construction it compiles each inline on* attribute into a
 * function, sets offsetParent to the scope, and attaches a Style that copies an inline
 * display:none. Lookups use the normal properties first. For known names that are still missing,
 * getFallbackProperty supplies a default: zero, an empty string, null, or a function built from a
 * matching method or blankFunctionMethod.
 */
package com.jalvito.js.obj;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.html.HTMLElement;

public class Element extends HostObject {
    
    /**
     * All five name arrays are searched with Arrays.binarySearch, so each must stay sorted
     * ascending.
     */
    private static final String[] readOnlyProperties = {"length",
        "offsetHeight", "offsetLeft", "offsetTop", "offsetWidth"};
    
    private static final String[] stringProperties = { "innerHTML", "localName", "prefix", };
    
    private static final String[] nullProperties = { "namespaceURI", "offsetParent", "style"};
    
    private static final String[] methodNames = { "addBehavior", "blur",
        "click", "focus", "item", "navigateHomePage", "setHomePage",
    };
    
    private static final String[] eventHandlerNames = {
        "onblur", "onchange", "onclick", "ondblclick", "onfocus",
        "onkeydown", "onkeypress", "onkeyup", "onload", "onmousedown",
        "onmousemove", "onmouseout", "onmouseover", "onmouseup",
        "onreset", "onresize", "onselect", "onsubmit",
    };
        
    public Element(Scriptable scope, HTMLElement element) {
        super(scope, element);
        bindEventHandlers(element);
        // Points offsetParent at the enclosing scope, so the null default for that name is not
        // reached on a constructed element.
        put("offsetParent", this, scope);
        Style s = new Style(this);
        put("style", this, s);

        // Under the W3C DOM, a missing style attribute yields "", so indexOf returns -1 and
        // nothing is set.
        String style = element.getAttribute("style");
        int p = style.indexOf("display:");
        // "display:" is 8 characters long. The check requires text after the colon, and trim
        // accepts a space there. For example, "color:red;display: none" leaves " none", so display
        // becomes "none".
        if (p >= 0 && (p + 8) < style.length()) {
            if (style.substring(p + 8).trim().startsWith("none")) {
                s.put("display", s, "none");
            }
        }

    }
        
    public void bindEventHandlers(HTMLElement element) {
        // Needs a Context already entered on the current thread, since none is created here.
        Context cx = Context.getCurrentContext();
        for (int i = 0, length = eventHandlerNames.length; i < length; i++) {
            String name = eventHandlerNames[i];
            String code = element.getAttribute(name);
            if (code.length() > 0) {      
                // An attribute such as onclick="go()" becomes "function onclick() { go() }".
                // Evaluating that in this object's scope defines the handler as a property named
                // after the attribute.
                String src = (new StringBuffer())
                    .append("function ")
                    .append(name)
                    .append("() { ")
                    .append(code)
                    .append(" }").toString();
                try {
                    // Compile and script errors are printed and skipped, so one bad handler does
                    // not stop the remaining attributes from binding.
                    cx.evaluateString(this, src, name, 0, null);
                }
                catch (JavaScriptException e) { e.printStackTrace(); }
                catch (EvaluatorException e) { e.printStackTrace(); }
            }
        }
    }
        
    /**
     * Intercept gets to provide some default values.
     */
    @Override
    public Object get(String name, Scriptable start) {
    	// Real properties and bound handlers win; the defaults apply only when the superclass
    	// reports NOT_FOUND.
    	Object retVal = super.get(name, start);
    	if (retVal==Scriptable.NOT_FOUND) {
    		retVal = getFallbackProperty(name);
    	}
		return retVal;
    }
    
    @Override
    public boolean has(String name, Scriptable start) {
    	// Calls getFallbackProperty, so for method and event names defineFunction runs even from a
    	// presence check.
    	if (!super.has(name, start) && getFallbackProperty(name)==Scriptable.NOT_FOUND) {
    		return false;
    	}
    	else return true;
    }
    
    private Object getFallbackProperty(String name) {
        if (Arrays.binarySearch(Element.readOnlyProperties, name) >= 0) {
            // Offsets and length default to ZERO.
            return ZERO;
        }
        else if (Arrays.binarySearch(Element.stringProperties, name) >= 0) {
            return "";
        }
        else if (Arrays.binarySearch(Element.nullProperties, name) >= 0) {
            return null;
        }
        else if (Arrays.binarySearch(Element.methodNames, name) >= 0 ||
                Arrays.binarySearch(Element.eventHandlerNames, name) >= 0) {
        	// For example, "focus" binds to a method found by findMethod on this object, or to
        	// blankFunctionMethod when findMethod returns null.
        	Method method = findMethod(name, this);
        	if (method==null) {
        		method = blankFunctionMethod;
        	}
        	return defineFunction(name, method, this);
        }
        else {
        	return Scriptable.NOT_FOUND;
        }    	
    }
    
    public boolean jsFunction_isHomePage(String url) {
        // Always reports false, whatever the URL.
        return false;
    }
}

/*
 * Exposes an HTMLCollection to scripts, so that it can be indexed by position or by name and also
 * called as a function. Numeric gets check the collection's bounds and item first, and named gets
 * try namedItem first. Each falls back to NativeJavaObject's lookup of the Java members. Calls go
 * through the static item, which reads its first argument as an index or a name and then re-enters
 * these get methods on the collection itself.
 */
package com.jalvito.js.obj;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLCollection;

/**
 * A JS wrapper around a W3C HTMLCollection.
 */
public class Collection extends NativeJavaObject implements Function
{
    public Collection(Scriptable scope, HTMLCollection collection) {
        super(scope, collection, null);
    }

    /**
     * Wraps no collection; construct returns such an instance.
     */
    public Collection() { }

    @Override
    public Object get(int index, Scriptable start) {
        HTMLCollection hcollection = (HTMLCollection) javaObject;
        // Only indexes in [0, getLength()) with a non-null item are answered here. For example,
        // with length 3, index 3 goes to the superclass.
        if (0 <= index && index < hcollection.getLength()) {
            Node result = hcollection.item(index);
            if (result != null) {
                return Context.toObject(result, this);
            }
        }
        return super.get(index, start);
    }

    @Override
    public Object get(String name, Scriptable start) {
        HTMLCollection hcollection = (HTMLCollection) javaObject;
        // A named item takes precedence over a Java member of the same name.
        Node result = hcollection.namedItem(name);
        if (result != null) {
            return Context.toObject(result, this);
        }
        return super.get(name, start);
    }

    @Override
    public boolean has(int index, Scriptable start) {
        HTMLCollection hcollection = (HTMLCollection) javaObject;
        // An in-range index is answered from the item alone and never reaches the superclass.
        if (0 <= index && index < hcollection.getLength()) {
            if (hcollection.item(index) != null) {
                return true;
            }
            return false;
        }
        return super.has(index, start);
    }

    @Override
    public boolean has(String name, Scriptable start) {
        HTMLCollection hcollection = (HTMLCollection) javaObject;
        if (hcollection.namedItem(name) != null) {
            return true;
        }
        return super.has(name, start);
    }

    public static Object item(Context cx, Scriptable scope, Object[] args, Function ctorObj) {
        int length = args.length;
        if (length == 0)
            return null;
        // The first argument is tried as an integer, so "2" is used as index 2. Anything that
        // fails, such as "2.0" or "foo", lands in the catch block and is looked up by name.
        String str = Context.toString(args[0]);
        try {
            int index = Integer.parseInt(str);
            return scope.get(index, scope);
        }
        catch (Exception e) {
            Object function = scope.get(str, scope);
            if (function == Scriptable.NOT_FOUND)
                return null;
            // A second argument indexes into whatever the name resolved to. For example, item("r",
            // 1) returns element 1 of the value found under "r"; a result of NOT_FOUND becomes
            // null.
            if (length > 1) {
                int index = (int) Context.toNumber(args[1]);
                Scriptable scr = (Scriptable) function;
                Object result = scr.get(index, scr);
                if (result == Scriptable.NOT_FOUND)
                    return null;
                return result;
            } else
                return function;
        }

    }

    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    throws JavaScriptException {
        // Passes this as the scope, so a call such as coll(0) or coll("x") resolves through this
        // wrapper's get methods.
        return item(cx, this, args, this);
    }

    public Scriptable construct(Context cx, Scriptable scope, Object[] args)
    throws JavaScriptException {
        // Ignores its arguments and returns a collection that wraps nothing.
        return new Collection();
    }
}

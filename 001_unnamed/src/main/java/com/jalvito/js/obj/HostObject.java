package com.jalvito.js.obj;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Node;

/** 
 * <p>The base class for JavaScript object wrappers for various w3c and javascript objects.</p>
 * <p>Property access is brokered through an abstraction defined in this class. A wrapper instance
 * can have a get property method accessible in JavaScript simply by defining a method named
 * "jsGet_<i>&lt;propName&gt;</i>", which will be called upon access of 'instance.&lt;propName&gt;'. Likewise
 * "jsSet_<i>&lt;propName&gt;</i>" is called on assignment and "jsFunction_<i>&lt;name&gt;</i>" is exposed as a
 * function. The "jsGet_" method must return a type compatible with JavaScript.</p> 
 */
public abstract class HostObject extends NativeJavaObject {

	/** A good ZERO number */ public static final Integer ZERO = new Integer(0);
	/**
	 * Parameter list of the form Rhino's FunctionObject accepts for a static variable-argument
	 * method; blankFunction must keep exactly this signature.
	 */
	public static final Class[] blankFunctionParamTypes = new Class[] { Context.class, Scriptable.class, Object[].class, Function.class };
	public static Method blankFunctionMethod;
	static {
		try {
			// If the lookup fails the trace is printed and blankFunctionMethod stays null.
			blankFunctionMethod = HostObject.class.getMethod("blankFunction", blankFunctionParamTypes);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/** Stores extra/optional properties that should be carried with instances of this object */
	public Map extraProperties;
 	
	public HostObject(Scriptable scope, Node o) {
		// Uses the node's runtime class, so every public method of the concrete DOM implementation
		// is reachable from scripts.
		super(scope, o, o.getClass());
	}
	
	public boolean has(String name, Scriptable start) {
		boolean has = super.has(name, start);
		// A miss in the Java members still counts as present when get() resolves it, for example
		// through a jsGet_ method, an extra property or a jsFunction_ method.
		if (!has && Scriptable.NOT_FOUND == get(name, start)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Lookup order: jsGet_ method, extra properties, jsFunction_ method, then the wrapped Java
	 * object's members.
	 */
	public Object get(String name, Scriptable scriptable) {
    	Object result = getJsProperty(name, this);
    	if (result == Scriptable.NOT_FOUND) {
    		if (extraProperties != null && extraProperties.containsKey(name)) {
    			return extraProperties.get(name);
    		}
    		// defineFunction stores the new function through this object's put, which normally
    		// lands in extraProperties, so later lookups return it from there.
    		result = defineJsFunction(name, this);
    		if (result == null) {
    			result = super.get(name, scriptable);
    		}
    	}
    	return result;
    }
    
    public void put(String name, Scriptable scriptable, Object value) {
    	// jsSet_ methods take priority over every other target.
    	if (setJsProperty(name, value, this)) return;
    	boolean found = false;
		if (super.has(name, scriptable)) {
			try {
				super.put(name, scriptable, value);
				found = true;
    		} catch (Exception e) {
    			found = false;
    		}
    	}
		// Names the wrapped object lacks, or cannot take, become extra properties, so scripts can
		// add arbitrary fields.
		if (!found) {
			if (extraProperties == null) {
				extraProperties = new HashMap();
			}
			extraProperties.put(name, value);
    	}
    }
    
    public static Function defineFunction(String name, Method method, Scriptable parent) {
    	FunctionObject fun = new FunctionObject(name, method, parent);
    	parent.put(name, parent, fun);
    	return fun;
    }
    
    /** Placeholder function that does nothing and returns null */
    public static Object blankFunction(Context cx, Scriptable ths, Object[] args, Function f) {
    	return null;
    }
    
    /**
     * Matches on name only and returns the first public method found; parameter types are ignored.
     * Returns null when no method matches.
     */
    public static Method findMethod(String name, Object obj) {
    	Method meth = null;
    	boolean found = false;
		Method[] jsMethods = obj.getClass().getMethods();
		for (int i = 0, n = jsMethods.length; i < n; i++) {
			meth = jsMethods[i];
			if (meth.getName().equals(name)) {
				found = true;
				break;
			}
		}
		if (!found) {
			meth = null;
		}
		return meth;
    }
    
    /**
	 * @param name name without the "jsGet_" prefix.
	 */
	public static Object getJsProperty(String name, Object obj) {
    	Method meth = findMethod("jsGet_" + name, obj);
    	if (meth != null) {
    		try {
    			// The jsGet_ method is invoked with no arguments. If it throws, the trace is
    			// printed and NOT_FOUND is returned.
    			return meth.invoke(obj);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
		return Scriptable.NOT_FOUND;
    }
	
	/**
	 * @param name name without the "jsSet_" prefix.
	 */
	public static boolean setJsProperty(String name, Object value, Object obj) {
    	Method meth = findMethod("jsSet_" + name, obj);
    	if (meth != null) {
    		try {
    			// Returns false if the call throws, so put() goes on to the other targets.
    			meth.invoke(obj, value);
    			return true;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
		return false;
    }
    
    public Function defineJsFunction(String name, Scriptable scope) {
    	Method meth = findMethod("jsFunction_" + name, scope);
    	if (meth != null) {
    		return defineFunction(name, meth, scope);
    	}
    	return null;
    }
    
}

/*
 * Wraps the Rhino JavaScript engine. Loading the class builds one shared top-level scope holding
 * the standard objects and the ScriptImage class, with Rhino in interpreted mode. The execute,
 * evaluate, compile and compilability helpers all use the thread's current Context. Callers
 * therefore enter one with enterWithWrapFactory and leave with exitContext on the same thread.
 * Exceptions inside the helpers are printed, and the helper returns null or false instead of
 * throwing.
 */
package unnamed;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Javascript engine wrapper class
 */
public class ScriptEngine {

    // Fields -----------------------------------------------------------------------

    private static final ScriptableWrapFactory wrapFactory = new ScriptableWrapFactory();
    /**
     * Set once by the static block; stays null if initStandardObjects throws.
     */
    public static Scriptable scope;
    public static Class scriptImage;

    // Static initialize ------------------------------------------------------------
    
    static {
        Context cx = Context.enter();
        // Level -1 makes Rhino interpret scripts instead of generating Java classes.
        cx.setOptimizationLevel(-1);
        try {
            scope = cx.initStandardObjects(null);
            Class imageClass = scriptImage;
            if (imageClass == null) {
                try {
                    imageClass = Class.forName("com.jalvito.js.obj.ScriptImage");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                scriptImage = imageClass;
            }
            // Registers ScriptImage as a JavaScript constructor in the shared scope; an exception
            // here is printed, and the scope continues without it.
            ScriptableObject.defineClass(scope, imageClass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Leaves the Context entered at the top of the block, and runs after any caught exception.
        Context.exit();
    }
    
    // Constructors -----------------------------------------------------------------
    
    private ScriptEngine() { }

    // Public static methods -----------------------------------------------------------------

    public static void enterWithWrapFactory() {
        // Enters a Context for the current thread and sets the shared wrap factory on it; pair
        // each call with exitContext.
        Context.enter().setWrapFactory(wrapFactory);
    }

    public static void exitContext() {
        Context.exit();
    }

    /**
     * Executes a script in a context
     */
    public static Object execScript(Script script, Scriptable scope) {
        Context cx = Context.getCurrentContext();
        Object result = null;
        try {
            result = script.exec(cx, scope);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Evaluates a source string in a scope
     */
    public static Object evaluate(String source, Scriptable scope) {
        Context cx = Context.getCurrentContext();
        Object result = null;
        // The source name used in error reports is the first 30 characters: a 45-character source
        // is named by its first 30, a 12-character one by itself.
        String name = (source.length() < 30) ? source : source.substring(0, 30);
        try {
            // Line numbering starts at 1 here but at 0 in compileScript; only Exceptions are
            // caught, so Errors propagate.
            result = cx.evaluateString(scope, source, name, 1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compiles a script with source and name
     */
    public static Script compileScript(String source, String name) {
        Context cx = Context.getCurrentContext();
        Script result = null;
        try {
            result = cx.compileString(source, name, 0, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns whether a string is compilable script
     * @param source the script source to test
     * @return whether the string is compilable script
     */
    public static boolean isCompilable(String source) {
        Context cx = Context.getCurrentContext();
        boolean result = false;
        try {
            // Returns false for input that is not yet a complete unit, such as one with an
            // unclosed brace.
            result = cx.stringIsCompilableUnit(source);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
    
}

package unnamed;

/**
 * Contains a function's source code
 */
public class FunctionSource {
    
    // Fields --------------------------------------------

    private String name;
    private String body;
    private String params;

    // Public methods ----------------------------------------------------------

    /**
     * Constructor
     * @param name the function name
     * @param params the parameters
     * @param body source code of the function
     */
    public FunctionSource(String name, String params, String body) {
        this.name = name;
        this.body = body;
        this.params = params;
    }
    
    public String getName() {
        return name;
    }
    
    public String getParams() {
        return params;
    }
    
    public String getBody() {
        return body;
    }
    
    // Object methods -------------------------------------------

    /**
     * Overridden equals method.
     * @param o the object to compare to
     * @return whether objects are equals. They are if they have the same name and params
     */
    public boolean equals(Object o) {
        // Equality uses name and params only; two functions that differ only in body are equal.
        FunctionSource src = ((FunctionSource) o);
        if (name.equals(src.name) && params.equals(src.params)) {
            return true;
        }
        return false;
    }

    /**
     * Overridden hashCode method, consistent with equals (name and params).
     * @return the hash code
     */
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (params == null ? 0 : params.hashCode());
    }
    
    /**
     * Returns function source code
     */
    public String toString() {
        // Parts are joined without separators, so params needs its parentheses and body its
        // braces: "f", "(a)", "{return a;}" give "function f(a){return a;}".
        return new StringBuffer()
            .append("function ")
            .append(name)
            .append(params)
            .append(body).toString();
    }

}

package unnamed;

import org.w3c.dom.html.HTMLAreaElement;

/**
 * Interface for HTML area matchers
 */
public interface AreaMatcher {
    
    /**
     * Returns whether an image-map area element satisfies this matcher.
     */
    public boolean matches(HTMLAreaElement area);
    
}

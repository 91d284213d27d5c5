/*
 * Declares a single yes-or-no test applied to an HTML anchor element.
 */
package unnamed;

import org.w3c.dom.html.HTMLAnchorElement;

public interface AnchorFilter {
    
    boolean accepts(HTMLAnchorElement element);

}

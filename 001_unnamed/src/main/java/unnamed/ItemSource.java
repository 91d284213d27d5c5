package unnamed;

import org.w3c.dom.html.HTMLFormElement;

/**
 * A form collector, which picks forms out of the pages it scans; EMPTY is the result when it
 * picked none.
 */
public interface ItemSource {

    HTMLFormElement[] EMPTY = new HTMLFormElement[0];
}

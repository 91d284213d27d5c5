package unnamed;

import org.w3c.dom.html.HTMLFormElement;

/**
 * The forms a form collector picked out of the pages scanned since its last refresh.
 */
public interface ItemSource {

    HTMLFormElement[] EMPTY = new HTMLFormElement[0];

    HTMLFormElement[] getItems();

    /** Forgets the collected forms (once per page). */
    void refresh();
}

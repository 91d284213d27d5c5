/*
 * Collects the forms that contain at least one select element during an HTML walk. beginForm
 * clears the flag, visitSelect sets it, and endForm keeps the inherited form when it is set and
 * reports whether it did. refresh empties the collection.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLSelectElement;

public class FormCollector3 extends DefaultHtmlHandler implements FormSource {
    public void visitSelect(HTMLSelectElement select) {
        inSelect = true;
    }

    public boolean endForm() {
        if(inSelect) {
            selectedForms.add(form);
        }
        return inSelect;
    }

    public void beginForm() {
        inSelect = false;
    }

    public void refresh() {
        selectedForms.clear();
    }

    public HTMLFormElement[] getItems() {
        if(selectedForms.size() == 0) {
            return FormSource.EMPTY;
        }
        return (HTMLFormElement[])selectedForms.toArray(FormSource.EMPTY);
    }

    private boolean inSelect;

    private List selectedForms = new LinkedList();
}

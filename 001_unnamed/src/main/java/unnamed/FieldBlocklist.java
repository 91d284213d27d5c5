/*
 * Gathers the forms of a page that hold a password input. beginForm clears the flag, each
 * visitInput may set it, and endForm keeps the current form if the flag was set; the type test
 * ignores case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;

/**
 * Collects the login forms of a page: those with a password input.
 */
public class FieldBlocklist extends DefaultHtmlHandler {

    private List forms = new ArrayList();
    private boolean hasPassword;

    public HTMLFormElement[] getForms() {
        return (HTMLFormElement[]) forms.toArray(ItemSource.EMPTY);
    }

    public void reset() {
        forms.clear();
    }

    public void beginForm() {
        hasPassword = false;
    }

    public void visitInput(HTMLInputElement e) {
        if (e.getType().equalsIgnoreCase("password"))
            hasPassword = true;
    }

    /**
     * Returns whether the form was kept. The flag stays as it is until the next beginForm.
     */
    public boolean endForm() {
        if (hasPassword)
            forms.add(form);
        return hasPassword;
    }
}

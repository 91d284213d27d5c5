/*
 * Remembers the first form, since the last refresh, that holds a text input whose name contains
 * user, usr or id, in any letter case. The inherited form field supplies the form being visited.
 * Once a form is found, later inputs are ignored until refresh clears it.
 */
package unnamed;

import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;

//----------------------------------------------------------------------------

public class UsernameFieldFinder
    extends DefaultHtmlHandler
    implements ItemSource
{
    private HTMLFormElement[] matches;

    public HTMLFormElement[] getItems()
    {
        // With no form found, callers get ItemSource.EMPTY rather than a one-element array holding
        // null.
        if (matches[0] == null)
            return ItemSource.EMPTY;

        return matches;
    }

    public void refresh()
    {
        matches[0] = null;
    }

    public void visitInput(HTMLInputElement field)
    {
        if (matches[0] == null) {
            String type = field.getType().toLowerCase();
            if (type.equals("text")) {
                String name = field.getName().toLowerCase();
                // A substring test on the lowercased name, so userid, USRNAME and PaidAmount all
                // match.
                if ((name.indexOf("user") >= 0) ||
                    (name.indexOf("usr") >= 0) ||
                    (name.indexOf("id") >= 0))
                {
                    matches[0] = form;
                }
            }
        }
    }

    /**
     * Reports whether any form has been found since the last refresh, not only in the form that
     * just ended.
     */
    public boolean endForm()
    {
        boolean has_user = false;
        if (matches[0] != null)
            has_user = true;

        return has_user;
    }

    public UsernameFieldFinder()
    {
        matches = new HTMLFormElement[1];
    }
}

// end of UsernameFieldFinder.java
//----------------------------------------------------------------------------

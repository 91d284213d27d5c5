package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLButtonElement;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLSelectElement;

/**
 * Walks the elements of an HTML form and hands each one to a visit method.
 * Subclasses use these template methods to respond to the elements found.
 */

public abstract class FormScanner
    implements FormMatcher
{
    /**
     * Holds the most recent candidate and is overwritten on every matches call.
     */
    public HTMLFormElement form;

    /**
     * Calling this method will execute the matching operation on the supplied
     * form.
     * 
     * @param candidate form element matched against criteria
     * @return result of {@link #endForm()}
     */
    public boolean matches( HTMLFormElement candidate )
    {

        Node detected;

        // reset the criteria for next pass
        form = candidate;
        // form is set before beginForm, so subclasses can read the candidate while resetting their
        // state.
        beginForm();

        HTMLCollection elements = candidate.getElements();

        // Elements are visited in the order the form's collection returns them.
        for (int c = 0, max = elements.getLength(); c < max; c++)
        {
            detected = elements.item(c);

            // Each element gets exactly one visit call, chosen by the first interface it matches
            // in this order. Anything else goes to visitNode.
            if (detected instanceof HTMLInputElement)
            {
                visitInput((HTMLInputElement) detected);

            }
            else if (detected instanceof HTMLSelectElement)
            {
                visitSelect((HTMLSelectElement) detected);

            }
            else if (detected instanceof HTMLButtonElement)
            {
                visitButton((HTMLButtonElement) detected);
            }
            // any other element
            else
            {
                visitNode(detected);
            }
        }

        // we are done matching this candidate
        return endForm();

    }

    /** do stuff specific to form */
    public abstract void beginForm();

    /**
     * specify action to take as result of matching supplied form elements to our
     * known criteria.
     */
    public abstract boolean endForm();

    public abstract void visitButton( HTMLButtonElement element );

    public abstract void visitInput( HTMLInputElement element );

    public abstract void visitSelect( HTMLSelectElement element );

    // used for elements that are not inputs, selects or buttons.
    public abstract void visitNode( Node element );
}

/*
 * Decides whether a form passes the FORM stage by asking each of its matchers; the form passes
 * when at least one matcher matches.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLFormElement;

/**
 * The FORM stage of a page scan: every matcher sees every form.
 */
public class FormFilter extends NodeListFilter {

    public FormMatcher[] matchers;

    public boolean accept(Node node) {
        HTMLFormElement form = (HTMLFormElement) node;
        boolean accepted = false;
        for (int i = 0, len = matchers.length; i < len; i++) {
            // matches is called before the or, so later matchers still see the form after an
            // earlier one has matched.
            accepted = matchers[i].matches(form) || accepted;
        }
        return accepted;
    }

    public String getName() {
        return "FORM";
    }

    public FormFilter(FormMatcher[] matchers) {
        this.matchers = matchers;
        disabled = true;
    }
}

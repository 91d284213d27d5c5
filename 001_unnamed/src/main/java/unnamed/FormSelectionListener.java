package unnamed;

import java.util.List;

import org.w3c.dom.html.HTMLFormElement;

/**
 * The login queue of a scout: receives the login forms, login links and other candidate links a
 * page offers, and hands out the requests that log in (as an ItemContainer).
 */
public interface FormSelectionListener extends ItemContainer {

    /** Login forms; the last one without the change-user phrases is the one submitted. */
    void setIgnoredForms(HTMLFormElement[] forms);

    /** Username-only forms of split logins, filled before the login form. */
    void setMatchedForms(HTMLFormElement[] forms);

    /** Login links and buttons, tried before any earlier candidates. */
    void setResults(List list);

    /** Site-map and other candidate links, tried last. */
    void setCandidates(List list);

    /** true ends the login phase and drops the forms; false re-arms it. */
    void setEnabled(boolean set);

    /** true once the login phase is over. */
    boolean isApplicable();

    /** true once the login form has been submitted. */
    boolean isComplete();
}

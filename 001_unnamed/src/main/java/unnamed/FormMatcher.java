package unnamed;

import org.w3c.dom.html.HTMLFormElement;

/**
 * Predicate that decides whether a given HTML form is the one wanted.
 */
public interface FormMatcher {

  /**
   * Tests whether the specified form matches this matcher.
   *
   * @param form the form to test
   * @return true if the form matches
   */
  public boolean matches(HTMLFormElement form);

}

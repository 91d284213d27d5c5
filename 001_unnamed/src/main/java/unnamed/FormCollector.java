/*
 * An item container that accepts an item list and HTML forms, and can be cleared.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.html.HTMLFormElement;

public interface FormCollector extends ItemContainer {

  public void setItems(List items);

  public void setForms(HTMLFormElement[] results);

  public void clear();

}

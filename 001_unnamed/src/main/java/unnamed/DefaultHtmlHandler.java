/*
 * Gives FormScanner empty handlers for the start of a form and for each element visit, and ends
 * every form by returning false.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLButtonElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLSelectElement;

/**
 * Null-implementation stub for FormScanner.
 */
public class DefaultHtmlHandler
extends FormScanner {

  public void beginForm() {}
  
  
  public boolean endForm() {
    return false;
  }
  
  
  public void visitButton(HTMLButtonElement e) {}


  public void visitInput(HTMLInputElement e) {}
  
  
  public void visitSelect(HTMLSelectElement e) {}
  
  
  public void visitNode(Node n) {}

} // DefaultHtmlHandler

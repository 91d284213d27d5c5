/*
 * Declares one operation that renders an object as text in a StringBuffer.
 */
package unnamed;

public interface ValueFormatter {
  public StringBuffer format (Object pObject);
}

/*
 * Contract for accepting values and merging two value arrays into one.
 */
package unnamed;

public interface RowFilter
{
  boolean accepts(Object value);
  
  Object[] merge(Object[] value1, Object[] value2);
  
}

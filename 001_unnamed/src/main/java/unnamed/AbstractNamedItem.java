/*
 * Dated, named items that order newest date first, then by name, and print as the formatted date,
 * two spaces and the name.
 */
package unnamed;

public abstract class AbstractNamedItem implements DatedItem {

  public DateKey key;

  public String name;

  public String getName() {
    return name;
  }

  public DateKey getDate() {
    return key;
  }

  public int compareTo(Object obj) {
    DatedItem next = (DatedItem) obj;
    int j = key.compareTo(next.getDate());
    // Negating j reverses the date order, and names are compared only when dates tie.
    return (j == 0) ? name.compareTo(next.getName()) : -j;
  }

  public String toString() {
    return new StringBuffer().append(
        CurrencyFormats.secondaryFormat.format(key)).append("  ")
                                                    .append(name).
        toString();
  }

}

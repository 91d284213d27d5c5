/*
 * Observable budget with a name, number, currency amount, display order and active flag; EMPTY is
 * a shared zero-length array.
 */
package unnamed;

public interface Budget extends ObserverRegistry {
    public static Budget[] EMPTY = new Budget[0];

    boolean isActive();

    String getName();

    String getNumber();

    Amount getCurrency();

    int getOrder();

    void setActive(boolean hidden);

    void setName(String name);

    void setNumber(String title);
}

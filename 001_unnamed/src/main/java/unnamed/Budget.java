package unnamed;

public interface Budget extends ObserverRegistry {
    /**
     * Shared zero-length array; fields of an interface are implicitly final.
     */
    public static Budget[] EMPTY = new Budget[0];

    boolean isHidden();

    String getTitle();

    String getName();

    Amount getCurrency();

    int getOrder();

    void setHidden(boolean hidden);

    void setName(String name);

    void setTitle(String title);
}

/*
 * Reports whether a container is empty and returns the form requests it holds.
 */
package unnamed;

public interface ItemContainer {
    public boolean isEmpty2();
    public FormRequest[] getItems();
}

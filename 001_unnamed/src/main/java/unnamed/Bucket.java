/*
 * A named list of records held by a TransactionCache, with dirty set when the list must be written
 * again.
 */
package unnamed;

import java.util.List;

public class Bucket
{

    public final TransactionCache owner;
    public String name;
    public List items;
    public boolean dirty;

    public Bucket(TransactionCache owner, String name, List items)
    {
        this.owner = owner;
        this.name = name;
        this.items = items;
        dirty = false;
    }
}

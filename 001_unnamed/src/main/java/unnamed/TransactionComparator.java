/*
 * Orders Transaction objects by the compareTo of their categories; other objects cause a
 * ClassCastException, and any TransactionComparator counts as equal.
 */
package unnamed;

import java.util.Comparator;

public class TransactionComparator implements Comparator {

    public int compare( Object a, Object b ) {
        Transaction ta = (Transaction) a;
        Transaction tb = (Transaction) b;
        return ta.getCategory().compareTo( tb.getCategory() );
    }
    
    public boolean equals( Object a ) {
        return a instanceof TransactionComparator;
    }
}

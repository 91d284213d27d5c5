/*
 * Keeps the elements of input that the subclass's accepts method approves, in their original
 * order, and returns them in an array of emptyArray's runtime type.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ObjectFilter implements RowFilter {
    public Object[] merge(Object[] input, Object[] emptyArray) {
        ArrayList outArray = new ArrayList(input.length);

        for (int i = 0, length = input.length; i < length; ++i) {
            if (accepts(input[i])) {
                outArray.add(input[i]);
            }
        }

        return outArray.toArray(emptyArray);
    }
}

/*
 * Layout state that also carries an int array; copy moves the base state and the array, through
 * copyArray, and returns the target.
 */
package unnamed;

public class IntArrayValues extends LayoutState {
    public static IntArrayValues copy(IntArrayValues from, IntArrayValues to) {
        copyState(from, to);
        to.setValues(copyArray(from.values));
        return to;
    }


    public int[] values;

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] newValues) {
        values = newValues;
    }
}

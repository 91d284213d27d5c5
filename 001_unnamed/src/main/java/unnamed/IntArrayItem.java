/*
 * Adds a public int array to MeshData. copyTo copies the base fields with MeshData.copyInto, sets
 * dst's array to LayoutState.copyArray(src.values) and returns dst.
 */
package unnamed;

public class IntArrayItem extends MeshData {
    
    public int[] values;

    public static IntArrayItem copyTo( IntArrayItem src, IntArrayItem dst ) {
        MeshData.copyInto( src, dst );
        dst.setValues( LayoutState.copyArray( src.values ) );
        return dst;
    }
    
    public int[] getValues() {
        return this.values;
    }
    
    public void setValues( int[] values ) {
        this.values = values;
    }

}

/*
 * Writes a LayoutState as tag-delimited text and reads it back. toXml emits three int arrays as
 * comma-separated lists plus three int values. It wraps them in stub_printer_data with an extra
 * field_array when the object is an IntArrayValues, and otherwise in check_printer_data.
 * fromCheckXml and fromStubXml find their wrapper with TextUtil.extractBetween, return null when
 * it is absent, and share readCheckFields for the common fields. Each tag is paired with a fixed
 * getter and setter: orders with x_array, positions with y_array, sizes with width_array, scroll
 * position with x_offset, selected index with y_increment, and sort column with y_offset.
 */
package unnamed;

import java.util.StringTokenizer;

public class PrinterDataXml {

    public static StringBuffer toXml( LayoutState l ) {
        boolean isStub = l instanceof IntArrayValues;
        StringBuffer buffer = new StringBuffer();
        
        if ( isStub ) {
            buffer.append( "<stub_printer_data>" );
            appendArray(
                ((IntArrayValues)l).getValues(), "<field_array>",
                "</field_array>", buffer
            );
        } else {
            buffer.append( "<check_printer_data>" );
        }
        
        appendArray( l.getOrders(), "<x_array>", "</x_array>", buffer );
        appendArray( l.getPositions(), "<y_array>", "</y_array>", buffer );
        appendArray( l.getSizes(), "<width_array>", "</width_array>", buffer );
        buffer.append( "<x_offset>" ).append( l.getScrollPosition() ).append( "</x_offset>" );
        buffer.append( "<y_increment>" ).append( l.getSelectedIndex() ).append( "</y_increment>" );
        buffer.append( "<y_offset>" ).append( l.getSortColumn() ).append( "</y_offset>" );
        
        if ( isStub ) {
            buffer.append( "</stub_printer_data>" );
        } else {
            buffer.append( "</check_printer_data>" );
        }
        
        return buffer;
    }
    
    public static LayoutState fromCheckXml( StringBuffer buf ) {
        String s = TextUtil.extractBetween( "<check_printer_data>", "</check_printer_data>", buf );
        // A missing wrapper gives null, but a missing scalar tag inside it makes Integer.parseInt
        // throw NumberFormatException.
        if ( s == null ) return null;
        LayoutState result = new LayoutState();
        readCheckFields( new StringBuffer( s ), result );
        return result;
    }
    
    public static IntArrayValues fromStubXml( StringBuffer buf ) {
        String s = TextUtil.extractBetween( "<stub_printer_data>", "</stub_printer_data>", buf );
        if ( s == null ) return null;
        IntArrayValues result = new IntArrayValues();
        StringBuffer buffer = new StringBuffer( s );
        // The common fields and field_array are all read from the same extracted stub text.
        readCheckFields( buffer, result );
        result.setValues(
            readIntArray( "<field_array>", "</field_array>", buffer )
        );
        return result;
    }
    
    private static final void readCheckFields( StringBuffer buf, LayoutState result ) {
        result.setOrders( readIntArray( "<x_array>", "</x_array>", buf ) );
        result.setPositions( readIntArray( "<y_array>", "</y_array>", buf ) );
        result.setSizes( readIntArray( "<width_array>", "</width_array>", buf ) );
        result.setScrollPosition( Integer.parseInt( TextUtil.extractBetween( "<x_offset>", "</x_offset>", buf ) ) );
        result.setSelectedIndex( Integer.parseInt( TextUtil.extractBetween( "<y_increment>", "</y_increment>", buf ) ) );
        result.setSortColumn( Integer.parseInt( TextUtil.extractBetween( "<y_offset>", "</y_offset>", buf ) ) );
    }
    
    /**
     * For values {3, 10, 7} and the x_array tags this appends <x_array>3,10,7</x_array>; an empty
     * array leaves the tags with nothing between them.
     */
    private static final void appendArray(
        int[] values, String openTag, String closeTag, StringBuffer buffer
    ) {
        buffer.append( openTag );
        for ( int i = 0, len = values.length; i < len; i++ ) {
            buffer.append( values[i] );
            if ( i != len - 1 ) buffer.append( ',' );
        }
        buffer.append( closeTag );
    }
    
    private static final int[] readIntArray( String openTag, String closeTag, StringBuffer buffer ) {
        String s = TextUtil.extractBetween( openTag, closeTag, buffer );
        if ( s == null ) return null;
        // StringTokenizer skips empty tokens, so empty content reads back as a zero-length array
        // and "3,,7" reads as {3, 7}. A missing tag pair yields null instead.
        StringTokenizer st = new StringTokenizer( s, "," );
        int[] result = new int[ st.countTokens() ];
        for ( int i = 0; st.hasMoreElements(); i++ ) {
            result[i] = Integer.parseInt( st.nextToken() );
        }
        
        return result;
    }
}

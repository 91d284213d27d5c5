/*
 * Keeps row groups listed under their enclosing table, in the order registered. For a new row,
 * findPrevious takes its table's last registered row and an anchor row, then overlays one onto the
 * other cell by cell to build the row that came before.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

public class RowRegistry
{
   private Map rowsByTable = new HashMap();
   
   /**
    * Each list is created together with its first row, so stored lists are never empty.
    */
   public void register( RowGroup row )
   {
      HTMLTableElement table = TableUtils.findEnclosingTable( row.getRow() );
      List list = (List)rowsByTable.get( table );
      if ( list == null )
      {
         list = new LinkedList();
         rowsByTable.put( table, list );
      }
      list.add( row );
   }
   
   public RowGroup findPrevious( RowGroup row )
   {
      HTMLTableElement table = TableUtils.findEnclosingTable( row.getRow() );
      List list = (List)rowsByTable.get( table );
      RowGroup lastRow = lastRow( list );
      RowGroup anchor = findAnchorRow( table, list );
      // The group with more filled rows is the base whose cells the result keeps; on a tie,
      // lastRow is the base.
      RowGroup previous = lastRow.getContentCount() < anchor.getContentCount()
      ? mergeRows( anchor, lastRow, row )
      : mergeRows( lastRow, anchor, row );
      if ( previous != null )
         return previous;
      return lastRow;
   }
   
   /**
    * Returns the other group when either one is EMPTY. Returns the base unchanged when both
    * dominant sides are known (not -1) and differ. Otherwise it builds a group as long as the
    * base, taking the source cell only where the base cell has no labels and the source cell has
    * some; for example, base [empty, A] and source [B, C] give [B, A].
    */
   private final RowGroup mergeRows( RowGroup anchor, RowGroup source, RowGroup row )
   {
      if ( anchor == RowGroup.EMPTY )
         return source;
      if ( source == RowGroup.EMPTY )
         return anchor;
      int nSide = TableRowUtil.dominantSide( anchor );
      int oSide = TableRowUtil.dominantSide( source );
      if ( nSide != oSide && nSide != -1 && oSide != -1 )
         return anchor;
      RowGroup group = new RowGroup( null );
      Iterator aRows = anchor.getCells().iterator(), bRows = source.getCells().iterator();
      while ( aRows.hasNext() )
      {
         RowContent a = (RowContent)aRows.next();
         RowContent b = null;
         if ( bRows.hasNext() ) 
            b = (RowContent)bRows.next();
         if ( a.getItemCount() == 0 && b != null && b.getItemCount() > 0 )
         {
            group.addCells( b, 1 );
            continue;
         }
         group.addCells( a, 1 );
      }
      return group;
   }
   
   /**
    * Tries these in turn: the first registered row, when it is the first data row and the second
    * registered row is the next data row; then the previous table's last registered row, if it is
    * that table's last data row; then the last registered row of the table enclosing this one;
    * else EMPTY.
    */
   private final RowGroup findAnchorRow( HTMLTableElement table, List list )
   {
      if ( list != null && list.size() > 1 )
      {
         RowGroup a = (RowGroup)list.get( 0 );
         HTMLTableRowElement aRow = a.getRow();
         if ( TableUtils.isFirstDataRow( aRow ) )
         {
            HTMLTableRowElement next = TableUtils.nextDataRow( aRow );
            RowGroup element = (RowGroup)list.get( 1 );
            if ( element.getRow() == next )
               return a;
         }
      }
      HTMLTableElement previous = TableUtils.previousTable( table ); 
      if ( previous != null )
      {
         list = (List)rowsByTable.get( previous );
         RowGroup lastRow = lastRow( list );
         HTMLTableRowElement row = lastRow.getRow();
         if ( TableUtils.isLastDataRow( row ) )
            return lastRow;
      }
      table = TableUtils.findEnclosingTable( (HTMLElement)table );
      if ( table != null )
         return lastRow( (List)rowsByTable.get( table ) );
      return RowGroup.EMPTY;
   }
   
   private final RowGroup lastRow( List list )
   {
      return list == null ? RowGroup.EMPTY : (RowGroup)list.get( list.size() - 1 );
   }
}

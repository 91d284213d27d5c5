/*
 * Collects the DataLabel items and KeyParser tokens of one cell in a single list, in the order
 * added, and keeps the counters that RowGroup's tracker reads. Labels add to itemCount, tokens
 * with count 15 or 11 add to spanCount, and any other token except count 16 adds to otherCount.
 * EMPTY ignores both kinds of addition.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RowContent
{
   public static final RowContent EMPTY = new RowContent()
   {
      public final void addItem( DataLabel item ) { }
      public final void addToken( KeyParser token ) { }
   };

	private List items;

   private int itemCount, otherCount, spanCount;
   
   private int span = 1;
   
	public void addItem( DataLabel item )
	{
      itemCount += 1;
      if ( items == null )
      {
         items = new LinkedList();
      }
      items.add( item );
	}
   
   public void addToken( KeyParser item )
   {
      int count = item.getCount();
      if ( count == 15 || count == 11 )
      {
         spanCount++;
      } else if ( count != 16 )
      {
         otherCount += 1;
      }
      if ( items == null )
      {
         items = new LinkedList();
      }
      items.add( item );
   }

	public List getItems()
	{
		// An object with nothing added returns the shared empty list, never null.
		return items == null ? Collections.EMPTY_LIST : items;
	}
   
   public int getItemCount()
   {
      return itemCount;
   }
   
   public int getSpanCount()
   {
      return spanCount;
   }
   
   public int getOtherCount()
   {
      return otherCount;
   }
   
   public int getSpan()
   {
      return span;
   }
   
   public void setSpan( int span )
   {
      this.span = span;
   }
}

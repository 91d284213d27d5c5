/*
 * Groups the cells of one table row and classifies their pattern. addCells appends a RowContent
 * the given number of times but passes it to the lazily created tracker only once. getMode asks
 * the tracker for DECLINE, KEEP, MERGE or SPLIT, and gives MERGE when no cell was added.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.html.HTMLTableRowElement;

public class RowGroup
{
   /**
    * Shared instance with no row, which RowRegistry compares by identity to mean no row.
    */
   public static final RowGroup EMPTY = new RowGroup( null )
   {
      public final void add( RowContent item ) { }
   };
   
   public static final int DECLINE = -1;
   public static final int KEEP = 0;
   public static final int MERGE = 1;
   public static final int SPLIT = 2;
   
	private HTMLTableRowElement row;

	private List cells;
   private RowTracker tracker;
   
   public int getContentCount()
   {
      int rows = 0;
      if ( tracker != null )
      {
         rows = tracker.filledRows;
      }
      return rows;
   }
   
   public List getCells()
   {
      return cells == null ? Collections.EMPTY_LIST
         : Collections.unmodifiableList( cells );
   }
   
	/**
	 * For example, a count of 3 adds three references to the same item but counts it as at most
	 * one filled row.
	 */
	public void addCells( RowContent item, int count )
	{
      if ( cells == null )
      {
         cells = new LinkedList();
      }
		for ( int i = 0; i < count; i++ )
		{
   		cells.add( item );
      }
      if ( tracker == null )
      {
         tracker = new RowTracker();
      }
      tracker.track( item );
	}

   public int getMode()
   {
      int mode = MERGE;
      if ( tracker != null )
      {
         mode = tracker.mode();
      }
      return mode;
   }

	public HTMLTableRowElement getRow()
	{
		return row;
	}

	public RowGroup( HTMLTableRowElement row )
	{
		this.row = row;
	}

	private static class RowTracker
	{
      public int filledRows = 0;
      public int gapRows = 0;
      public boolean stacked = false;
      public boolean gapRepeated, lastWasContent = false, lastWasGap;
      public boolean singleSpan;
      
		/**
		 * A row with labels counts as filled. It marks the group stacked when the last counted row
		 * was also filled, and it sets singleSpan when any label has count 1. A row with no labels
		 * but with other tokens counts as a gap. A span token breaks a run of filled rows, while a
		 * row with nothing counted changes nothing, so filled, empty, filled still counts as
		 * stacked.
		 */
		public void track( RowContent item )
		{
         int itemCount = item.getItemCount();
         if ( itemCount > 0 )
         {
            filledRows++;
            if ( lastWasContent )
               stacked = true;
            lastWasContent = true;
            lastWasGap = false;
            for ( Object fragment : item.getItems() )
            {
               if ( fragment instanceof DataLabel )
               {
                  DataLabel label = (DataLabel)fragment;
                  if ( label.getCount() == 1 )
                  {
                     singleSpan = true;
                  }
               }
            }
            return;
         }
         else
         {
            int otherCount = item.getOtherCount();
            if ( otherCount > 0 )
            {
               gapRows++;
               if ( lastWasGap )
                  gapRepeated = true;
               lastWasGap = true;
               lastWasContent = false;
            }
         }
      
         int spanCount = item.getSpanCount();
         if ( spanCount > 0 )
         {
            lastWasContent = false;
         }
      }
      
      /**
       * Gives MERGE when there is no filled row, when gaps outnumber filled rows, or when two gaps
       * occur with no filled row between them. Otherwise it gives KEEP for stacked or single-span
       * content, SPLIT when gaps exist and DECLINE in all other cases. For example, filled, gap,
       * filled gives SPLIT.
       */
      public int mode()
      {
         int mode = MERGE;
         if ( filledRows <= 0 || filledRows < gapRows || gapRepeated )
         {
            return mode;
         }
         if ( stacked || singleSpan )
         {
            mode = KEEP;
         }
         else if ( gapRows > 0 )
         {
            mode = SPLIT;
         }
         else
         {
            mode = DECLINE;
         }
         return mode;
      }
	}
}

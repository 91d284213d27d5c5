/*
 * Orders objects so that every RowSource comes before any other object. Two RowSource instances
 * are ordered by the string form of their getFormatter() results, and two objects that are not
 * RowSource compare as equal.
 */
package unnamed;

import java.util.Comparator;

public class ActivityNameComparator implements Comparator
{
   public int compare( Object obj1, Object obj2 )
   {
      boolean isRow1 = obj1 instanceof RowSource;
      boolean isRow2 = obj2 instanceof RowSource;
      
      if ( isRow1 )
      {
         if ( isRow2 )
         {
            MatchResult name1 = ((RowSource)obj1).getFormatter();
            MatchResult name2 = ((RowSource)obj2).getFormatter();
            return name1.toString().compareTo( name2.toString() );
         }
         else
         {
            return -1;
         }
      }
      else
      {
         if ( isRow2 )
         {
            return 1;
         }
         else
         {
            return 0;
         }
      }
   }
}

/*
 * Converts a report template to and from a small XML form: a template element holding the from and
 * to numbers, followed by the XML of the query transaction. formatTemplate always writes numbers,
 * which parseTemplate reads back through Integer.parseInt.
 */
package unnamed;

public class TemplateIO
{
   public static ReportSource parseTemplate( StringBuffer data )
   {
      // Returns null when there is no template element, and an absent from or to element leaves
      // -1.
      String xml = TextUtil.extractBetween( "<template>", "</template>", data );
      if ( xml == null )
         return null;
      int days = -1, months = -1;
      String from, to;
      
      from = TextUtil.extractBetween( "<from>", "</from>", xml );
      if ( from != null )
      {
         int ff;
         try
         {
            // Text that is not a number falls back to UserXml.indexOfAccount, so '7' gives 7 while
            // a name is looked up.
            ff = Integer.parseInt( from );
         }
         catch ( NumberFormatException ee )
         {
            ff = UserXml.indexOfAccount( from );
         }
         days = ff;
      }
      
      to = TextUtil.extractBetween( "<to>", "</to>", xml );
      if ( to != null )
      {
         int tt;
         try
         {
            tt = Integer.parseInt( to );
         }
         catch ( NumberFormatException ee )
         {
            tt = UserXml.indexOfAccount( to );
         }
         months = tt;
      }
      // The whole template body, from and to elements included, is passed to TransactionXml.
      Transaction query = TransactionXml.fromXml( new StringBuffer( xml ) );
      return new TokenSpan( query, days, months );
   }
   
   public static StringBuffer formatTemplate( ReportSource template )
   {
      StringBuffer xml = new StringBuffer( "<template>" ).append( '\n' );
      
      int ff = template.getDays(); 
      
      xml.append( "<from>" ).append( ff ).append( "</from>" );
      
      int tt = template.getMonths();
      
      xml.append( "<to>" ).append( tt ).append( "</to>" )
         .append( '\n' );
      
      Transaction template2 = template.getQuery();
      xml.append( (Object)TransactionXml.toXml( template2 ) );
      
      xml.append( "</template>" );
      
      return xml;
   }
}

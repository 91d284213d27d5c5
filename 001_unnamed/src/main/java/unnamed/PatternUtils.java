package unnamed;

public class PatternUtils
{
  private static final char[] wildcardChars = new char[] { '*', '?', '.' };

  /**
   * Tests if a name matches any of the values given.
   * @param pattern the input text
   * @param values the values to test
   * @param ignoreCase true to ignore case and false to require a
   * case-sensitive match
   * @return true if a match was found, false otherwise
   */
  public static boolean matchesAny(String pattern, String[] values, boolean ignoreCase)
  {
    // The pattern is cut at its first wildcard before matching. An empty values array returns
    // false.
    pattern = stripWildcards(pattern);    
    WildcardPattern matcher =
      WildcardPattern.getInstance(ignoreCase, pattern);

    for (String value : values)
    {
      if (matcher.matches(value))
        return true;
    }
    
    return false;
  }

  /**
   * The inner break only ends the character test, so every position is scanned. The text is cut
   * before the earliest '*', '?' or '.' anywhere, so "ab.c*" gives "ab". Text without any is
   * returned unchanged.
   */
  public static String stripWildcards(String value)
  {
    int end = -1;
    char value0;
    
    for (int i = value.length() - 1; i >= 0; --i)
    {
      value0 = value.charAt(i);

      for (int k = wildcardChars.length, j = 0; j < k; ++j)
      {
        if (value0 == wildcardChars[j])
        {
          end = i;
          break;
        }
      }
    }
  
    return (end >= 0)?
      value.substring(0, end):
      value;
  }

  /***
   * Returns the text after an equal sign.  That is, given "a=b", the
   * return value will be "b".
   ***/
  public static String extractValue(String text)
  {
    int begin = text.indexOf("="); 
    int end = text.length() - 1;

    // No '=' or a trailing '=' gives "". Only the first '=' counts.
    if (begin < 0 || begin == end)
      return "";

    char begin0 = text.charAt(begin + 1);

    // Matching quotes around the value are dropped, so a="b" gives b. Any other value runs to the
    // end of the text.
    if (begin0 == text.charAt(end)
        && (begin0 == '"' || begin0 == '\''))
      ++begin;
    else
      ++end;

    return text.substring(begin + 1, end);
  }
  
  public static int[] findTag(
    String source,
    String tagName,
    int start,
    int[] ranges)
  {
    int end;
    String name;
    
    // The caller's array is reused when it has room for two ints. Not found is signalled by
    // ranges[0] being -1.
    if (ranges == null || ranges.length < 2)
      ranges = new int[2];
      
    ranges[0] = ranges[1] = -1;
    
    do 
    {
      ranges[0] = source.indexOf('<', start);
      
      if (ranges[0] == -1)
        break;
        
      ranges[1] = source.indexOf('>', ranges[0]);

      if (ranges[1] == -1)
      {
        ranges[0] = -1;
        break;
      }

      end = source.indexOf(' ', ranges[0]);
      
      // The name ends at the first space inside the tag and is compared without regard to case. A
      // closing tag keeps its slash, so "/TD" does not match "td".
      if (end > 0 && end < ranges[1])
        name = source.substring(ranges[0] + 1, end).toUpperCase();
      else
        name = source.substring(ranges[0] + 1, ranges[1]).toUpperCase();
          
      if (name.equals(tagName.toUpperCase()))
        break; 
      else if (ranges[1] > -1)
        start = ranges[1];
    } while (ranges[1] > -1);
    
    return ranges;
  }
  
  /**
   * Returns the second-to-last dot segment with its first letter capitalised, so
   * "org.app.report.Chart" gives "Report". Names with fewer dots are returned unchanged.
   */
  public static String shortenClassName(String name)
  {
    String shortName = name;
    int end = name.lastIndexOf(".");
    
    if (end > 0)
    {
      int begin = name.lastIndexOf(".", end - 1);
      
      if (begin > 0)
      {
        shortName =
          new StringBuffer(String.valueOf(Character.toUpperCase(name.charAt(begin + 1))))
            .append(name.substring(begin + 2, end)).toString();
      }
    }
      
    return shortName;
  }
  
}

/*
 * Matches a search string against a list of names, after stripping wildcard characters and spaces
 * from both ends of the search. For example, "  *abc?" becomes "abc" before the pattern is built.
 */
package unnamed;

/**
Utility methods for matching strings against a wildcard pattern.*/

public class FileNameUtil
{
	private static final char[] WILDCARD_CHARS =
		new char[] { '*', '?', ':' };
	
	private FileNameUtil()
	{
		
	}
	
	public static boolean matchesAny(String search, String[] list, boolean caseSensitive)
	{
		// The pattern is built once from the trimmed search; the first name that matches ends the
		// scan.
		WildcardPattern pattern = WildcardPattern.getInstance(caseSensitive, trimWildcards(search));
		
		for (int i = 0, n = list.length; i < n; i ++)
		{
			if (pattern.matches(list[i]))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public static String trimWildcards(String text)
	{
		int start = 0;
		
		for (int i = 0, n = text.length(); i < n; i ++)
		{
			char c = text.charAt(i);
			boolean found = false;
			
			for (int j = 0, n2 = WILDCARD_CHARS.length; j < n2; j ++)
			{
				if (c == WILDCARD_CHARS[j])
				{
					found = true;
					
					break;
				}
			}
			
			// Trimming stops at the first character that is neither one of '*', '?', ':' nor a
			// space.
			if ((found == false) && (c != ' '))
			{
				break;
			}
			start = i + 1;
		}
		
		int end = text.length();
		
		for (int i = text.length() - 1; i >= 0; i --)
		{
			char c = text.charAt(i);
			boolean found = false;
			
			for (int j = 0, n = WILDCARD_CHARS.length; j < n; j ++)
			{
				if (c == WILDCARD_CHARS[j])
				{
					found = true;
					
					break;
				}
			}
			
			if ((found == false) && (c != ' '))
			{
				break;
			}
			end = i;
		}
		
		// For a search made only of wildcards and spaces, such as "**", start is 2 and end is 0,
		// so the untrimmed text is returned.
		if (end >= start)
		{
			return text.substring(start, end);
		}
		else
		{
			return text;
		}
		
	}
	
}

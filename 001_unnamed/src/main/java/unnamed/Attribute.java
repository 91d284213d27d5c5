/*
 * Splits the attribute text of an HTML tag into name/value pairs. parse tokenizes on whitespace
 * and '=' and returns those delimiters as tokens. Across tokens it keeps the pending key, a value
 * buffer, whether '=' was seen, the opening quote, and a parenthesis balance for javascript:
 * values. Each finished pair goes through the constructor, and a name with no '=' gets the value
 * "true".
 */
package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *  Represents an attribute in an HTML tag.  Example:  If the tag 
 *  <code></code><p>&lt;a href="http://www.yahoo.com" onclick="do /'something/' like this \"soon\""&gt;</p>
 *  contained the string  <p><code>href="http://www.yahoo.com" onclick="do 'something' like this \"soon\""</code>, 
 *  that string would contain two attributes: <p><code>href</code> with value <code>"http://www.yahoo.com"</code>  
 *  (without the quotes) and <code>onclick</code> with <code>do 'something' like this \"soon\"</code>
 *  (note the literal backslash in that text).
 */

public class Attribute
{
	public static final Attribute[] EMPTY = new Attribute[0];
	
	private String name;
	private String value; 
	
	public Attribute(String name, String value)
	{
		// Equal names share one interned String; setName below stores its argument without
		// lowercasing or interning.
		this.name = name.toLowerCase().intern();
		
		int length = value.length();
	
		// Examples: "'a'" becomes "a", while a lone quote or "'a\"" with mismatched ends is kept
		// unchanged.
		if (length > 1)
		{
			char c = value.charAt(0);
			
			// If value starts and ends with an identical quote, 
			// remove those quotes
		
			if ((c == '"' || c == '\'') && c == value.charAt(length - 1))
			{
				value = value.substring(1, length - 1);
			}
		}
	
		this.value = value;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setName(String value)
	{
		this.name = value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
			
	public static Attribute[] parse(String s)
 	{
 		s = s.trim();
 		StringTokenizer tokens = new StringTokenizer(s, " \t\n\r\f=", true);
	    // Drops the first token, so parsing starts after whatever precedes the first delimiter.
	    tokens.nextToken();
	    
		if (tokens.hasMoreTokens() == false)
		{
			return EMPTY;
		}
		
		ArrayList list = new ArrayList();
	
		String key = null;
		StringBuffer buffer = new StringBuffer();
		int equalCount = 0;
		char startQuoteChar = 0; // ASCII null;
		boolean onclickMode = false;
		int parenCount = 0;
		boolean quoteDone = false;
 	
	 	while (tokens.hasMoreTokens())
 		{
 			String token = tokens.nextToken();
 			int length = token.length();
 			
 			if (length == 1)
 			{
 				char first = token.charAt(0);
 				
	 			if (Character.isWhitespace(first))
	 			{
	 				// A closed value followed by whitespace ends the pair. Whitespace inside an
	 				// open value is kept, and whitespace between pairs is skipped.
	 				if (quoteDone)
	 				{
	 					list.add(new Attribute(key, buffer.toString()));
	 					buffer = new StringBuffer();
	 					key = null;
	 					quoteDone = false;
	 					equalCount = 0;
	 					continue;
	 				}
	 				else if (buffer.length() > 0)
	 				{
	 					buffer.append(first);
	 				}
	 				
	 				continue;
	 			}
	 			else if (first == '=')
	 			{
	 				// An '=' met while a value is being collected is value text, not a separator.
	 				if (buffer.length() > 0)
	 				{
	 					buffer.append(first);
	 					continue;
	 				}
 					
 					++equalCount;					
 					continue;
	 			}
	 		}
	 		
	 		if (key == null)
	 		{
	 			key = token;
	 			continue;
	 		}
 			else if (equalCount == 0)
 			{
	 			// A bare token after a key with no '=' means that key was a flag such as checked,
	 			// so it gets "true" and the token becomes the next key.
	 			list.add(new Attribute(key, "true"));
	 			key = token;
 				continue;
 			}
 			
 			if (buffer.length() == 0)
 			{
 				char startingChar = token.charAt(0);
	 			
 				if (startingChar == '"' || startingChar == '\'')
	 			{
	 				onclickMode = false;
	 				parenCount = 0;
	 				startQuoteChar = startingChar;
	 				
	 				// A quoted token that does not also end with its quote stays open until a
	 				// later token ends with startQuoteChar. For href="x y", the token "x opens the
	 				// value, the space is kept, and y" closes it, giving x y.
	 				if (length == 1 || token.charAt(length - 1) != startingChar)
	 				{
						buffer.append(token);
						continue;
	 				}
	 				
	 				quoteDone = true;
	 			}
	 			else
	 			{
		 			onclickMode = false;
 					parenCount = 0;
		 				
		 			if (token.startsWith("javascript:"))
		 			{
		 				onclickMode = true;
		 				// An unquoted javascript: value stays open while its '(' outnumber its
		 				// ')'. For example, javascript:f(a, gives 1, and the later token b) brings
		 				// the count back to 0 and closes it.
		 				parenCount += countParens(token);
		 				
		 				if (parenCount > 0)
		 				{
			 				startQuoteChar = startingChar;
	 					
	 						buffer.append(token);
	 						continue;
	 					}
		 			}
	 			}
	 			
	 			buffer.append(token);
				quoteDone = true;
	 			continue;	 			
	 		}
	 		
	 		buffer.append(token);
				
			if (onclickMode)
			{
				parenCount += countParens(token);
			}
			
			if (token.charAt(length - 1) == startQuoteChar
				|| (onclickMode && parenCount == 0))
			{
				list.add(new Attribute(key, buffer.toString()));
 				key = null;
 				buffer = new StringBuffer();
 				equalCount = 0;
	 		}
 		}
 		
 		// Input that ends mid-pair still yields the key, with the buffered text or "true".
 		if (key != null)
 		{
 			if (buffer.length() > 0)
 			{
			 	list.add(new Attribute(key, buffer.toString()));
			 }
			 else
			 {
			 	list.add(new Attribute(key, "true"));
			 }
		 }
		 
	 	return (Attribute[]) list.toArray(EMPTY);
	 } 
	 
	 /**
	  * Returns the number of '(' minus the number of ')': "f(a," gives 1 and "b)" gives -1.
	  */
	 private static int countParens(String s)
	 {
	 	int count = 0;
	 	
	 	int length = s.length();
	 	
	 	for (int i = 0; i < length; ++i)
	 	{
	 		char c = s.charAt(i);
	 		
	 		if (c == '(')
	 		{
	 			++count;
	 		}
	 		
	 		if (c == ')')
	 		{
	 			--count;
	 		}
	 	}
		
		return count;
	} 	
}

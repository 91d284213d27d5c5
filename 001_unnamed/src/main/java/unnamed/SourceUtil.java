package unnamed;

import java.util.StringTokenizer;

/**
 * This class contains methods for cleaning up and
 * simplifying source code.
 */
public class SourceUtil {
	/**
	 * Indicates whether the source string appears to
	 * contain a procedure call with the given name.
	 * An appearance of a procedure call is true when
	 * the procedure name is followed by a parenthesis.
	 */
	public static boolean isCallOf(String source,String name) {
		int next;
		
		// Matches only when '(' directly follows the name, so "foo (" does not count, and
		// "barfoo(" does.
		for(int i = source.indexOf(name,0);i >= 0;i = source.indexOf(name,next)) {
			next = i + name.length();
			if(TextUtil.charAt(source,next) == '(')
				return true;
		}
		
		return false;
	}
	
	/**
	 * Removes comments from source code.
	 * 
	 * Algorithm:
	 * 
	 * The algorithm is fairly basic.  Everything is simply copied
	 * to the result string until an appearance of two forward slashes
	 * or a forward slash followed by an asterisk.  When the slashes
	 * are found, everything from the start of the comment
	 * to its end is not copied to the buffer.
	 * 
	 * Comments contained within quotes will be ignored (and not
	 * removed from the source).
	 */
	public static String stripComments(String source) {
		StringBuffer buf = new StringBuffer();
		char lastChar = ' ';
		char currType = ' ';
		
		int iMax = source.length();
		
		for(int i=0;i < iMax;++i) {
			char c = source.charAt(i);
			
			// The character after a backslash never opens or closes a quote, and an escaped
			// backslash ends the escape.
			if(lastChar == '\\') {
				lastChar = ' ';
			} else {
				// A quote of the other kind inside a string is treated as text.
				if(c == '"' || c == '\'') {
					if(currType == ' ')
						currType = c;
					else if(currType == c)
						currType = ' ';
				}
				
				lastChar = c;
			}
			
			if(currType == ' ' && c == '/') {
				int idx = i + 1;
				char next = idx < iMax ? source.charAt(idx) : ' ';
								
				if(next == '/') {
					// i lands one before the line end, so the loop's increment reaches the line
					// break and it is still copied.
					i = TextUtil.indexOfLineEnd(source,idx) - 1;
					if(i < 0)
						break;
					else
						continue;
				} else if(next == '*') {
					i = source.indexOf("*/",idx);
					if(i < 0)
						break;
					else {
						++i; // increment index to get '/' char
						continue;
					}
				}
			}
			
			buf.append(c);
		}
		
		return buf.toString();
	}
	
	/**
	 * Merges string addition statements of the form
	 * <B>identifier = identifier +-</B> value into a
	 * single <B>identifier += value +- value +- value...</B>
	 * statement.
	 */
	public static String mergeAssignments(String source) {
		// Only consecutive qualifying lines merge: "s = s + \"ab\";" then "s += \"cd\";" become
		// the single line s+="abcd".
		String currName = null;
		StringBuffer currVal = null;
		StringBuffer buf = new StringBuffer();
		StringTokenizer lines = new StringTokenizer(source,"\n\r");
		
		nextLine:
		while(lines.hasMoreTokens()) {
			String line = lines.nextToken();
			int equals = line.indexOf('=');
			int plus = line.indexOf('+');
			
			// first we have to verify line is of the
			// format identifier = identifier + value;
			if(equals > 0 && plus > 0 && plus == line.lastIndexOf('+')) {
				int end = Math.min(equals,plus);
				String name = line.substring(0,end).trim();
				String value = null;
				
				// Handles the "name += value" form, where '+' sits right before '='.
				if(plus == equals - 1) {
					value = line.substring(equals + 1).trim();
				} else if(plus > equals) {
					value = line.substring(equals + 1,plus).trim();
					if(value.equals(name))
						value = line.substring(plus).trim();
					else
						value = null;
				}
				
				if(value != null && value.length() > 0) {
					boolean added = false;
					int index;
					
					while((index = indexOfStatementEnd(value)) >= 0 && isPlainLiteral(value,index)) {
						// A change of target name flushes the previous merge first.
						if(!name.equals(currName)) {
							if(currName != null)
								buf.append(currName).append("+=").append(currVal).append("\n");
							
							currName = name;
							currVal = new StringBuffer();
						}
						
						char till = value.charAt(index);
				
						String toAdd = value.substring(value.indexOf(till) + 1,index + 1);
						int last = currVal.length() - 1;
						// if the last character is a + or a -
						// we need to collapse the sign characters
						if(last >= 0) {
							// Adjacent literals with the same quote character are joined by
							// dropping the closing quote; otherwise " + " separates them.
							if(currVal.charAt(last) == till)
								currVal.deleteCharAt(last);
							else {
								currVal.append(" + ");
								currVal.append(till);
							}
						} else
							currVal.append(till);
						
						currVal.append(toAdd);
						value = value.substring(index + 1).trim();
						
						added = true;
					}
					
					// Text after the statement's ';' is written out after flushing the pending
					// merge, with no line break added.
					if(value.length() != 0 && value.charAt(0) == ';'
							&& value.length() > 1) {
						if(currName != null) {	// append currName
							buf.append(currName).append("+=").append(currVal).append("\n");
							currName = null;
							currVal = null;
						}
						
						buf.append(value);
					}
					
					if(added)
						// continue to next line
						continue nextLine;
				}
			}
			
			// Any line that is not merged flushes the pending merge and is copied unchanged.
			if(currName != null) {
				buf.append(currName).append("+=").append(currVal).append("\n");
				currName = null;
				currVal = null;
			}
			
			buf.append(line).append('\n');
		}
		
		if(currName != null) {
			buf.append(currName).append("+=").append(currVal).append("\n");
			currName = null;
			currVal = null;
		}
		
		return buf.toString();
	}
	
	/**
	 * Returns true when the literal closing at index is preceded only by an optional '+'
	 * and followed only by nothing or a ';'.
	 */
	private static boolean isPlainLiteral(String value,int index) {
		String before = value.substring(0,value.indexOf(value.charAt(index))).trim();
		String after = value.substring(index + 1).trim();
		return (before.length() == 0 || before.equals("+"))
				&& (after.length() == 0 || after.charAt(0) == ';');
	}
	
	/**
	 * Returns the index of the closing quote of the first literal, or -1 if a ';' outside a
	 * literal comes first or no literal closes.
	 */
	private static int indexOfStatementEnd(String str) {
		boolean inString = false;
		char last = '\n';
		char till = '"';
		char curr;
		
		int iMax = str.length();
		
		for(int i=0;i < iMax;++i) {
			curr = str.charAt(i);
			if(last == '\\') {	// regular character inside string
				last = ' ';
				continue; // skip character
			} else if(curr == till) {	// current char is terminator
				if(!inString)
					inString = true;
				else
					return i;
			} else if(curr == '"' || curr == '\'') {	// start is a string
				if(!inString) {
					inString = true;
					till = curr;
				}
			} else if(curr == ';' && !inString)
				return -1;
			
			last = curr;
		}
		
		return -1;
	}
}

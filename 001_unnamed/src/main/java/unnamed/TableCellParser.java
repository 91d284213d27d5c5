/*
 * Turns one HTML table cell into a RowContent. The cell's visible text, skipping nested table and
 * style elements, is normalized and parsed. Text whose token count is 15 or 11 is tried as a
 * DataLabel; if that fails, it is split at separators into selected pieces, recursing on the
 * remainder. Other text becomes a single token. Afterwards every item in the container gets the
 * cell's links and button-like inputs as targets.
 */
package unnamed;

import com.jalvito.dom.util.NodeUtils;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLTableCellElement;

public class TableCellParser
{

  private static final String[] separators = new String[]
  {
    " and ",
    " & ",
    " or ",
    "\n",
    "\r",
    "|",
    "(",
    "/"
  };

  /**
   * Element classes skipped when reading the cell's text and when searching its elements; set in
   * the static initializer.
   */
  private static final Class[] ignoredTagClasses;

  /**
   * Parses the visible text of a cell and sets the cell's links and
   * buttons as targets of the parsed items.
   */
  public static RowContent fromTableCell(HTMLTableCellElement cell)
  {
    String text = TextUtil.normalize(NodeUtils.getVisibleText(cell, ignoredTagClasses));
    RowContent container = parseText(text, null);
    collectCellLinks(container, cell);
    return container;
  }

  public static RowContent parseText(String text, RowContent container)
  {
    if (container == null)
      container = new RowContent();
    
    KeyParser token = parseToken(text);
    int type = token.getCount();

    if (type == 15 || type == 11)
    {
      // attempt to parse the text as an DataLabel
      DataLabel register = parseStructured(text);
      
      if (register != null)
      {
        container.addItem(register);
        return container;
      }
      
      int start = -1;
      String delim = "";
   
      // find the first delimiter; a slash at the end of the text or before
      // a digit does not count
      for (int i = TableCellParser.separators.length, j = 0; j < i; ++j)
      {  
        delim = TableCellParser.separators[j];
        start = text.indexOf(delim);
        
        if (start >= 0)
        {
          if (delim.equals("/") 
              && (start == text.length() - 1
              || Character.isDigit(text.charAt(start + 1))))
            start = -1;
          else
            break;
        }
      }
      
      if (start < 0)
      {
        container.addToken(parseToken(text));
        return container;
      }
      
      // attempt to parse the text as an DataLabel up to the delimiter
      String firstValue = text.substring(0, start);
      register = parseStructured(firstValue);
      
      if (register != null)
      {
        register.setSelected(true);
        container.addItem(register);
      }
      else 
      {
        // When the first piece is not a DataLabel, the delimiter stays on its token text. For
        // "Savings and Checking", the selected token is "Savings and ", and "Checking" is parsed
        // by the recursive call, which leaves its result unselected unless it splits again.
        token = parseToken(new StringBuffer(firstValue).append(delim).toString());
        token.setSelected(true);
        container.addToken(token);
      }
   
      String remainder = text.substring(start + delim.length());
      
      if (remainder.length() > 0)
        return parseText(remainder, container);
      
      return container;
    }
    
    container.addToken(token);
    return container;
  }

  /**
   * Joins the text around its first line break (a newline, or else a carriage return) with one
   * space after trimming both sides, then parses it. A failed parse yields null, and any later
   * line breaks are left in place.
   */
  private static final DataLabel parseStructured(String text)
  {
    String value;
    int start = text.indexOf('\n');
    
    if (start < 0)
      start = text.indexOf('\r');
    
    if (start >= 0)
    {
      value = new StringBuffer(text.substring(0, start).trim())
        .append(' ')
        .append(text.substring(start).trim())
        .toString();
    }
    else
      value = text;

    try
    { return DataLabel.parseLabel(value); }
    catch (InstantiationException e)
    { return null; }
  }
  
  private static final KeyParser parseToken(String value)
  { return KeyParser.parse(value); }

  /**
   * Sets every link and submit, image or button input of a cell as the
   * target of all items of the container.
   */
  private static final void collectCellLinks(
    RowContent container,
    HTMLTableCellElement cell)
  {
    String type;
    // Items are cast to ImportItem in addToAll, so every item in the container must be one.
    List registers = container.getItems();
    List nestedElements = NodeUtils.getElementsByTagName(cell, "A", ignoredTagClasses);
    
    HTMLAnchorElement anchorElement;
        
    for (Iterator iter = nestedElements.iterator(); iter.hasNext();)
    {
      anchorElement = (HTMLAnchorElement)iter.next();
      addToAll(registers, anchorElement);
    }
   
    nestedElements =
      NodeUtils.getElementsByTagName(cell, "INPUT", ignoredTagClasses);
    
    HTMLInputElement inputElement;
    
    for (Iterator iter = nestedElements.iterator(); iter.hasNext();)
    {
      inputElement = (HTMLInputElement)iter.next();
      // Only submit, image and button inputs become targets, compared case-insensitively; other
      // input types are ignored.
      type = inputElement.getType().toLowerCase();
      
      if (type.equals("submit") || type.equals("image")
          || type.equals("button"))
        addToAll(registers, inputElement);
    }
  }

  private static final void addToAll(List targets, Object target)
  {
    ImportItem register; 
    
    for (Iterator iter = targets.iterator(); iter.hasNext();)
    {
      register = (ImportItem)iter.next();
      register.setTarget(target);
    } 
  }
  
  private TableCellParser() { }
  
  public static Class tableArrayClass;
  public static Class styleArrayClass;

  /**
   * Looks up a class by name and, when isArray is false, returns its component type. A missing
   * class becomes a NoClassDefFoundError.
   */
  public static Class loadClass(String name, boolean isArray)
  {
    try
    { 
      Class returnVal = Class.forName(name);
    
      if (!isArray)
        returnVal = returnVal.getComponentType();

      return returnVal; 
    }
    catch(ClassNotFoundException e)
    { throw new NoClassDefFoundError(e.getMessage()); }
  }
  
  /**
   * Runs once when the class initializes. Because the array descriptors are passed with isArray
   * false, the element classes HTMLTableElement and HTMLStyleElement are what get stored in the
   * two public fields and in ignoredTagClasses.
   */
  static 
  { 
    Class tableClass = tableArrayClass;
    
    if (tableClass == null)
    {
      tableClass = loadClass("[Lorg.w3c.dom.html.HTMLTableElement;", false);
      tableArrayClass = tableClass;
    }
   
    Class styleClass = styleArrayClass;
     
    if (styleClass == null)
    {
      styleClass = loadClass("[Lorg.w3c.dom.html.HTMLStyleElement;", false);
      styleArrayClass = styleClass;
    }
    
    ignoredTagClasses = new Class[] { tableClass, styleClass };
  }

}

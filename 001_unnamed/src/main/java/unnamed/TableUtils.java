/*
 * Navigates an HTML DOM around tables: it climbs to the enclosing table and steps to sibling
 * tables and rows. A row is empty when every cell is empty. A cell is empty when it has no nested
 * TABLE or FORM and its visible text strips to nothing. The first, last and next data-row helpers
 * skip such empty rows along with non-row siblings.
 */
package unnamed;

import com.jalvito.dom.util.NodeUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

/**
 *  Static methods for extracting useful things from HTMLTable containers.
 */

public class TableUtils
{
	public static HTMLTableElement findEnclosingTable(HTMLElement element)
	{
		Node parent = element.getParentNode();
		
		// Reaching the document returns null. Running out of parents also gives null, because
		// casting null yields null.
		while (parent != null && (parent instanceof HTMLTableElement == false))
		{
			if (parent instanceof HTMLDocument)
			{
				return null;
			}
				
			parent = parent.getParentNode();
		}
	
		return (HTMLTableElement) parent;
	}
	
	public static HTMLTableElement previousTable(HTMLTableElement anchor)
	{
		Node sibling = anchor;
		
		do
		{
			// When no earlier table exists, sibling becomes null, fails the instanceof test, loops
			// once more and returns here.
			if (sibling == null)
			{
				return null;
			}
			
			sibling = sibling.getPreviousSibling();
		}
		while ((sibling instanceof HTMLTableElement) == false);
		
		return (HTMLTableElement) sibling;
	}
	
	public static boolean isFirstDataRow(HTMLTableRowElement row)
	{	
		Node sibling = row;
		
		do
		{
			if (sibling == null)
			{
				return true;
			}
			
			sibling = sibling.getPreviousSibling();		
		}
	 	// Non-row nodes and empty rows are skipped, so a row preceded only by blank rows is still
	 	// the first data row.
	 	while ((sibling instanceof HTMLTableRowElement == false)
	 		|| isEmptyRow((HTMLTableRowElement) sibling));
	 		
	 	return false;
	}
	
	public static boolean isLastDataRow(HTMLTableRowElement row)
	{	
		Node sibling = row;
		
		do
		{
			if (sibling == null)
			{
				return true;
			}
			
			sibling = sibling.getNextSibling();		
		}
	 	while ((sibling instanceof HTMLTableRowElement == false)
	 		|| isEmptyRow((HTMLTableRowElement) sibling));
	 		
	 	return false;
	}
	
	public static boolean isEmptyRow(HTMLTableRowElement row)
	{
		HTMLCollection cells = row.getCells();		
		int count = cells.getLength();
		
		for (int i = 0; i < count; ++i)
		{
			if (isEmptyCell((HTMLTableCellElement) cells.item(i)) == false)
			{
				return false;
			}
		}
		
		return true;
	}
	
	
	public static boolean isEmptyCell(HTMLTableCellElement cell)
	{
		// A nested table or form counts as content even with no visible text.
		NodeList nodes = cell.getElementsByTagName("TABLE");
		
		if (nodes.getLength() > 0)
		{
			return false;
		}
		
		nodes = cell.getElementsByTagName("FORM");
		
		if (nodes.getLength() > 0)
		{
			return false;
		}
		
		String text = TextUtil.strip(NodeUtils.getVisibleText(cell));
						
		if (text.length() == 0)
		{
			return true;
		}
		
		return false;
	}
	
	
	public static HTMLTableRowElement nextDataRow(HTMLTableRowElement row)
	{
		Node node = row;
		HTMLTableRowElement compare;
		
		while (node != null)
		{
			node = node.getNextSibling();
			
			if (node instanceof HTMLTableRowElement)
			{
				compare = (HTMLTableRowElement) node;
				
				if (isEmptyRow(compare) == false)
				{
					return compare;
				}
			}
		}

		return null;
	}
	
	private TableUtils()
	{
		// Prohibits instantiation
	}
}

/*
 * Turns HTML form elements into Swing input widgets and finds the label text shown before a form
 * field. Password inputs become masked fields, other inputs become 20-column text fields, and
 * selects become combo boxes that hold the option text and start on the same selection.
 */
package unnamed;

import com.jalvito.dom.util.NodeUtils;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;

public class FormUtil {
	public static JComponent inputComponent(HTMLInputElement reference) {
		// The type check ignores case, so "PASSWORD" also gives a masked field.
		if (reference.getType().equalsIgnoreCase("password"))
			return new JPasswordField(reference.getValue(), 20);
		return createTextField(reference);
	}
	
	public static JComboBox comboBoxFromSelect(HTMLSelectElement element) {
		JComboBox combo = new JComboBox();
		HTMLCollection options = element.getOptions();
		HTMLOptionElement op;
		int iMax = options.getLength();
		
		// Options are added in document order, so the select's selected index points to the same
		// entry in the combo.
		for(int i=0;i < iMax;++i) {
			op = (HTMLOptionElement)options.item(i);
			combo.addItem(op.getText());
		}
		
		// now set the default item
		combo.setSelectedIndex(element.getSelectedIndex());
		
		return combo;
	}
	
	private static JTextField createTextField(HTMLInputElement element) {
	    return new JTextField(element.getValue(), 20);
	}
	
	public static String getLabelText(HTMLElement element) {
		// need to examine siblings and parents' siblings
		boolean done = false;
		Node n = element;
		StringBuffer buf = new StringBuffer();
				
		// The walk stops at the first earlier node with visible text; whitespace-only siblings
		// before it are still kept.
		while(n != null && !done) {
			Node temp = n.getPreviousSibling();
			
			if(temp == null)
				n = n.getParentNode();
			else {
				n = temp;
				if(n != null) {
					// get node's text
					String s = NodeUtils.getVisibleText(n);
					if(TextUtil.normalizeSpace(s).length() > 0)
						done = true;
					// Prepending keeps the text in document order while nodes are visited
					// backwards.
					buf.insert(0,s);
				}
			}
		}
		
		return TextUtil.normalizeSpace(buf.toString());
	}
}

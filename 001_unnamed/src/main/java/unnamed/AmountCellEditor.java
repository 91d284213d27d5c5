/*
 * Edits table cells through a right-aligned AmountField2. The committed value is the field's
 * getAmount result rather than its text. Losing focus stops editing, so a typed amount is kept.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingConstants;

public class AmountCellEditor extends DefaultCellEditor
{
	private final AmountField2 field;
	public Object getCellEditorValue()
	{ return field.getAmount(); }
	public AmountCellEditor(AmountField2 field)
	{
		super(field);
		this.field = field;
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.addFocusListener(new FocusAdapter()
		{
			final AmountCellEditor editor = AmountCellEditor.this;
			public final void focusLost(FocusEvent e)
			{
				editor.stopCellEditing();
				super.focusLost(e);
			}
		});
	}
}

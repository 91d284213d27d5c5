package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * A special combo box which allows for a custom value
 * to be typed in by the user.
 */

public class EditableComboBox extends JComboBox implements ItemListener {
	/**
	 * The order must match the combo's indexes, because updateEditable looks up ITEMS by selected
	 * index. CUSTOM must stay at index 0.
	 */
	private final static TransactionType2 [] ITEMS = {

		TransactionType2.CUSTOM, TransactionType2.DEPOSIT, TransactionType2.WITHDRAWAL, TransactionType2.ATM, TransactionType2.CHECK, TransactionType2.DEBIT,
		TransactionType2.FEE, TransactionType2.PAYMENT, TransactionType2.TRANSFER_OUT, TransactionType2.INTEREST, TransactionType2.CREDIT, TransactionType2.ADJUSTMENT
	};

	/**
	 * Inside this class, editor is BasicComboBoxEditor's own text field. Typed text comes back
	 * trimmed, and non-string items show as empty.
	 */
	private ComboBoxEditor editor = new BasicComboBoxEditor() {
				public Object getItem() {
					return editor.getText().trim();
				}

				public void setItem(Object o) {
					if (o instanceof String)
						editor.setText( (String) o );
					else
						editor.setText(null);
				}
			};

	private Object previousValue;
	private String customText;

	/**
	 * Restores what was the previous selected item.
	 */

	public void restorePrevious() {
		setSelectedItem(previousValue);
	}

	/**
	 * Sets the value and whether this combo box is
	 * editable based on the value.
	 */

	public void setValue(Object value) {
		if (value instanceof String) {
			// A string is treated as custom text: it is stored and CUSTOM is selected to display
			// it.
			this.customText = (String) value;
			setSelectedItem(TransactionType2.CUSTOM);
		} else {
			setSelectedItem(value);
		}

		updateEditable();
	}

	/**
	 * Returns the selected item, or the typed text when
	 * the custom item is selected.
	 */

	public Object getValue() {
		Object selection = getSelectedItem();
		return selection == TransactionType2.CUSTOM ? editor.getItem() : selection;
	}

	/**
	 * Implementation of the <code>ItemListener</code> interface.  This
	 * is activated for each item selected by the combo box.
	 */

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED)

			if (previousValue != getValue() || isEditable())
				updateEditable();
	}

	private final void updateEditable() {
		int index = getSelectedIndex();
		// No selection is treated as index 0, which is CUSTOM.
		if (index < 0) index = 0;

		TransactionType2 menuItem = ITEMS[index];

		// Only allow editing on the custom item in the
		// list.  If other items are selected, then the
		// item cannot be edited.

		if (menuItem == TransactionType2.CUSTOM) {
			setEditable(true);
			// The stored custom text is put back each time CUSTOM is chosen. It is selected so
			// that typing replaces it.
			editor.setItem(customText);
			editor.selectAll();
		} else {
			setEditable(false);
			// Only non-custom items are remembered, so restorePrevious never returns to CUSTOM.
			previousValue = menuItem;
		}
	}

	public EditableComboBox() {
		super(ITEMS);

		setEditor(editor);
		addItemListener(this);
		// All twelve items are shown without scrolling.
		setMaximumRowCount(ITEMS.length);
	}
}

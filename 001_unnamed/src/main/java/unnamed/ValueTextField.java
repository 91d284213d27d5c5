/*
 * Holds a money amount as text, read through MoneyParser and written with
 * CurrencyFormats.plainFormat. Both constructors install the same verifier, which treats a null
 * parse or any exception as invalid, so Swing keeps focus in the field until the text parses.
 */
package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ValueTextField extends JTextField
{
	public Amount getValue()
	{ return MoneyParser.parse(getText().trim()); }
	public void setValue(Amount i)
	{ setText(CurrencyFormats.plainFormat.format(i)); }
	public ValueTextField()
	{
		this.setInputVerifier(new InputVerifier()
		{
			final ValueTextField owner = ValueTextField.this;
			public boolean verify(JComponent cmp)
			{
				try
				{
					return MoneyParser.parse(owner.getText().trim()) != null;
				}
				catch (Exception nfe)
				{
					return false;
				}
			}
		});
	}

	public ValueTextField(int size)
	{
		super(size);
		this.setInputVerifier(new InputVerifier()
		{
			final ValueTextField owner = ValueTextField.this;
			public boolean verify(JComponent cmp)
			{
				try
				{
					return MoneyParser.parse(owner.getText().trim()) != null;
				}
				catch (Exception nfe)
				{
					return false;
				}
			}
		});
	}
}

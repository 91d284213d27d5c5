package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Text field holding a date. The verifier fills empty text with today's date and rejects text
 * DateUtils cannot parse.
 */
public class AmountField2 extends JTextField {

    /**
     * Returns null when parsing throws.
     */
    public DateKey getAmount() {
    try {
      return DateUtils.parseDate(getText().trim());
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public void setAmount(DateKey date) {
    setText(CurrencyFormats.primaryFormat.format(date));
  }

  public AmountField2(int columns) {
    super(columns);

    setInputVerifier(new InputVerifier() {

      // A false result keeps focus in the field until the text parses or is cleared.
      public boolean verify(JComponent comp) {
        try {
          AmountField2 field = (AmountField2) comp;
          String text = field.getText().trim();

          if (text.length() == 0)
            field.setAmount(CheckConstants.today);
          else if (DateUtils.parseDate(text) == null)
            return false;

          return true;
        }
        catch (Exception e) {
          e.printStackTrace();
          return false;
        }
      }

    });

  }

  /**
   * Same verifier as the columns constructor, with default columns.
   */
  public AmountField2() {
    setInputVerifier(new InputVerifier() {

      public boolean verify(JComponent comp) {
        try {
          AmountField2 field = (AmountField2) comp;
          String text = field.getText().trim();

          if (text.length() == 0)
            field.setAmount(CheckConstants.today);
          else if (DateUtils.parseDate(text) == null)
            return false;

          return true;
        }
        catch (Exception e) {
          e.printStackTrace();
          return false;
        }
      }

    });

  }
}

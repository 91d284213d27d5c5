/*
 * Links one HTML form element to one part of a date and writes that part from a DateKey. create
 * sorts elements by type. Inputs are classed by HtmlInputs checks. Selects are classed by their
 * option texts, trying a year list, then a short list, then a long list. Each binder keeps its
 * kind, a start text and an option offset. apply later picks the year, month or day by kind and
 * either sets the input's value or selects the option at an index counted from that offset.
 */
package unnamed;

import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;

public class DateFieldBinder {
  public static final int INPUT_TEXT = 0;
  public static final int CURRENT_DAY = 1;
  public static final int SHORT_LIST = 2;
  public static final int LONG_LIST = 3;
  /**
   * Month names come from CheckConstants.dateSymbols. A short list with an option reading either
   * name, ignoring case, is taken to start at that option.
   */
  private static final String firstMonthLong = CheckConstants.dateSymbols.getMonths()[0];
  private static final String firstMonthShort = CheckConstants.dateSymbols.getShortMonths()[0];
  private HTMLElement element;
  private int kind;
  private String text;
  /**
   * Index of the option the numbering starts from. Inputs are always built with -1, and apply does
   * not read it for them.
   */
  private int offset;

  public int getKind() {
    return kind;
  }

  /**
   * Returns true when a value was written. CURRENT_DAY takes the year, SHORT_LIST the month plus
   * one and LONG_LIST the day. INPUT_TEXT has no case, so n stays -1.
   */
  public boolean apply (DateKey pKey) {
    int n = -1;
    switch (kind) {
      case CURRENT_DAY: {
        n = pKey.getYear ();
        break;
      }
      case SHORT_LIST: {
        n = 1 + pKey.getMonth();
        break;
      }
      case LONG_LIST: {
        n = pKey.getDay();
        break;
      }
    }

    if (element instanceof HTMLInputElement) {
      if (kind == INPUT_TEXT) {
        // For INPUT_TEXT, n is still -1 here, so the whole key text is written.
        String date = n < 0 ? pKey.toString() : String.valueOf (n);
        ((HTMLInputElement) element).setValue (date);
      }
      else {
        ((HTMLInputElement) element).setValue (String.valueOf (n));
      }
      return true;
    }

    if (element instanceof HTMLSelectElement) {
      HTMLSelectElement select = (HTMLSelectElement) element;
      if (kind == SHORT_LIST || kind == LONG_LIST) {
        // Example: a month list whose first numeric option "1" sits at index 1 gets March (month
        // 2, n 3) at index 1 + 3 - 1 = 3. A list that starts with the month name at index 0 gets
        // index 2.
        select.setSelectedIndex (offset + n - 1);
        return true;
      }
      else
      if (kind == CURRENT_DAY) {
        try {
          // The index is counted from the first numeric option.
          int t = Integer.parseInt (text);
          // Example: with first year option t at offset 1, a key year of t + 3 selects index 4. A
          // key year below t selects nothing and falls through to return false.
          if (n >= t) {
            select.setSelectedIndex (offset + n - t);
            return true;
          }
        }
        catch (Exception e) {
          // A non-numeric stored text makes parseInt throw, and the method then reports failure
          // instead of selecting.
          return false;
        }
      }
    }
    return false;
  }

  /**
   * Returns null for any element that is neither a select nor an input, or that none of the tests
   * below recognizes.
   */
  public static DateFieldBinder create (HTMLElement pElement) {
    if (pElement instanceof HTMLSelectElement) {
      return createForSelect ((HTMLSelectElement) pElement);
    }
    if (pElement instanceof HTMLInputElement) {
      return createForInput ((HTMLInputElement) pElement);
    }
    return null;
  }

  /**
   * The tests run in order and the first match wins, so an input that passes several checks gets
   * the earliest kind.
   */
  private static final DateFieldBinder createForInput (HTMLInputElement pElement) {
    int kind = -1;

    if (HtmlInputs.isActionField (pElement)) {
      kind = INPUT_TEXT;
    }
    else
    if (HtmlInputs.isCurrentYearField (pElement)) {
      kind = CURRENT_DAY;
    }
    else
    if (HtmlInputs.isMonthField (pElement)) {
      kind = SHORT_LIST;
    }
    else
    if (HtmlInputs.isDateField (pElement)) {
      kind = LONG_LIST;
    }
    if (kind >= 0) {
      return new DateFieldBinder (pElement, kind, pElement.getValue(), -1);
    }
    return null;
  }

  private static final DateFieldBinder createForSelect (HTMLSelectElement pElement) {
    // The year test runs first because a list of 25 or more years would also pass the long-list
    // test.
    DateFieldBinder frag = createForCurrentDay (pElement);
    if (frag == null) {
      frag = createForShortList (pElement);
    }
    if (frag == null) {
      frag = createForLongList (pElement);
    }
    return frag;
  }

  private static final DateFieldBinder createForLongList (HTMLSelectElement pElement) {
    HTMLCollection options = pElement.getOptions();
    int n = options.getLength();
    // Needs 25 or more options in all, and labels or placeholders count toward that number.
    if (n < 25) {
      // not enough items for this kind of list.
      return null;
    }
    String firstNumeric = null;
    int firstNumericOffset = -1;
    int count = 0;
    for (int i = 0; i < n; i++) {
      HTMLOptionElement option = (HTMLOptionElement) options.item (i);
      String text = option.getText ();
      if (!TextUtil.isNumeric (text)) {
        continue;
      }
      if (firstNumeric == null) {
        firstNumeric = text;
        firstNumericOffset = i;
      }
      // count++ > 2 holds on the fourth numeric option. Example: options Day, 1, 2, 3, 4 give a
      // binder at option 4 with text "1" and offset 1.
      if (count++ > 2) {
        return new DateFieldBinder (pElement, LONG_LIST, firstNumeric, firstNumericOffset);
      }
    }
    // no valid candidate
    return null;
  }

  private static final DateFieldBinder createForShortList (HTMLSelectElement pElement) {
    HTMLCollection options = pElement.getOptions();
    int n = options.getLength();
    // Accepts at most 13 options, for example twelve months plus one label.
    if (n > 13) {
      // too many items for this kind of list.
      return null;
    }
    String firstNumeric = null;
    int firstNumericOffset = -1;
    int count = 0;
    for (int i = 0; i < n; i++) {
      HTMLOptionElement option = (HTMLOptionElement) options.item (i);
      String text = option.getText ();
      if (TextUtil.isNumeric (text)) {
        if (firstNumeric == null) {
          firstNumeric = text;
          firstNumericOffset = i;
        }
        if (count++ > 2) {
          return new DateFieldBinder (pElement, SHORT_LIST, firstNumeric, firstNumericOffset);
        }
        continue;
      }
      // Numeric options are tested first. A month-name match makes that option both the stored
      // text and the offset, so apply counts months from it.
      if (firstMonthLong.equalsIgnoreCase (text) || 
          firstMonthShort.equalsIgnoreCase (text)) {
        return new DateFieldBinder (pElement, SHORT_LIST, text, i);
      }
    }
    // no valid candidate
    return null;
  }

  private static final DateFieldBinder createForCurrentDay (HTMLSelectElement pElement) {
    final int today = CheckConstants.today.getYear ();
    HTMLCollection options = pElement.getOptions();
    int n = options.getLength();
    String firstNumeric = null;
    int firstNumericOffset = -1;
    for (int i = 0; i < n; i++) {
      HTMLOptionElement option = (HTMLOptionElement) options.item (i);
      String text = option.getText ();
      if (!TextUtil.isNumeric (text)) {
        continue;
      }
      if (firstNumeric == null) {
        firstNumeric = text;
        firstNumericOffset = i;
      }
      // Matches when any numeric option is the current year or the year before. The binder still
      // stores the first numeric option, not the matching one.
      if (text.equals (String.valueOf (today)) ||
          text.equals (String.valueOf (today - 1))) {
        return new DateFieldBinder (pElement, CURRENT_DAY, firstNumeric, firstNumericOffset);
      }
    }
    // no valid candidate
    return null;
  }

  private DateFieldBinder (HTMLElement pElement, int pKind, String pText, int pOffset) {
    element = pElement;
    text = pText;
    offset = pOffset;
    kind = pKind;
  }
}

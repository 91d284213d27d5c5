package unnamed;

import java.text.NumberFormat;

/** Shared formatter instances used throughout the program. */
public class CurrencyFormats {
  /**
   * Unlike the others this one is not final and can be reassigned. It uses the default locale's
   * currency.
   */
  public static NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
  public static final CurrencyFormatter plainFormat = new CurrencyFormatter(false);
  public static final CurrencyFormatter parenFormat = new CurrencyFormatter(true);
  public static final DateFormatter primaryFormat = DateFormats.getSlashFormatter();
  public static final DateFormatter secondaryFormat = DateFormats.getShortFormatter();

  private CurrencyFormats() {
    super();
  }
}

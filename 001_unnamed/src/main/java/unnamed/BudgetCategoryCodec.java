/*
 * Converts a budget category entry to and from tagged text: a name, a type stored as an index into
 * TransactionType.VALUE_LIST, a frequency, an amount and tracking metadata.
 */
package unnamed;

public class BudgetCategoryCodec {

  public static LedgerEntry readBudgetCategory(StringBuffer stringBuffer) {
    String text = TextUtil.extractBetween("<budget_category>",
        "</budget_category>", stringBuffer);
    if (text == null) return null;

    String label = TextUtil.extractBetween("<name>", "</name>", text);
    // The type tag must hold an integer; if it is missing or malformed, parseInt throws.
    int lineType = Integer.parseInt(TextUtil.extractBetween("<type>",
        "</type>", text));
    TransactionType tranType =
        (TransactionType) TransactionType.VALUE_LIST.get(lineType);
    // Frequency and tracking metadata are parsed from one shared buffer, in that order. Name, type
    // and amount are read from the plain string.
    StringBuffer sb = new StringBuffer(text);
    Frequency date = FrequencyXml.parseFrequency(sb);

    String amountString = TextUtil.extractBetween("<amount>", "</amount>", text);
    Amount amt = MoneyParser.parse(amountString);

    TransactionRegister tm = TrackingMetadataXml.parseTrackingMetadata(sb);
    return Account.create(label, tranType, date, amt, tm);
  }

  public static StringBuffer writeBudgetCategory(LedgerEntry item) {
    StringBuffer sb = new StringBuffer("<budget_category>");
    sb.append("<name>").append(item.getName()).append("</name>");

    // Writing stores the group's position in VALUE_LIST, and reading maps it back with get.
    int lineType =
        TransactionType.VALUE_LIST.indexOf(item.getGroup());
    sb.append("<type>").append(lineType).append("</type>");

    Frequency date = item.getDate();
    sb.append(FrequencyXml.formatFrequency(date)).append('\n');

    sb.append("<amount>").append(item.getAmount()).append("</amount>");
    sb.append('\n');

    sb.append(TrackingMetadataXml.toXml((TransactionRegister) item));
    sb.append("</budget_category>");
    return sb;
  }

}

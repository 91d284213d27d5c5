/*
 * Reads and writes a budget as text wrapped in <budget> tags, with each entry encoded by
 * BudgetCategoryCodec. Parsing collects the entries found inside a nested <masked> section into a
 * list that seeds an EntryCollection, then adds each further entry the codec reads from the body.
 * Writing emits the container's selected entries first, then its getEntries() inside <masked>.
 */
package unnamed;

import java.util.List;

public class BudgetXml {
  public static EntryContainer parseBudget(StringBuffer buffer) {
    String content = TextUtil.between("<budget>", "</budget>", buffer);
    // A missing <budget> section gives null rather than an empty container.
    if (content == null) {
      return null;
    } else {
      StringBuffer body = new StringBuffer(content);
      String masked = TextUtil.between("<masked>", "</masked>", body);
      // The masked entries are gathered before the container exists because the list is passed to
      // its constructor.
      List deleted = new DateRangeLayout();
      if (masked != null) {
        StringBuffer mask = new StringBuffer(masked);

        LedgerEntry t;
        while((t = BudgetCategoryCodec.readBudgetCategory(mask)) != null) {
          deleted.add(t);
        }
      }

      EntryContainer budget = new EntryCollection(deleted);

      LedgerEntry t;
      while((t = BudgetCategoryCodec.readBudgetCategory(body)) != null) {
        budget.addEntry(t);
      }

      return budget;
    }
  }

  public static StringBuffer toXml(EntryContainer budget) {
    StringBuffer text = (new StringBuffer("<budget>")).append('\n');
    LedgerEntry[] array = budget.getSelectedEntries();

    for(int i = 0; i < array.length; ++i) {
      LedgerEntry c = array[i];
      StringBuffer section = BudgetCategoryCodec.writeBudgetCategory(c);
      text.append(section).append('\n');
    }

    text.append("<masked>").append('\n');
    array = budget.getEntries();

    for(int i = 0; i < array.length; ++i) {
      LedgerEntry c = array[i];
      StringBuffer section = BudgetCategoryCodec.writeBudgetCategory(c);
      text.append(section).append('\n');
    }

    text.append("</masked>");
    text.append("</budget>");
    return text;
  }
}

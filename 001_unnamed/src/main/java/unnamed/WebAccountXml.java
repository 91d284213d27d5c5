package unnamed;

public class WebAccountXml {

  /**
   * Writes one tag per line. The lookup_id tag carries the node's depth.
   */
  public static StringBuffer toXml(TreeNode account) {
    StringBuffer result = new StringBuffer("<web_account>");
    result.append('\n');

    result.append("<description>")
          .append(account.getName())
          .append("</description>");
    result.append('\n');

    result.append("<balance>")
          .append(account.getAmount())
          .append("</balance>");
    result.append('\n');

    result.append("<lookup_id>")
          .append(account.getDepth())
          .append("</lookup_id>");
    result.append('\n');

    result.append("</web_account>");
    return result;
  }

  /**
   * Returns null when there is no web_account section.
   */
  public static TreeNode parseWebAccount(StringBuffer data) {
    String section = TextUtil.between("<web_account>", "</web_account>", data);

    if (section == null)
      return null;

    TreeNode account = new CreditAccount();

    String description = TextUtil.between(
                      "<description>", "</description>", section);
    // Stays -1 when lookup_id is missing or not an integer; the error is only printed.
    int lookupId = -1;

    try{
      lookupId = Integer.parseInt(TextUtil.between("<lookup_id>", "</lookup_id>", section));
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    Amount balance = MoneyParser.parse(
      TextUtil.between("<balance>",
                       "</balance>",
                       section));

    // The description text becomes the node's name.
    account.setName(description);
    account.setDepth(lookupId);
    account.setAmount(balance);

    return account;
  }
}

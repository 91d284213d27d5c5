/*
 * Converts account records between a tag-based text format and Institution objects. parseAccount
 * reads one account element, gathers the shared fields and a DateRangeTracker, and then picks the
 * concrete class from which optional tag groups are present. toXml writes the same tags back,
 * adding each group only when the object implements the matching interface. Tags written by toXml
 * are the ones parseAccount looks for, so an account survives a round trip through both.
 */
package unnamed;

public class AccountXml {


    /**
     * cutBetween deletes the whole first account element, tags included, from xml, so repeated
     * calls on one buffer read successive accounts; it returns null once no complete element is
     * left. Each field is then found in the cut text by substringBetween.
     */
    public static Institution parseAccount(StringBuffer xml, EntryStore source, int defaultId) {
        String s = TextUtil.cutBetween("<account>", "</account>", xml);
        if (s == null)
            return null;

        // Account-related data
        String description = TextUtil.substringBetween("<description>",
                "</description>", s);
        String id = TextUtil.substringBetween("<id>", "</id>", s);
        // A missing tag gives false, because Boolean.valueOf treats null, and any text other than
        // "true" in any case, as false.
        boolean active = Boolean.valueOf(
                TextUtil.substringBetween("<active>",
                        "</active>", s)
        ).booleanValue();

        String temp = TextUtil.substringBetween("<balance>",
                "</balance>", s);
        Amount balance = MoneyParser.parse(temp);

        temp = TextUtil.substringBetween("<earliest_trans_date>",
                "</earliest_trans_date>", s);
        DateKey key = DateXml.parseDate(temp);
        temp = TextUtil.substringBetween("<last_sync_date>",
                "</last_sync_date>", s);
        DateKey key2 = DateXml.parseDate(temp);
        temp = TextUtil.substringBetween("<last_check_num>",
                "</last_check_num>", s);
        // Absent tags keep the defaults 0 and 15. A tag that holds anything but an integer makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        int lastCheckNum = 0;
        if (temp != null) {
            lastCheckNum = Integer.parseInt(temp);
        }
        temp = TextUtil.substringBetween("<statement_date>",
                "</statement_date>", s);
        int statementDate = 15;
        if (temp != null) {
            statementDate = Integer.parseInt(temp);
        }

        // The tracker takes key and key2 now, so later reuse of those variables for payment dates
        // does not change it.
        DateRangeTracker dateRange = new DateRangeTracker(key, key2, lastCheckNum, statementDate);

        // toXml always writes internal_id, so defaultId only applies to text that lacks it.
        int internalId = defaultId;
        temp = TextUtil.substringBetween("<internal_id>", "</internal_id>", s);
        if (temp != null) {
            internalId = Integer.parseInt(temp);
        }

        Institution account = null;

        // The class depends on the tags: credit_line alone gives a DefaultAccount, last_payment
        // alone a StoredTransaction, both give the DefaultAccount with payment fields added, and
        // neither gives a DefaultEntry.
        String creditLine = TextUtil.substringBetween("<credit_line>", "</credit_line>", s);
        if (creditLine != null) {
            DefaultAccount creditAccount = new DefaultAccount(internalId, description, id, balance,
                            active, new TableSelection(new Integer(internalId), source), dateRange);
            account = creditAccount;

            Amount credit_line = MoneyParser.parse(creditLine);
            Amount available_credit = null;
            temp = TextUtil.substringBetween("<available_credit>",
                    "</available_credit>", s);
            // available_credit is read only when credit_line is present.
            available_credit = MoneyParser.parse(temp);
            creditAccount.setCreditLine(credit_line);
            creditAccount.setAvailableCredit(available_credit);
        }

        temp = TextUtil.substringBetween("<last_payment>",
                "</last_payment>", s);
        if (temp != null) {
            PricedEntry ccAccount;
            if (account != null) {
                // Reusing the credit account relies on the cast, which throws ClassCastException
                // if that object is not a PricedEntry.
                ccAccount = (PricedEntry) account;
            } else {
                ccAccount = new StoredTransaction(
                        internalId, description, id, balance, active,
                        new TableSelection(new Integer(internalId), source), dateRange);
                account = ccAccount;
            }
            Amount x = MoneyParser.parse(temp);
            temp = TextUtil.substringBetween("<min_payment>",
                    "</min_payment>", s);
            Amount minimum_payment = MoneyParser.parse(temp);
            temp = TextUtil.substringBetween("<last_pay_date>",
                    "</last_pay_date>", s);
            key = DateXml.parseDate(temp);
            temp = TextUtil.substringBetween("<next_pay_date>",
                    "</next_pay_date>", s);
            key2 = DateXml.parseDate(temp);

            // last_payment, min_payment, last_pay_date and next_pay_date go to these four setters
            // in order; toXml reads them back through getSubtotal, getBalance, getStartDate and
            // getEndDate.
            ccAccount.setFooterField(x);
            ccAccount.setBodyField(minimum_payment);
            ccAccount.setValueType(key);
            ccAccount.setUnitType(key2);
        }

        if (account == null) {
            account = new DefaultEntry(internalId, description, id, balance,
                    active, new TableSelection(new Integer(internalId), source), dateRange);
        }

        return account;
    }

    /**
     * internal_id is written so parseAccount restores it instead of using its defaultId. Extra
     * tags depend on the interfaces: DateRange adds the credit fields, PricedEntry the payment
     * fields, and EntryListBase the tracking dates inside account_metadata.
     */
    public static StringBuffer toXml(Institution account) {
        StringBuffer result = new StringBuffer();

        DateKey temp;
        result.append("<account>");
        result.append("<internal_id>").append(account.getOrder()).
                append("</internal_id>").append('\n');
        result.append("<description>");
        result.append(account.getName()).append("</description>").
                append('\n');
        result.append("<id>").append(account.getNumber()).append("</id>").
                append('\n');
        result.append("<active>").append(account.isActive()).append("</active>").
                append('\n');
        result.append("<balance>").append(account.getCurrency()).append("</balance>").
                append('\n');

        // These checks are independent, so an object that is both DateRange and PricedEntry writes
        // both groups, and parseAccount turns that back into a credit account that has payment
        // fields.
        if (account instanceof DateRange) {
            DateRange la = (DateRange) account;
            result.append("<credit_line>").append(la.getLowerBound()).
                    append("</credit_line>").append('\n');
            result.append("<available_credit>").append(la.getUpperBound()).
                    append("</available_credit>").append('\n');
        }
        if (account instanceof PricedEntry) {
            PricedEntry ccAccount = (PricedEntry) account;
            result.append("<last_payment>").append(ccAccount.getSubtotal()).
                    append("</last_payment>").append('\n');
            result.append("<min_payment>").append(ccAccount.getBalance()).append("</min_payment>").
                    append('\n');
            result.append("<last_pay_date>");
            // A null date leaves an empty element instead of leaving the tag out, so on parsing
            // the tag is found with empty text.
            if ((temp = ccAccount.getStartDate()) != null)
                result.append(DateXml.formatDate(temp));
            result.append("</last_pay_date>").append('\n');
            result.append("<next_pay_date>");
            if ((temp = ccAccount.getEndDate()) != null)
                result.append(DateXml.formatDate(temp));
            result.append("</next_pay_date>").append('\n');
        }
        if (account instanceof EntryListBase) {
            EntryListBase trackingAccount = (EntryListBase) account;
            // parseAccount searches the whole account text for the inner tags, so it does not need
            // this wrapper to find them.
            result.append("<account_metadata>");
            result.append("<earliest_trans_date>").append(
                    DateXml.formatDate(trackingAccount.getPeriod())).append("</earliest_trans_date>");
            result.append("<last_sync_date>");
            if ((temp = trackingAccount.getNextPeriod()) != null)
                result.append(DateXml.formatDate(temp));
            result.append("</last_sync_date>");
            result.append("<last_check_num>").append(trackingAccount.getIndex()).append("</last_check_num>");
            result.append("<statement_date>").append(trackingAccount.getPeriodCount()).append("</statement_date>");
            result.append("</account_metadata>").append('\n');
        }

        result.append("</account>");
        return result;
    }
}

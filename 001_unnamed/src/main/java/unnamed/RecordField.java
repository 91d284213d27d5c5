/*
 * Adds three amounts and two dates to an EntryListBase entry and exposes them through the
 * PricedEntry getters. The getter names differ from the field names. The fields are public, so
 * they can be set directly as well as through the setters.
 */
package unnamed;

public class RecordField extends EntryListBase implements PricedEntry {

    public Amount headerField;
    public Amount bodyField;
    public Amount footerField;
    public DateKey valueType;
    public DateKey unitType;

    /**
     * getTotal reads headerField, getSubtotal reads footerField, and getBalance reads bodyField.
     * getStartDate reads valueType and getEndDate reads unitType.
     */
    public Amount getTotal() {
        return headerField;
    }

    public Amount getSubtotal() {
        return footerField;
    }

    public Amount getBalance() {
        return bodyField;
    }

    public DateKey getStartDate() {
        return valueType;
    }

    public DateKey getEndDate() {
        return unitType;
    }

    public void setFooterField(Amount amount) {
        footerField = amount;
    }

    public void setValueType(DateKey date) {
        valueType = date;
    }

    public void setBodyField(Amount amount) {
        bodyField = amount;
    }

    public void setUnitType(DateKey unitType) {
        this.unitType = unitType;
    }

    public void setHeaderField(Amount headerField) {
        this.headerField = headerField;
    }

    /**
     * All arguments pass straight to EntryListBase, and the five extra fields start out null.
     */
    public RecordField(int listType, String message, String userId, Amount targetAmount,
            boolean visible, ItemRegistry2 options,
            PeriodCursor startDate) {
        super(listType, message, userId, targetAmount, visible, options, startDate);
    }
}

/*
 * Static checks that classify an HTML input element by its name and value as a date, month,
 * recent-year or action field.
 */
package unnamed;

import org.w3c.dom.html.HTMLInputElement;

public class HtmlInputs {
    private HtmlInputs() {}

    public static boolean isDateField(HTMLInputElement elem) {
        if(TextUtil.isNotEmpty(elem.getValue())) {
            String name = elem.getName().toLowerCase();
            // A non-empty value whose lowercased name contains "date" or "day" counts, unless the
            // name also has "month": "birthday" matches, "daymonth" does not.
            if((name.indexOf("date") >= 0) || (name.indexOf("day") >=0)) {
                if(name.indexOf("month") < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMonthField(HTMLInputElement elem) {
        if(TextUtil.isNotEmpty(elem.getValue())) {
            String name = elem.getName().toLowerCase();
            if(name.indexOf("month") > -1) return true;
        }
        return false;
    }

    public static boolean isCurrentYearField(HTMLInputElement elem) {
        String date = elem.getValue();
        // Only this year or last year match, compared as plain decimal text, so an empty value
        // gives false.
        return (date.equals(String.valueOf(CheckConstants.today.getYear()))) ||
               (date.equals(String.valueOf(CheckConstants.today.getYear()-1)));
    }

    public static boolean isActionField(HTMLInputElement elem) {
        int action = KeyParser.parse(elem.getValue()).getCount();
        return (action == 13);
    }
}

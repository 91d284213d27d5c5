package unnamed;

/**
 * Dates in the data file, as "M/d/yyyy" text: DateFormats' slash form, read back with
 * DateUtils.parseDate. An empty element stands for no date.
 */
public class DateXml {

    /**
     * Null for null or empty text, and for text that is not a date.
     */
    public static DateKey parseDate(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return DateUtils.parseDate(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static DateKey parse(String text) {
        return parseDate(text);
    }

    /**
     * Cuts the date element (written by toXml) from the buffer and reads it.
     */
    public static DateKey parseDate(StringBuffer buffer) {
        return parseDate(TextUtil.cutBetween("<date>", "</date>", buffer));
    }

    /**
     * A null date gives empty text.
     */
    public static String formatDate(DateKey date) {
        return date == null ? "" : DateFormats.getSlashFormatter().format(date);
    }

    public static StringBuffer format(DateKey date) {
        return new StringBuffer(formatDate(date));
    }

    public static StringBuffer toXml(DateKey date) {
        return new StringBuffer("<date>").append(formatDate(date)).append("</date>");
    }
}

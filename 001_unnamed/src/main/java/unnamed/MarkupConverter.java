package unnamed;

import java.util.List;

/**
 * The items of the preferences section. The only kind is the printing preferences: signature
 * file, page scale, the layout name chosen per account, and the check layouts (CheckTypeCodec).
 */
public class MarkupConverter {

    /**
     * Cuts the next item from the buffer; null when none is left. PrintingPreferences is a
     * singleton, so its layouts and names are replaced by the ones read.
     */
    public static NamedItem parseMarkup(StringBuffer buffer) {
        String text = TextUtil.cutBetween("<print_preference>", "</print_preference>", buffer);
        if (text == null) {
            return null;
        }
        StringBuffer data = new StringBuffer(text);
        PrintingPreferences prefs = PrintingPreferences.getInstance();
        // The check types hold name elements of their own, so they are cut first.
        String types = TextUtil.cutBetween("<check_types>", "</check_types>", data);
        ListEntry[] old = prefs.getLayouts();
        for (int i = 0; i < old.length; i++) {
            prefs.removeLayout(old[i]);
        }
        if (types != null) {
            StringBuffer typeData = new StringBuffer(types);
            ListEntry layout;
            while ((layout = CheckTypeCodec.readCheckType(typeData)) != null) {
                prefs.addLayout(layout);
            }
        }
        String file = TextUtil.cutBetween("<signature_file>", "</signature_file>", data);
        prefs.setName(file == null || file.length() == 0 ? null : file);
        String dpi = TextUtil.cutBetween("<dpi_horizontal>", "</dpi_horizontal>", data);
        if (dpi != null) {
            PrintingPreferences.pageWidth = Float.parseFloat(dpi);
        }
        dpi = TextUtil.cutBetween("<dpi_vertical>", "</dpi_vertical>", data);
        if (dpi != null) {
            PrintingPreferences.pageHeight = Float.parseFloat(dpi);
        }
        List names = prefs.getLayoutNames();
        names.clear();
        String name;
        while ((name = TextUtil.cutBetween("<name>", "</name>", data)) != null) {
            names.add(name);
        }
        return prefs;
    }

    /**
     * Items of other kinds give an empty buffer.
     */
    public static StringBuffer toStringBuffer(NamedItem item) {
        StringBuffer sb = new StringBuffer();
        if (!(item instanceof PrintingPreferences)) {
            return sb;
        }
        PrintingPreferences prefs = (PrintingPreferences) item;
        sb.append("<print_preference>");
        sb.append("<signature_file>").append(prefs.getName2() == null ? "" : prefs.getName2());
        sb.append("</signature_file>");
        sb.append("<dpi_horizontal>").append(PrintingPreferences.pageWidth).append("</dpi_horizontal>");
        sb.append("<dpi_vertical>").append(PrintingPreferences.pageHeight).append("</dpi_vertical>");
        List names = prefs.getLayoutNames();
        for (int i = 0; i < names.size(); i++) {
            sb.append("<name>").append(names.get(i)).append("</name>");
        }
        sb.append("<check_types>").append('\n');
        ListEntry[] layouts = prefs.getLayouts();
        for (int i = 0; i < layouts.length; i++) {
            sb.append(CheckTypeCodec.writeCheckType(layouts[i])).append('\n');
        }
        sb.append("</check_types>");
        return sb.append("</print_preference>");
    }
}

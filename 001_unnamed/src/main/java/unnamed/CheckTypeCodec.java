/*
 * Converts a check type entry to and from tagged text: name, checks per page, stubs per check,
 * portrait flag, page size, a check layout and an optional stub layout. When layout tags are
 * absent, reading falls back to device-unit printer data and scales the page size.
 */
package unnamed;

public class CheckTypeCodec {

  /**
   * Writes the specified check type as XML.
   *
   * @param item the check type object to write
   * @return the XML representation of the specified check type instance
   */
  public static StringBuffer writeCheckType(ListEntry item) {
    StringBuffer sb = new StringBuffer("<check_type>");
    sb.append("<name>").append(item.getLabel())
        .append("</name>");
    // The code value is written under checks_per_page and the rank under stubs_per_check, and
    // reading maps them back the same way.
    sb.append("<checks_per_page>")
        .append(item.getCode())
        .append("</checks_per_page>");
    sb.append("<stubs_per_check>")
        .append(item.getRank())
        .append("</stubs_per_check>");
    sb.append("<portrait>")
        .append(item.isVisible()).append("</portrait>");

    sb.append("<page_height>")
        .append(item.getHeight())
        .append("</page_height>");
    sb.append("<page_width>")
        .append(item.getWidth())
        .append("</page_width>");

    sb.append(LayoutXml.toXml(item.getHandler()));
    // The stub layout is written only when it is present; reading leaves target null if neither
    // form of it is found.
    if (item.getTarget() != null)
      sb.append(LayoutXml.toXml(item.getTarget()));

    sb.append("</check_type>");
    return sb;
  }

  public static ListEntry readCheckType(StringBuffer text) {
    String chkTypeStr = TextUtil.extractBetween("<check_type>",
        "</check_type>", text);
    if (chkTypeStr == null) return null;

    StringBuffer data = new StringBuffer(chkTypeStr);
    String ownerStr = TextUtil.extractBetween("<name>", "</name>", data);

    String codeStr = TextUtil.extractBetween("<checks_per_page>",
        "</checks_per_page>", data);
    // Each numeric tag must be present and well formed, or parsing throws.
    int code = Integer.parseInt(codeStr);

    String rankStr = TextUtil.extractBetween("<stubs_per_check>",
        "</stubs_per_check>", data);
    int rank = Integer.parseInt(rankStr);

    String flagsStr = TextUtil.extractBetween("<portrait>",
        "</portrait>", data);
    // Boolean.valueOf is true only for the text true, in any letter case, so a missing portrait
    // tag reads as false.
    boolean visible = Boolean.valueOf(flagsStr).booleanValue();

    String widthStr = TextUtil.extractBetween("<page_width>",
        "</page_width>", data);
    float width = Float.parseFloat(widthStr);

    String heightStr = TextUtil.extractBetween("<page_height>",
        "</page_height>", data);
    float height = Float.parseFloat(heightStr);

    // older files store the layouts in device units
    MeshData handler = LayoutXml.parseCheckLayout(data);
    if (handler == null) {
      LayoutState state = PrinterDataXml.fromCheckXml(data);
      if (state != null) {
        // The page size is divided by the device state's dimensions; a width of 850 over a state
        // width of 100 gives 8.5.
        handler = PrintUtil.fromDeviceRect(state);
        width /= (float) state.getWidth();
        height /= (float) state.getHeight();
      }
    }

    IntArrayItem target = LayoutXml.parseStubLayout(data);
    if (target == null) {
      IntArrayValues matrix = PrinterDataXml.fromStubXml(data);
      if (matrix != null) {
        target = PrintUtil.fromDeviceShape(matrix);
      }
    }
    // handler is still null here when neither layout form was found.
    ListEntry item = new ListEntry(ownerStr, code, rank, width, height);
    item.setVisible(visible);
    item.setHandler(handler);
    item.setTarget(target);
    return item;
  }

}

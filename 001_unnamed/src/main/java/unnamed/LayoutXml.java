package unnamed;

import java.util.StringTokenizer;

/**
 * Writes and reads check and stub layouts as tag text.
 */
public class LayoutXml {

  public static StringBuffer toXml(MeshData layout) {
    // A stub layout is a MeshData with an extra field_array and a different root tag.
    boolean stubMeta = layout instanceof IntArrayItem;

    StringBuffer result = new StringBuffer();

    if (stubMeta) {
      result.append("<stub_layout_data>");
      appendInts(((IntArrayItem) layout).getValues(),
              "<field_array>",
              "</field_array>",
              result);
    }
    else
      result.append("<check_layout_data>");

    appendFloats(layout.getXs(),
            "<x_array>",
            "</x_array>",
            result);

    appendFloats(layout.getYs(),
            "<y_array>",
            "</y_array>",
            result);

    // Zs are stored under width_array; the reader uses the same mapping.
    appendFloats(layout.getZs(),
            "<width_array>",
            "</width_array>",
            result);

    // Offset mapping: X to x_offset, Y to y_increment, Z to y_offset.
    result.append("<x_offset>")
          .append(layout.getOffsetX())
          .append("</x_offset>");

    result.append("<y_increment>")
          .append(layout.getOffsetY())
          .append("</y_increment>");

    result.append("<y_offset>")
          .append(layout.getOffsetZ())
          .append("</y_offset>");

    if (stubMeta)
      result.append("</stub_layout_data>");
    else
      result.append("</check_layout_data>");

    return result;
  }

  /**
   * Returns null when no check_layout_data root is found, as in stub data.
   */
  public static MeshData parseCheckLayout(StringBuffer data) {
    String section = TextUtil.between(
            "<check_layout_data>",
            "</check_layout_data>",
            data);

    if (section == null)
      return null;

    MeshData result = new MeshData();
    // Narrowing to the section makes tags outside the root invisible to the readers.
    data = new StringBuffer(section);
    readCommonFields(data, result);

    return result;
  }

  public static IntArrayItem parseStubLayout(StringBuffer data) {
    String section = TextUtil.between(
            "<stub_layout_data>",
            "</stub_layout_data>",
            data);

    if (section == null)
      return null;

    IntArrayItem result = new IntArrayItem();
    data = new StringBuffer(section);
    readCommonFields(data, (MeshData) result);
    result.setValues(readInts("<field_array>",
            "</field_array>",
            data));

    return result;
  }

  private static final void readCommonFields(StringBuffer data, MeshData result) {
    result.setXs(readFloats("<x_array>",
            "</x_array>",
            data));

    result.setYs(readFloats("<y_array>",
            "</y_array>",
            data));

    result.setZs(readFloats("<width_array>",
            "</width_array>",
            data));

    // A missing offset tag makes parseFloat throw. A missing array tag only gives a null array.
    result.setOffsetX(Float.parseFloat(
            TextUtil.between("<x_offset>",
                    "</x_offset>",
                    data)));

    result.setOffsetY(Float.parseFloat(
            TextUtil.between("<y_increment>",
                    "</y_increment>",
                    data)));

    result.setOffsetZ(Float.parseFloat(
            TextUtil.between("<y_offset>",
                    "</y_offset>",
                    data)));
  }

  private static final void appendFloats(float[] values, String leadTag, String trailTag, StringBuffer result) {
    result.append(leadTag);

    for (int i = 0, length = values.length; i < length; i++) {
      result.append(values[i]);

      // Comma between values, none at the end: {1.5, 2.0} gives "1.5,2.0".
      if (i != length - 1)
        result.append(',');
    }

    result.append(trailTag);
  }

  private static final void appendInts(int[] values, String leadTag, String trailTag, StringBuffer result) {
    result.append(leadTag);

    for (int i = 0, length = values.length; i < length; i++) {
      result.append(values[i]);

      if (i != length - 1)
        result.append(',');
    }

    result.append(trailTag);
  }

  private static final float[] readFloats(String leadTag, String trailTag, StringBuffer data) {
    String temp = TextUtil.between(leadTag, trailTag, data);

    // A missing tag gives null, while an empty tag gives a length-0 array.
    if (temp == null)
      return null;

    // StringTokenizer skips empty tokens, so "1,,2" yields two values.
    StringTokenizer tokens = new StringTokenizer(temp, ",");
    float[] result = new float[tokens.countTokens()];

    for (int i = 0; tokens.hasMoreElements(); i++)
      result[i] = Float.parseFloat(tokens.nextToken());

    return result;
  }

  private static final int[] readInts(String leadTag, String trailTag, StringBuffer data) {
    String temp = TextUtil.between(leadTag, trailTag, data);

    if (temp == null)
      return null;

    // Integer.parseInt rejects surrounding spaces, whereas Float.parseFloat ignores them.
    StringTokenizer tokens = new StringTokenizer(temp, ",");
    int[] result = new int[tokens.countTokens()];

    for (int i = 0; tokens.hasMoreElements(); i++)
      result[i] = Integer.parseInt(tokens.nextToken());

    return result;
  }

}

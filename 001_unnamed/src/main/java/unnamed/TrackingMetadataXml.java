/*
 * Converts tracking metadata to and from text in <tracking_metadata> tags, using ItemXml for each
 * record. Extraction wraps the raw inner text in a LazyGrid, while fromString parses records one
 * by one into an AttributeGrid.
 */
package unnamed;

import java.util.Iterator;

public class TrackingMetadataXml {
  public static TransactionRegister parseTrackingMetadata(StringBuffer buffer) {
    String metadata = TextUtil.between("<tracking_metadata>", "</tracking_metadata>", buffer);
    return metadata == null ? null : new LazyGrid(metadata);
  }

  public static TransactionRegister fromString(String data) {
    StringBuffer buffer = new StringBuffer(data);
    AttributeGrid metadata = new AttributeGrid();

    while(true) {
      GridCell entry = ItemXml.parse(buffer);
      if (entry == null) {
        return metadata;
      }

      metadata.insertEntry(entry);
    }
  }

  public static StringBuffer toXml(TransactionRegister metadata) {
    StringBuffer buffer = (new StringBuffer("<tracking_metadata>")).append('\n');
    // Records are written one per line in the iteration order of getRecords().
    Iterator i = metadata.getRecords().iterator();

    while(i.hasNext()) {
      GridCell wrapper = (GridCell)i.next();
      StringBuffer storage = ItemXml.format(wrapper);
      buffer.append(storage).append('\n');
    }

    buffer.append("</tracking_metadata>");
    return buffer;
  }
}

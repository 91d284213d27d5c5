package unnamed;

import org.xml.sax.AttributeList;

/**
 * SAX AttributeList over an Attribute array; every attribute reports type CDATA.
 */
public class AttributeListAdapter implements AttributeList {

  private static final String CDATA_TYPE = "CDATA";
  private Attribute[] attributes;

  public int getLength() {
    return attributes.length;
  }

  public String getName(int index) {
    return attributes[index].getName();
  }

  public String getType(int i) {
    return CDATA_TYPE;
  }

  public String getValue(int index) {
    return attributes[index].getValue();
  }

  public String getType(String name) {
    return CDATA_TYPE;
  }

  public String getValue(String name) {
    // Names are compared by reference after lowercasing and interning. A match needs stored names
    // that are interned lowercase strings.
    name = name.toLowerCase().intern();

    for (int i = 0, length = attributes.length; i < length; i++) {
      Attribute attribute = attributes[i];

      if (attribute.getName() == name)
        return attribute.getValue();
    }

    // Null when no attribute matches.
    return null;
  }

  public AttributeListAdapter(Attribute[] attributes) {
    this.attributes = attributes;
  }
}

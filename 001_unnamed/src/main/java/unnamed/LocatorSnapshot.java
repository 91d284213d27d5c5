/*
 * Copies the public id, literal system id, line and column of a Xerces XMLLocator when
 * constructed, and serves them as a SAX Locator, so later parser movement does not change them. A
 * null source gives null ids and -1 for both positions.
 */
package unnamed;

import org.apache.xerces.xni.XMLLocator;
import org.xml.sax.Locator;

public class LocatorSnapshot
implements Locator {
  
  
  /**
   * Initialization by creating a copy of the necessary parameters.
   */
  public LocatorSnapshot(XMLLocator src) {
    if (src != null) {
      publicId = src.getPublicId();
      // The literal system id is kept as written in the document, before any expansion by the
      // parser.
      systemId = src.getLiteralSystemId();
      lineNumber = src.getLineNumber();
      columnNumber = src.getColumnNumber();
    }
    else {
      publicId = null;
      systemId = null;
      lineNumber = -1;
      columnNumber = -1;
    }
  }
  
  
  public String getPublicId() {
    return publicId;
  }
  
  
  public String getSystemId() {
    return systemId;
  }
  
  
  public int getLineNumber() {
    return lineNumber;
  }
  

  public int getColumnNumber() {
    return columnNumber;
  }
  
  
  /**
   * Property storage.
   */
  private String publicId;
  private String systemId;
  private int lineNumber;
  private int columnNumber;
  
  
} // LocatorSnapshot

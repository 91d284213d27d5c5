/*
 * Declares an iframe HTML.Tag for Swing's HTML support. Subclassing gives access to HTML.Tag's
 * protected constructors.
 */
package unnamed;

import javax.swing.text.html.HTML;

public class IFrameTag extends HTML.Tag {
  public static final IFrameTag IFRAME = new IFrameTag ("iframe", false, true);
  
  public IFrameTag (String pName) {
    super (pName);
  }

  public IFrameTag (String pName, boolean pBlock, boolean pUnpaired) {
    super (pName, pBlock, pUnpaired);
  }
}

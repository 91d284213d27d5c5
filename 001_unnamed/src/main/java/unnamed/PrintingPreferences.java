/*
 * Holds one shared set of print layouts plus a list mapping slot indexes to layout labels. Adding,
 * removing or reporting a changed layout each sends an event through an ObservableValue to
 * registered Observers; setting slot names does not. getLayoutAt turns a slot into a label,
 * falling back to the default name, then finds the first layout with that label. The instance
 * starts empty; populateDefaults fills a given instance with the built-in layouts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

/** The PrintingPreferences object holds the default and alternate page layouts
    for printing checks and related documents. */
public class PrintingPreferences implements NamedItem {
  public static float pageWidth = 72;
  public static float pageHeight = 72;

  /** the printing preferences singleton. */
  private static final PrintingPreferences INSTANCE = new PrintingPreferences();
  /**
   * Typed zero-length array so toArray returns a ListEntry[]. It is declared after INSTANCE, so it
   * is still null while the constructor runs and must not be used there.
   */
  private static final ListEntry[] NO_LAYOUTS = new ListEntry[0];
  private ObservableValue notifier;
  private List layouts;
  /**
   * Indexed by slot; each value is a layout label, and a null entry or a missing slot falls back
   * to defaultName.
   */
  private ArrayList layoutNames;
  private String name;
  private String defaultName;

  public static PrintingPreferences getInstance() {
    return INSTANCE;
  }

  public String getName() {
    return "Printing Preferences";
  }

  public ListEntry[] getLayouts() {
    return (ListEntry[])this.layouts.toArray(NO_LAYOUTS);
  }

  public void addLayout(ListEntry layout) {
    this.layouts.add(layout);
    // The layout is added before the event is sent, so observers already see it in getLayouts.
    this.notifier.notifyEvent(EventType.create(EventType.ITEM_ADDED, layout));
  }

  public void removeLayout(ListEntry layout) {
    this.layouts.remove(layout);
    this.notifier.notifyEvent(EventType.create(EventType.ITEM_REMOVED, layout));
  }

  public void notifyLayoutChanged(ListEntry layout) {
    this.notifier.notifyEvent(EventType.create(EventType.ITEM_CHANGED, layout));
  }

  public ListEntry getLayoutAt(int index) {
    String layoutName = this.defaultName;
    // An index outside the list or a null name uses the default: with two names stored, index 5
    // resolves to "Wallet (single)". The result is null when no layout carries the label.
    if (index >= 0 && index < this.layoutNames.size()) {
      String nm = (String)this.layoutNames.get(index);
      if (nm != null) {
        layoutName = nm;
      }
    }

    return this.findLayout(layoutName);
  }

  public void setLayout(int index, ListEntry layout) {
    this.setLayoutName(index, layout.getLabel());
  }

  public void setLayoutName(int index, String layout) {
    // Missing slots are filled with defaultName first: with one name stored and index 3, more is
    // 3, the list grows to four and slot 3 is then replaced. A negative index makes set throw
    // IndexOutOfBoundsException.
    int more = index + 1 - this.layoutNames.size();
    if (more > 0) {
      for(int i = 0; i < more; ++i) {
        this.layoutNames.add(this.defaultName);
      }
    }

    this.layoutNames.set(index, layout);
  }

  public List getLayoutNames() {
    // Returns the live list, so changes made by callers affect getLayoutAt.
    return this.layoutNames;
  }

  public String getName2() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void addObserver(Observer observer) {
    this.notifier.addObserver(observer);
  }

  public void removeObserver(Observer observer) {
    this.notifier.deleteObserver(observer);
  }

  /**
   * Linear scan by label; with duplicate labels the layout added first wins, and a null name
   * matches nothing.
   */
  private final ListEntry findLayout(String name) {
    Iterator i = this.layouts.iterator();

    ListEntry item;
    do {
      if (!i.hasNext()) {
        return null;
      }

      item = (ListEntry)i.next();
    } while(!item.getLabel().equals(name));

    return item;
  }

  public static void populateDefaults(PrintingPreferences printing) {
    // dimensions are given in points and converted to inches
    float pointsPerInch = 72.0F;
    // At 72 points per inch these come to 2.75, 6.0, 8.5 and 11.0.
    float l3 = 198 / pointsPerInch;
    float l2 = 432 / pointsPerInch;
    float w = 612 / pointsPerInch;
    float h = 792 / pointsPerInch;
    float[] xs = new float[]{279 / pointsPerInch, 72 / pointsPerInch, 344 / pointsPerInch, 27 / pointsPerInch, 45 / pointsPerInch, 234 / pointsPerInch};
    float[] ys = new float[]{54 / pointsPerInch, 82 / pointsPerInch, 84 / pointsPerInch, 104 / pointsPerInch, 162 / pointsPerInch, 162 / pointsPerInch};
    float[] zs = new float[]{72 / pointsPerInch, 252 / pointsPerInch, 60 / pointsPerInch, 306 / pointsPerInch, 144 / pointsPerInch, 180 / pointsPerInch};
    float spacing = 198 / pointsPerInch;
    MeshData md = new MeshData();
    md.setYs(ys);
    md.setXs(xs);
    md.setZs(zs);
    md.setOffsetY(spacing);
    // Its label equals defaultName, so this is the layout getLayoutAt falls back to. Only the
    // single variants are hidden with setVisible(false).
    ListEntry layout = new ListEntry("Wallet (single)", 1, 0, l2, l3);
    layout.setHandler(md);
    layout.setVisible(false);
    printing.addLayout(layout);
    xs = new float[]{504 / pointsPerInch, 72 / pointsPerInch, 504 / pointsPerInch, 27 / pointsPerInch, 54 / pointsPerInch, 378 / pointsPerInch};
    ys = new float[]{72 / pointsPerInch, 108 / pointsPerInch, 108 / pointsPerInch, 131 / pointsPerInch, 216 / pointsPerInch, 216 / pointsPerInch};
    zs = new float[]{90 / pointsPerInch, 414 / pointsPerInch, 90 / pointsPerInch, 522 / pointsPerInch, 216 / pointsPerInch, 216 / pointsPerInch};
    // Full-size entries use a spacing of 252 points, 3.5 inches; the single variant below takes
    // that as its height instead of h.
    spacing = 252 / pointsPerInch;
    MeshData md2 = new MeshData();
    md2.setYs(ys);
    md2.setXs(xs);
    md2.setZs(zs);
    md2.setOffsetY(spacing);
    layout = new ListEntry("Full Size (3 per page)", 3, 0, w, h);
    layout.setHandler(md2);
    printing.addLayout(layout);
    MeshData md3 = MeshData.copyInto(md2, new MeshData());
    layout = new ListEntry("Full Size (single)", 1, 0, w, spacing);
    layout.setHandler(md3);
    layout.setVisible(false);
    printing.addLayout(layout);
    xs = new float[]{504 / pointsPerInch, 72 / pointsPerInch, 504 / pointsPerInch, 54 / pointsPerInch, 54 / pointsPerInch, 54 / pointsPerInch};
    ys = new float[]{36 / pointsPerInch, 72 / pointsPerInch, 108 / pointsPerInch, 180 / pointsPerInch, 108 / pointsPerInch, 216 / pointsPerInch};
    zs = new float[]{90 / pointsPerInch, 522 / pointsPerInch, 90 / pointsPerInch, 522 / pointsPerInch, 430 / pointsPerInch, 522 / pointsPerInch};
    int[] voucherIndices = new int[]{0, 1, 2, 4, 5, 6};
    // The voucher handler derives from md3, so it starts from the full-size values; the arrays
    // just assigned go to the IntArrayItem target instead.
    MeshData md4 = MeshData.copyInto(md3, new MeshData());
    layout = new ListEntry("Voucher (Top Check)", 1, 2, w, h);
    layout.setHandler(md4);
    IntArrayItem ca = new IntArrayItem();
    ca.setValues(voucherIndices);
    ca.setYs(ys);
    ca.setXs(xs);
    ca.setZs(zs);
    ca.setOffsetZ(spacing);
    ca.setOffsetY(spacing);
    layout.setTarget(ca);
    printing.addLayout(layout);
    // The middle check moves down one spacing (3.5); its first stub sits 3.5 above it and the
    // second 7.0 below that.
    md4 = MeshData.copyInto(md4, new MeshData());
    md4.setOffsetZ(spacing);
    layout = new ListEntry("Voucher (Middle Check)", 1, 2, w, h);
    layout.setHandler(md4);
    // Copying ca keeps the Top Check target's offsets unchanged when the Middle Check's are set
    // below.
    ca = IntArrayItem.copyTo(ca, new IntArrayItem());
    ca.setOffsetZ(-spacing);
    ca.setOffsetY(spacing + spacing);
    layout.setTarget(ca);
    printing.addLayout(layout);
    xs = new float[]{324 / pointsPerInch, 72 / pointsPerInch, 306 / pointsPerInch, 27 / pointsPerInch, 36 / pointsPerInch, 252 / pointsPerInch};
    ys = new float[]{54 / pointsPerInch, 66 / pointsPerInch, 66 / pointsPerInch, 90 / pointsPerInch, 162 / pointsPerInch, 162 / pointsPerInch};
    zs = new float[]{72 / pointsPerInch, 216 / pointsPerInch, 68 / pointsPerInch, 306 / pointsPerInch, 144 / pointsPerInch, 180 / pointsPerInch};
    spacing = 207 / pointsPerInch;
    float spacing2 = 180 / pointsPerInch;
    MeshData md5 = new MeshData();
    md5.setYs(ys);
    md5.setXs(xs);
    md5.setZs(zs);
    md5.setOffsetX(spacing2);
    md5.setOffsetY(spacing);
    layout = new ListEntry("Stub Wallet (3 per page)", 3, 1, w, h);
    layout.setHandler(md5);
    // Every stub column shares x 0.5 and z 2.0 inches; only the y values vary.
    xs = new float[]{36 / pointsPerInch, 36 / pointsPerInch, 36 / pointsPerInch, 36 / pointsPerInch, 36 / pointsPerInch, 36 / pointsPerInch};
    ys = new float[]{54 / pointsPerInch, 81 / pointsPerInch, 117 / pointsPerInch, 139 / pointsPerInch, 162 / pointsPerInch, 189 / pointsPerInch};
    zs = new float[]{144 / pointsPerInch, 144 / pointsPerInch, 144 / pointsPerInch, 144 / pointsPerInch, 144 / pointsPerInch, 144 / pointsPerInch};
    IntArrayItem ia = new IntArrayItem();
    ia.setValues(voucherIndices);
    ia.setYs(ys);
    ia.setXs(xs);
    ia.setZs(zs);
    ia.setOffsetZ(0.0F);
    ia.setOffsetX(0.0F);
    layout.setTarget(ia);
    printing.addLayout(layout);
    MeshData md6 = MeshData.copyInto(md5, new MeshData());
    IntArrayItem ia2 = IntArrayItem.copyTo(ia, new IntArrayItem());
    // The single variant uses the 2.875-inch spacing as its height and copies of both the handler
    // and the target.
    layout = new ListEntry("Stub Wallet (single)", 1, 1, w, spacing);
    layout.setHandler(md6);
    layout.setTarget(ia2);
    layout.setVisible(false);
    printing.addLayout(layout);
  }

  private final void createNotifier() {
    this.notifier = new ObservableValue(this);
  }

  /**
   * Sets up the notifier and both lists before any layout can be added; the fallback in
   * getLayoutAt finds a layout only if defaultName matches a label that was added, as
   * populateDefaults does.
   */
  private PrintingPreferences() {
    super();
    this.createNotifier();
    this.layouts = new DateRangeLayout();
    this.layoutNames = new ArrayList();
    this.defaultName = "Wallet (single)";
  }
}

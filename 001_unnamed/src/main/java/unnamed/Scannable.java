/*
 * Declares a scannable source: table processors, listener registration and scan.
 */
package unnamed;

public interface Scannable {
    
    public HtmlNodeProcessor[] getTables();
    public void addListener(DataSource listener);
    public void scan();
    
}

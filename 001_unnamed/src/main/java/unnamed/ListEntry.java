package unnamed;

/**
 * A check layout ("check type"): its name, checks per page, stubs per check, orientation, page
 * size in inches, the check layout and the optional stub layout. Sorted by name.
 */
public class ListEntry implements Comparable {

    private String label;
    private int code;
    private int rank;
    private boolean visible = true;
    private float width;
    private float height;
    private MeshData handler;
    private IntArrayItem target;

    public ListEntry(String name, int checksPerPage, int stubsPerCheck, float width, float height) {
        this.label = name;
        this.code = checksPerPage;
        this.rank = stubsPerCheck;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    /** Checks per page. */
    public int getCode() {
        return code;
    }

    /** Stubs per check. */
    public int getRank() {
        return rank;
    }

    /** True for a portrait page, false for a square landscape one. */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setLevel(float height) {
        this.height = height;
    }

    public MeshData getHandler() {
        return handler;
    }

    public void setHandler(MeshData handler) {
        this.handler = handler;
    }

    public IntArrayItem getTarget() {
        return target;
    }

    public void setTarget(IntArrayItem target) {
        this.target = target;
    }

    public int compareTo(Object o) {
        return label.compareTo(((ListEntry) o).label);
    }

    public String toString() {
        return label;
    }
}

/*
 * Holds three coordinate arrays and a per-axis offset; copyInto copies one instance into another
 * with fresh arrays, so later changes to the arrays of either do not show in the other.
 */
package unnamed;

public class MeshData {


  /**
   * The destination is filled through its setters and returned, so the call can be chained.
   */
  public static MeshData copyInto(MeshData data, MeshData destination) {
    destination.setXs(copyArray(data.xs));
    destination.setYs(copyArray(data.ys));
    destination.setZs(copyArray(data.zs));
    destination.setOffsetX(data.offsetX);
    destination.setOffsetY(data.offsetY);
    destination.setOffsetZ(data.offsetZ);
    return destination;
  }


  /**
   * The copy has the source's length and all of its values.
   */
  public static float[] copyArray(float[] data) {
    float[] copy = new float[data.length];
    System.arraycopy(data, 0, copy, 0, copy.length);
    return copy;
  }


  public float[] getZs() {
    return zs;
  }


  public float getOffsetX() {
    return offsetX;
  }


  public float[] getXs() {
    return xs;
  }


  public float getOffsetY() {
    return offsetY;
  }


  public float[] getYs() {
    return ys;
  }


  public void setZs(float[] values) {
    zs = values;
  }


  public void setOffsetX(float value) {
    offsetX = value;
  }


  public void setXs(float[] values) {
    xs = values;
  }


  public void setOffsetY(float value) {
    offsetY = value;
  }


  public void setYs(float[] values) {
    ys = values;
  }


  public float getOffsetZ() {
    return offsetZ;
  }


  public float[] xs, ys, zs;
  public float offsetX = 0, offsetY = 0, offsetZ = 0;
  public void setOffsetZ(float value) {
    offsetZ = value;
  }
}

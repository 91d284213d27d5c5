/*
 * A name paired with a color; toString returns only the name.
 */
package unnamed;

import java.awt.Color;

public class ColorOption {

  public String name;

  public Color color;

  public String toString() {
    return name;
  }

  public ColorOption(String name, Color color) {
    this.name = name;
    this.color= color;
  }

}

// Stand-in for Minecraft's TextFieldWidget.
package net.minecraft;

public class class_342 extends class_339 {
  private String text = "";
  private int maxLength = 32;

  public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
    super(message);
  }

  public String method_1882() {
    return text;
  }

  public void method_1852(String text) {
    this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
  }

  /**
   * Text already longer than the new limit is kept, where Minecraft cuts it.
   */
  public void method_1880(int maxLength) {
    this.maxLength = maxLength;
  }
}

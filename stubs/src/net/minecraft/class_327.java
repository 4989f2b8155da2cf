// Stand-in for Minecraft's TextRenderer: every character is
// 6 pixels wide.
package net.minecraft;

public class class_327 {
  private final class_5225 handler = new class_5225();

  public int method_27525(class_5348 text) {
    return method_1727(text.getString());
  }

  public int method_1727(String text) {
    return text.length() * 6;
  }

  public class_5225 method_27527() {
    return handler;
  }
}

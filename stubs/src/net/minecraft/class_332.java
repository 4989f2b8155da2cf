// Stand-in for Minecraft's DrawContext: it records the text and
// rectangles drawn, which the stand-in game prints.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
  public final List<String> drawn = new ArrayList<>();

  public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
    drawn.add(String.format("text %d,%d %s", x, y, text.getString()));
    return x + font.method_27525(text);
  }

  public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
    return method_51439(font, class_2561.method_43470(text), x, y, color, shadow);
  }

  public void method_25294(int x1, int y1, int x2, int y2, int color) {
    drawn.add(String.format("fill %d,%d %d,%d #%06X", x1, y1, x2, y2, color & 0xFFFFFF));
  }
}

// Stand-in for Minecraft's TextHandler: wraps at spaces,
// or inside a word longer than the line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5225 {
  public List<class_5348> method_27495(class_5348 text, int maxWidth, class_2583 style) {
    int perLine = Math.max(1, maxWidth / 6);
    List<class_5348> lines = new ArrayList<>();
    String rest = text.getString();
    while (rest.length() > perLine) {
      int cut = rest.lastIndexOf(' ', perLine);
      cut = cut <= 0 ? perLine : cut;
      String line = rest.substring(0, cut);
      lines.add(() -> line);
      rest = rest.substring(cut).stripLeading();
    }
    String last = rest;
    lines.add(() -> last);
    return lines;
  }
}

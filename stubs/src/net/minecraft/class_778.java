// Stand-in for Minecraft's BlockModelRenderer: it logs each
// model drawn, with the pose's matrix, to the frame the stand-in game prints.
package net.minecraft;

import org.joml.Matrix4f;

public class class_778 {
  public void method_3367(class_4587.class_4665 entry, class_4588 consumer, class_2680 state, class_1087 model,
      float red, float green, float blue, int light, int overlay) {
    class_310.method_1551().frame.add("model " + model.id() + " " + matrix(entry.method_23761()));
  }

  static String matrix(Matrix4f m) {
    float[] v = m.get(new float[16]);
    StringBuilder s = new StringBuilder("[");
    for (int row = 0; row < 3; row++) {
      for (int col = 0; col < 4; col++) s.append(String.format(java.util.Locale.ROOT, "%.2f", v[col * 4 + row] + 0f)).append(col < 3 ? " " : row < 2 ? "; " : "]");
    }
    return s.toString().replace("-0.00", "0.00");
  }
}

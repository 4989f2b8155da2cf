// Stand-in for Minecraft's WorldRenderer: it logs each
// outline drawn.
package net.minecraft;

public class class_761 {
  public static void method_22982(class_4587 matrices, class_4588 consumer, class_238 box, float red, float green, float blue, float alpha) {
    class_310.method_1551().frame.add("outline " + box);
  }
}

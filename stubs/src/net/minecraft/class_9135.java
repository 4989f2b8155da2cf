// Stand-in for Minecraft's PacketCodecs.
package net.minecraft;

public final class class_9135 {
  public static final class_9139<class_2540, Integer> field_48550 = class_9139.method_56437(class_2540::method_10804, class_2540::method_10816);
  private class_9135() {}
}

// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public class class_2338 extends class_2382 {
  public static final class_9139<class_2540, class_2338> field_48404 =
      class_9139.method_56437(class_2540::method_10807, class_2540::method_10811);

  public class_2338(int x, int y, int z) {
    super(x, y, z);
  }

  public class_2338 method_10093(class_2350 direction) {
    return new class_2338(method_10263() + direction.x, method_10264() + direction.y, method_10260() + direction.z);
  }

  public class_243 method_46558() {
    return new class_243(method_10263() + 0.5, method_10264() + 0.5, method_10260() + 0.5);
  }

  public static class_2338 method_49638(class_243 pos) {
    return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
  }
}

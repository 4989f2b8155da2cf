// Stand-in for Minecraft's EntityType.
package net.minecraft;

public final class class_1299<T extends class_1297> {
  private final class_4049<T> factory;

  private class_1299(class_4049<T> factory) {
    this.factory = factory;
  }

  public T method_5883(class_1937 world) {
    return factory.create(this, world);
  }

  @FunctionalInterface
  public interface class_4049<T extends class_1297> {
    T create(class_1299<T> type, class_1937 world);
  }

  public static final class class_1300<T extends class_1297> {
    private final class_4049<T> factory;

    private class_1300(class_4049<T> factory) {
      this.factory = factory;
    }

    /**
     * The spawn group is ignored here, whereas Minecraft's builder stores it for the type.
     */
    public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
      return new class_1300<>(factory);
    }

    public class_1299<T> method_5905(String id) {
      return new class_1299<>(factory);
    }
  }
}

// Stand-in for Minecraft's Registries.
package net.minecraft;

public final class class_7923 {
  public static final class_7922<class_1792> field_41178 = new class_7922<>();
  public static final class_7922<class_2248> field_41175 = new class_7922<>();
  public static final class_2378<class_2591<?>> field_41181 = new class_2378<>();
  public static final class_7922<class_1299<?>> field_41177 = new class_7922<>();
  public static final class_2378<class_3917<?>> field_41187 = new class_2378<>();
  public static final class_2378<class_1865<?>> field_41189 = new class_2378<>();
  public static final class_2378<class_9331<?>> field_49658 = new class_2378<>();

  private class_7923() {}
}

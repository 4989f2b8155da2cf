// Stand-in for Minecraft's EnumProperty.
package net.minecraft;

import java.util.List;

public class class_2754<T extends Enum<T> & class_3542> extends class_2769<T> {
  private final List<T> values;

  protected class_2754(String name, List<T> values) {
    super(name);
    this.values = values;
  }

  /**
   * Unlike Minecraft, this stub does not reject values that share a name.
   */
  @SafeVarargs
  public static <T extends Enum<T> & class_3542> class_2754<T> method_11849(String name, Class<T> type, T... values) {
    return new class_2754<>(name, values.length == 0 ? List.of(type.getEnumConstants()) : List.of(values));
  }

  @Override public List<T> values() {
    return values;
  }
}

// Stand-in for Minecraft's BlockState: a block and its
// property values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
  private final class_2248 block;
  private final Map<class_2769<?>, Comparable<?>> values;

  class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
    this.block = block;
    this.values = values;
  }

  public class_2248 method_26204() {
    return block;
  }

  public boolean method_28498(class_2769<?> property) {
    return values.containsKey(property);
  }

  @SuppressWarnings("unchecked")
  public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
    if (!values.containsKey(property)) throw new IllegalArgumentException("no property " + property + " on " + this);
    return (T) values.get(property);
  }

  /**
   * The value is not checked against the property's allowed values, and each call builds a new
   * state; Minecraft throws on a disallowed value and returns a shared, precomputed state.
   */
  public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
    if (!values.containsKey(property)) throw new IllegalArgumentException("no property " + property + " on " + this);
    Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
    changed.put(property, value);
    return new class_2680(block, changed);
  }

  @Override public boolean equals(Object o) {
    return o instanceof class_2680 s && s.block == block && s.values.equals(values);
  }

  @Override public int hashCode() {
    return block.hashCode() * 31 + values.hashCode();
  }

  @Override public String toString() {
    StringBuilder s = new StringBuilder(String.valueOf(class_7923.field_41175.method_10221(block)));
    values.forEach((p, v) -> s.append(' ').append(p.method_11899()).append('=').append(v instanceof class_3542 e ? e.method_15434() : v));
    return s.toString();
  }
}

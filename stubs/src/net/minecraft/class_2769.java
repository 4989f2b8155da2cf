// Stand-in for Minecraft's state Property.
package net.minecraft;

import java.util.List;

/**
 * Properties compare by identity here, while Minecraft's compare by name and value type.
 */
public abstract class class_2769<T extends Comparable<T>> {
  private final String name;

  protected class_2769(String name) {
    this.name = name;
  }

  public String method_11899() {
    return name;
  }

  public abstract List<T> values();

  @Override public String toString() {
    return name;
  }
}

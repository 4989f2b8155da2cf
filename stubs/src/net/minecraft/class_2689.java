// Stand-in for Minecraft's StateManager.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2689<O, S> {
  public static final class class_2690<O, S> {
    final List<class_2769<?>> properties = new ArrayList<>();

    /**
     * Names are not validated and duplicates are not rejected, unlike Minecraft's builder.
     */
    public class_2690<O, S> method_11667(class_2769<?>... added) {
      properties.addAll(List.of(added));
      return this;
    }
  }
}

// Stand-in for Minecraft's DefaultedList.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;

public class class_2371<E> extends ArrayList<E> {
  private class_2371() {
  }

  public static <E> class_2371<E> method_37434(int size) {
    return new class_2371<>();
  }

  /**
   * Lists made here can grow, while Minecraft's filled lists have a fixed size.
   */
  public static <E> class_2371<E> method_10213(int size, E fill) {
    class_2371<E> list = new class_2371<>();
    for (int i = 0; i < size; i++) list.add(fill);
    return list;
  }

  @SafeVarargs
  public static <E> class_2371<E> method_10212(E fill, E... values) {
    class_2371<E> list = new class_2371<>();
    list.addAll(Arrays.asList(values));
    return list;
  }
}

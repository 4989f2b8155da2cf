// Stand-in for Minecraft's CustomPayload.
package net.minecraft;

public interface class_8710 {
  class_9154<? extends class_8710> method_56479();

  /** A payload type's id. */
  final class class_9154<T extends class_8710> {
    public final class_2960 id;

    public class_9154(class_2960 id) {
      this.id = id;
    }

    @Override public String toString() {
      return id.toString();
    }
  }
}

// Stand-in for Minecraft's ContainerComponent: the stacks a container item holds.
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

public record class_9288(List<class_1799> stacks) {
  public static class_9288 method_57493(List<class_1799> stacks) {
    return new class_9288(List.copyOf(stacks));
  }

  public Stream<class_1799> method_57489() {
    return stacks.stream();
  }
}

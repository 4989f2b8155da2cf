// Stand-in for Minecraft's Item.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class class_1792 implements class_1935 {
  public class_1792(class_1793 settings) {
  }

  @Override public class_1792 method_8389() {
    return this;
  }

  public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
    return class_1271.method_22430(user.method_5998(hand));
  }

  public class_1269 method_7884(class_1838 context) {
    return class_1269.field_5811;
  }

  public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
  }

  public Optional<class_5632> method_32346(class_1799 stack) {
    return Optional.empty();
  }

  public class_1799 method_7854() {
    return new class_1799(this);
  }

  public String method_7876() {
    class_2960 id = class_7923.field_41178.method_10221(this);
    return "item." + id.method_12836() + "." + id.method_12832();
  }

  public class_2561 method_7864(class_1799 stack) {
    return class_2561.method_43471(method_7876());
  }

  public static class class_1793 {
    /**
     * The count is ignored in this stub, while Minecraft's settings store it as the item's maximum
     * stack size.
     */
    public class_1793 method_7889(int maxCount) {
      return this;
    }
  }

  /** What a tooltip is built in; the stand-in has nothing to hand on. */
  public interface class_9635 {
    class_9635 field_51353 = new class_9635() {};
  }
}

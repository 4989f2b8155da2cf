// Stand-in for Minecraft's MutableText. A translatable text
// shows its key followed by its arguments, as no language files are loaded.
package net.minecraft;

import java.util.Objects;

public final class class_5250 implements class_2561 {
  private final String text;
  private final boolean translatable;
  private class_2583 style = class_2583.field_24360;

  class_5250(String text, boolean translatable) {
    this.text = text;
    this.translatable = translatable;
  }

  public class_5250 method_10862(class_2583 style) {
    this.style = style;
    return this;
  }

  @Override public class_2583 method_10866() {
    return style;
  }

  @Override public String getString() {
    return text;
  }

  @Override public boolean equals(Object o) {
    return o instanceof class_5250 t && t.text.equals(text) && t.translatable == translatable;
  }

  @Override public int hashCode() {
    return Objects.hash(text, translatable);
  }

  @Override public String toString() {
    String s = style.toString();
    return s.isEmpty() ? text : text + " [" + s + "]";
  }
}

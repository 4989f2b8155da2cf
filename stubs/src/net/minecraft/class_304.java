// Stand-in for Minecraft's KeyBinding: pressed by the stand-in game's "key" action.
package net.minecraft;

public class class_304 {
  private final String name;
  private int presses;

  public class_304(String name, int code, String category) {
    this.name = name;
  }

  public String method_1431() {
    return name;
  }

  public void press() {
    presses++;
  }

  public boolean method_1436() {
    if (presses == 0) return false;
    presses--;
    return true;
  }
}

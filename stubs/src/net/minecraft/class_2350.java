// Stand-in for Minecraft's Direction.
package net.minecraft;

public enum class_2350 implements class_3542 {
  field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1), field_11035(0, 0, 1),
  field_11039(-1, 0, 0), field_11034(1, 0, 0);

  final int x;
  final int y;
  final int z;

  class_2350(int x, int y, int z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /** Yaw in degrees: south 0, west 90, north 180, east 270. */
  public float method_10144() {
    return switch (this) {
      case field_11035 -> 0f;
      case field_11039 -> 90f;
      case field_11043 -> 180f;
      case field_11034 -> 270f;
      // Up and down give 0 in this stub, whereas Minecraft's version gives 270 for them.
      default -> 0f;
    };
  }

  public class_2350 method_10153() {
    return switch (this) {
      case field_11033 -> field_11036;
      case field_11036 -> field_11033;
      case field_11043 -> field_11035;
      case field_11035 -> field_11043;
      case field_11039 -> field_11034;
      case field_11034 -> field_11039;
    };
  }

  @Override public String method_15434() {
    return new String[] {"down", "up", "north", "south", "west", "east"}[ordinal()];
  }
}

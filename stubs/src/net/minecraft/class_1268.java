// Stand-in for Minecraft's Hand (Minecraft is not served; see README).
package net.minecraft;

public enum class_1268 {
  field_5808, field_5810
}

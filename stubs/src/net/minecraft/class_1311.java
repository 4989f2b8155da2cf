// Stand-in for Minecraft's SpawnGroup (Minecraft is not served; see README).
package net.minecraft;

public enum class_1311 {
  field_17715
}

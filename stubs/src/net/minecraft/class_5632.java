// Stand-in for Minecraft's TooltipData (Minecraft is not served; see README).
package net.minecraft;

public interface class_5632 {
}

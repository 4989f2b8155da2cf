// Stand-in for Minecraft's Element (Minecraft is not served; see README).
package net.minecraft;

public interface class_364 {
}

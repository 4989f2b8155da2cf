// Stand-in for Minecraft's RegistryKey (Minecraft is not served; see README).
package net.minecraft;

public record class_5321<T>(class_2960 id) {
}

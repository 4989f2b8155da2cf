// Stand-in for Minecraft's RegistryByteBuf (Minecraft is not served; see README).
package net.minecraft;

public class class_9129 extends class_2540 {
}

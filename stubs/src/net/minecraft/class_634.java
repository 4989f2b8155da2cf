// Stand-in for Minecraft's ClientPlayNetworkHandler (Minecraft is not served; see README).
package net.minecraft;

public class class_634 {
}

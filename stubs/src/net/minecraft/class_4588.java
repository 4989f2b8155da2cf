// Stand-in for Minecraft's VertexConsumer (Minecraft is not served; see README).
package net.minecraft;

public interface class_4588 {
}

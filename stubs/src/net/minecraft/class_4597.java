// Stand-in for Minecraft's VertexConsumerProvider (Minecraft is not served; see README).
package net.minecraft;

public interface class_4597 {
}

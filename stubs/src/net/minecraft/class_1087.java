// Stand-in for Minecraft's BakedModel: the model's id and
// whether it was found.
package net.minecraft;

public record class_1087(class_2960 id, boolean missing) {
}

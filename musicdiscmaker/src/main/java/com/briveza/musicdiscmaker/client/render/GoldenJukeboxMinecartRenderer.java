package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.entity.GoldenJukeboxMinecart;
import com.briveza.musicdiscmaker.register.ModBlocks;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/**
 * Draws the golden jukebox minecart: the cart with the jukebox sitting inside it.
 */
public class GoldenJukeboxMinecartRenderer extends class_897<GoldenJukeboxMinecart> {
    public GoldenJukeboxMinecartRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(GoldenJukeboxMinecart cart, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        // The jukebox sits in the cart's box, a little smaller than a block.
        matrices.method_46416(-0.375f, 0.1875f, -0.375f);
        matrices.method_22905(0.75f, 0.75f, 0.75f);
        DevicePartModels.draw(DevicePartModels.Part.CART_JUKEBOX, ModBlocks.GOLDEN_JUKEBOX.get().method_9564(),
                matrices, vertexConsumers, light, 0);
        matrices.method_22909();
    }
}

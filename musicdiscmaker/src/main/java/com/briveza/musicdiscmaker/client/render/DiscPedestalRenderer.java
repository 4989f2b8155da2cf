/*
 * Renders the pedestal's disc item above the block, and nothing when the slot is empty.
 */
package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.block.DiscPedestalBlockEntity;

import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_811;
import net.minecraft.class_827;

/**
 * Draws the pedestal's disc standing above it.
 */
public class DiscPedestalRenderer implements class_827<DiscPedestalBlockEntity> {
    public DiscPedestalRenderer(class_5614.class_5615 context) {
    }

    @Override
    public void method_3569(DiscPedestalBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
                            int light, int overlay) {
        // An empty stack skips all matrix work and item rendering.
        if (entity.disc().method_7960()) {
            return;
        }
        matrices.method_22903();
        // Centres the item on the block in x and z and lifts it a quarter block above the block's
        // top.
        matrices.method_46416(0.5f, 1.25f, 0.5f);
        // Uses the block's light and overlay and a fixed seed of 0, so the item renders the same
        // every frame.
        class_310.method_1551().method_1480().method_23178(entity.disc(), class_811.field_4319, light, overlay, matrices,
                vertexConsumers, entity.method_10997(), 0);
        matrices.method_22909();
    }
}

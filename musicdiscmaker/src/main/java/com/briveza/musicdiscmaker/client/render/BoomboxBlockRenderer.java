/*
 * Renders a placed boombox as two separately modelled parts, both posed by BoomboxHandle with the
 * same yaw taken from the block state. The handle's fall argument is 0 when BoomboxClientPlayback
 * lists the entity's id as playing and 1 otherwise. The client's playing set alone therefore
 * decides whether the handle is drawn up or dropped.
 */
package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.block.BoomboxBlockEntity;
import com.briveza.musicdiscmaker.client.audio.BoomboxClientPlayback;

import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

/**
 * Draws a placed boombox: its body turned to its facing, and its handle, up while it plays and
 * dropped while it is stopped.
 */
public class BoomboxBlockRenderer implements class_827<BoomboxBlockEntity> {
    /**
     * The context is unused; the models come from DevicePartModels.
     */
    public BoomboxBlockRenderer(class_5614.class_5615 context) {
    }

    @Override
    public void method_3569(BoomboxBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
                            int light, int overlay) {
        class_2680 state = entity.method_11010();
        float yaw = BoomboxHandle.yawOf(state);
        // The body always gets fall 0, so only the handle moves with playback.
        draw(DevicePartModels.Part.BOOMBOX_BODY, state, yaw, 0, matrices, vertexConsumers, light, overlay);
        draw(DevicePartModels.Part.BOOMBOX_HANDLE, state, yaw, BoomboxClientPlayback.isPlaying(entity.id()) ? 0 : 1,
                matrices, vertexConsumers, light, overlay);
    }

    private static void draw(DevicePartModels.Part part, class_2680 state, float yaw, float fall, class_4587 matrices,
                             class_4597 vertexConsumers, int light, int overlay) {
        // Each part is posed inside its own push and pop, so one part's transform does not leak
        // into the next part or into the caller's matrices.
        matrices.method_22903();
        BoomboxHandle.pose(matrices, yaw, fall);
        DevicePartModels.draw(part, state, matrices, vertexConsumers, light, overlay);
        matrices.method_22909();
    }
}

/*
 * Renders a speaker: first its body model in the caller's pose, then a horn model picked by the
 * block's FACE property. SpeakerHorn poses the horn from the FACE, FACING and HORN properties.
 * Because all three come from the block state, the horn changes whenever the block state does.
 */
package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.block.SpeakerBlock;
import com.briveza.musicdiscmaker.block.SpeakerBlockEntity;

import net.minecraft.class_2680;
import net.minecraft.class_2738;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

/**
 * Draws a speaker: its body, and its horn for the surface it is on, turned as the block says.
 */
public class SpeakerBlockRenderer implements class_827<SpeakerBlockEntity> {
    public SpeakerBlockRenderer(class_5614.class_5615 context) {
    }

    @Override
    public void method_3569(SpeakerBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
                            int light, int overlay) {
        class_2680 state = entity.method_11010();
        class_2738 face = state.method_11654(SpeakerBlock.FACE);
        // Drawn before the push, so the body uses the caller's pose as it is.
        DevicePartModels.draw(DevicePartModels.Part.SPEAKER_BODY, state, matrices, vertexConsumers, light, overlay);
        matrices.method_22903();
        // The horn's transform stays inside this push and pop, which leaves the matrices as they
        // came for whatever is drawn next.
        SpeakerHorn.poseBlock(matrices, face, state.method_11654(SpeakerBlock.FACING), state.method_11654(SpeakerBlock.HORN));
        DevicePartModels.draw(SpeakerHorn.model(face), state, matrices, vertexConsumers, light, overlay);
        matrices.method_22909();
    }
}

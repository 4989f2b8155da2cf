package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.block.SpeakerBlockEntity;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

public class SpeakerBlockRenderer implements class_827<SpeakerBlockEntity> {
    public SpeakerBlockRenderer(class_5614.class_5615 context) {
    }

    @Override
    public void method_3569(SpeakerBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
                            int light, int overlay) {
    }
}

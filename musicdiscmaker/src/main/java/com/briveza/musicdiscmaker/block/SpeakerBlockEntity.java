/*
 * Holds the position of the source a speaker is linked to. The position is null when there is
 * none.
 */
package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.register.ModBlockEntities;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * A speaker and the source it is linked to, or none.
 */
public class SpeakerBlockEntity extends class_2586 {
    /**
     * Null until a source is linked; setSource(null) unlinks it.
     */
    private class_2338 source;

    public SpeakerBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SPEAKER.get(), pos, state);
    }

    public class_2338 source() {
        return source;
    }

    public void setSource(class_2338 source) {
        this.source = source;
    }
}

package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.register.ModBlockEntities;

import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * A placed boombox: one album or disc, and the id its playback is known by.
 */
public class BoomboxBlockEntity extends class_2586 {
    private final class_1277 inventory = new class_1277(1);
    private UUID id = UUID.randomUUID();

    public BoomboxBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BOOMBOX.get(), pos, state);
    }

    public class_1277 inventory() {
        return inventory;
    }

    public UUID id() {
        return id;
    }
}

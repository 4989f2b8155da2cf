package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.register.ModBlockEntities;

import net.minecraft.class_1277;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * The disc maker: a blank disc goes into the input slot, the finished disc comes out of the output
 * slot. A URL being resolved is pending until its result arrives or it is cancelled.
 */
public class MusicDiscMakerBlockEntity extends class_2586 {
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;

    public enum Status { IDLE, RESOLVING, FAILED }

    private final class_1277 inventory = new class_1277(2);
    private String pendingUrl;
    private Status status = Status.IDLE;

    public MusicDiscMakerBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.MUSIC_DISC_MAKER.get(), pos, state);
    }

    public class_1277 inventory() {
        return inventory;
    }

    public String pendingUrl() {
        return pendingUrl;
    }

    public Status status() {
        return status;
    }

    public void setPending(String url, Status status) {
        this.pendingUrl = url;
        this.status = status;
    }
}

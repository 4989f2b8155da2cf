/*
 * Tells a client to stop a cart's track and forget it, so later syncs for that entity id do
 * nothing.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

public record GoldenCartStopPayload(int entityId) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10804(entityId);
    }

    public static GoldenCartStopPayload read(class_2540 b) {
        return new GoldenCartStopPayload(b.method_10816());
    }
}

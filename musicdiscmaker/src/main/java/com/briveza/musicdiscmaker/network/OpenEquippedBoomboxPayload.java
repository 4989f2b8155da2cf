/*
 * A message with no fields: write puts nothing on the buffer, and read builds a new instance
 * without reading anything.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

public record OpenEquippedBoomboxPayload() implements ModPayload {
    @Override
    public void write(class_2540 b) {
    }

    public static OpenEquippedBoomboxPayload read(class_2540 b) {
        return new OpenEquippedBoomboxPayload();
    }
}

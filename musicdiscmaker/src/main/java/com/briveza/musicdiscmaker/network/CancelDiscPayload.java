/*
 * Asks the server to cancel the disc maker at pos. It acts only if the sender has that maker open.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;

public record CancelDiscPayload(class_2338 pos) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10807(pos);
    }

    public static CancelDiscPayload read(class_2540 b) {
        return new CancelDiscPayload(b.method_10811());
    }
}

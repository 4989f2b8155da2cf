/*
 * Sends a Play, Stop or Next press, which the server applies to the sender's open boombox menu
 * only.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

public record ControlBoomboxPayload(Action action) implements ModPayload {
    public enum Action { PLAY, STOP, NEXT }

    @Override
    public void write(class_2540 b) {
        b.method_10817(action);
    }

    public static ControlBoomboxPayload read(class_2540 b) {
        return new ControlBoomboxPayload(b.method_10818(Action.class));
    }
}

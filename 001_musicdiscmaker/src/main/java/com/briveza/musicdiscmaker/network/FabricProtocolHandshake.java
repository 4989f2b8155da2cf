package com.briveza.musicdiscmaker.network;

import net.minecraft.class_3222;

/**
 * Tells a joining player which protocol version the server speaks.
 */
public final class FabricProtocolHandshake {
    private FabricProtocolHandshake() {}

    public static void sendTo(class_3222 player) {
        ModNetwork.sendToPlayer(player, new VersionPayload(ModNetwork.PROTOCOL_VERSION));
    }
}

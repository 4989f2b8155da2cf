package com.briveza.musicdiscmaker.client.audio;

import com.briveza.musicdiscmaker.MusicDiscMaker;
import com.briveza.musicdiscmaker.network.ModNetwork;

/**
 * The client's protocol check: a server that speaks another protocol version gets no mod audio
 * until the client disconnects.
 */
public final class ClientPlaybackHandler {
    private static boolean protocolMismatch;

    private ClientPlaybackHandler() {}

    public static void onServerVersion(int protocol) {
        protocolMismatch = protocol != ModNetwork.PROTOCOL_VERSION;
        if (protocolMismatch) {
            MusicDiscMaker.LOGGER.warn("Server speaks protocol {}, this client {}: mod audio is off",
                    protocol, ModNetwork.PROTOCOL_VERSION);
        }
    }

    public static boolean isProtocolMismatch() {
        return protocolMismatch;
    }

    public static void resetProtocolMismatchOnDisconnect() {
        protocolMismatch = false;
    }
}

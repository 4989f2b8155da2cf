/*
 * A message holding a protocol number; write uses method_10804 and read uses method_10816, so both
 * ends must use this pair.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

public record VersionPayload(int protocol) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10804(protocol);
    }

    public static VersionPayload read(class_2540 b) {
        return new VersionPayload(b.method_10816());
    }
}

/*
 * One chunk of a local audio file, sent either way. index runs from 0 to count - 1. id is the
 * SHA-256 hex the joined file must match. name labels the disc made from it.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;

public record LocalAudioPayload(class_2338 pos, String id, String name, int index, int count, byte[] data) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10807(pos);
        b.method_10814(id);
        b.method_10814(name);
        b.method_10804(index);
        b.method_10804(count);
        b.method_10813(data);
    }

    public static LocalAudioPayload read(class_2540 b) {
        return new LocalAudioPayload(b.method_10811(), b.method_19772(), b.method_19772(), b.method_10816(), b.method_10816(), b.method_10795());
    }
}

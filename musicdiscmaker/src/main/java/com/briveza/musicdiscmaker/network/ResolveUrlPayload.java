/*
 * A message pairing a position with a URL string; write emits pos first and url second, and read
 * takes them back in the same order.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;

public record ResolveUrlPayload(class_2338 pos, String url) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10807(pos);
        b.method_10814(url);
    }

    public static ResolveUrlPayload read(class_2540 b) {
        return new ResolveUrlPayload(b.method_10811(), b.method_19772());
    }
}

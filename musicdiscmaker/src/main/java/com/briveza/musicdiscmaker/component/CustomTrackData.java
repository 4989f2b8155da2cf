/*
 * Value type for the track a disc carries, with two serialised forms. CODEC is for saved data,
 * with the fields url, title, author and duration_ms. STREAM_CODEC is for the network. isLocal
 * separates uploaded files from remote URLs by the local: prefix.
 */
package com.briveza.musicdiscmaker.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2540;
import net.minecraft.class_9139;

/**
 * The track a custom disc carries. A local upload's URL is {@code local:<sha-256 of the file>}.
 */
public record CustomTrackData(String url, String title, String author, long durationMs) {
    public static final String LOCAL_PREFIX = "local:";

    public static final Codec<CustomTrackData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("url").forGetter(CustomTrackData::url),
            Codec.STRING.fieldOf("title").forGetter(CustomTrackData::title),
            Codec.STRING.fieldOf("author").forGetter(CustomTrackData::author),
            Codec.LONG.fieldOf("duration_ms").forGetter(CustomTrackData::durationMs)
    ).apply(instance, CustomTrackData::new));

    /**
     * Writes the three strings, then the duration as a fixed 8-byte long. It reads them back in
     * the same order, which matches the constructor's argument order.
     */
    public static final class_9139<class_2540, CustomTrackData> STREAM_CODEC = class_9139.method_56437(
            (b, t) -> {
                b.method_10814(t.url());
                b.method_10814(t.title());
                b.method_10814(t.author());
                b.writeLong(t.durationMs());
            },
            b -> new CustomTrackData(b.method_19772(), b.method_19772(), b.method_19772(), b.readLong()));

    public boolean isLocal() {
        // A case-sensitive prefix test. The client strips this prefix to locate the local file.
        return url.startsWith(LOCAL_PREFIX);
    }
}

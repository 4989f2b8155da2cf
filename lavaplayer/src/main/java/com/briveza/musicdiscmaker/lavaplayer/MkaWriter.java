/*
 * Builds an entire Matroska audio file in memory and writes it in one call: an EBML header, then
 * one Segment holding Info, a single Opus track entry and Clusters of SimpleBlocks. Every element
 * is produced by el, which prefixes a payload with its id and a size vint. The writer therefore
 * nests byte arrays bottom-up, so each size is known before it is written. Packet timing comes
 * only from OpusPacket durations, summed in nanoseconds and rounded to whole milliseconds, the
 * unit set by the 1 ms timestamp scale.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

/**
 * Writes a complete single-track Opus Matroska file from already encoded packets. Timestamps are
 * kept at millisecond Cluster/Block granularity.
 */
final class MkaWriter {

    /**
     * The track is declared as 48 kHz mono both in the Audio element and in OpusHead.
     */
    static final int SAMPLE_RATE = 48000;
    static final int CHANNELS = 1;

    /**
     * A timestamp scale of 1 ms means Duration, Cluster timestamps and block timecodes are all in
     * milliseconds.
     */
    private static final long TIMESTAMP_SCALE_NS = 1_000_000L;
    /**
     * 80 ms, written as the track's SeekPreRoll in nanoseconds.
     */
    private static final long SEEK_PRE_ROLL_NS = 80_000_000L;
    /**
     * 3840 samples is 80 ms at 48000 Hz, stored as the OpusHead pre-skip.
     */
    private static final int PRE_SKIP_SAMPLES = 3840;
    /**
     * Limiting a cluster to 30 s of block offsets means every relative timecode is at most 30000,
     * which fits the signed 16-bit block field.
     */
    private static final long MAX_CLUSTER_MS = 30_000L;
    private static final byte[] MUXING_APP = "mdm-mka-writer".getBytes(StandardCharsets.UTF_8);

    /**
     * As in MatroskaTrackScanner, ids include their marker bits, and writeId emits them byte for
     * byte.
     */
    private static final long ID_EBML = 0x1A45DFA3L;
    private static final long ID_EBML_VERSION = 0x4286L;
    private static final long ID_EBML_READ_VERSION = 0x42F7L;
    private static final long ID_EBML_MAX_ID_LENGTH = 0x42F2L;
    private static final long ID_EBML_MAX_SIZE_LENGTH = 0x42F3L;
    private static final long ID_DOC_TYPE = 0x4282L;
    private static final long ID_DOC_TYPE_VERSION = 0x4287L;
    private static final long ID_DOC_TYPE_READ_VERSION = 0x4285L;

    private static final long ID_SEGMENT = 0x18538067L;
    private static final long ID_INFO = 0x1549A966L;
    private static final long ID_TIMESTAMP_SCALE = 0x2AD7B1L;
    private static final long ID_DURATION = 0x4489L;
    private static final long ID_MUXING_APP = 0x4D80L;
    private static final long ID_WRITING_APP = 0x5741L;

    private static final long ID_TRACKS = 0x1654AE6BL;
    private static final long ID_TRACK_ENTRY = 0xAEL;
    private static final long ID_TRACK_NUMBER = 0xD7L;
    private static final long ID_TRACK_UID = 0x73C5L;
    private static final long ID_TRACK_TYPE = 0x83L;
    private static final long ID_FLAG_ENABLED = 0xB9L;
    private static final long ID_FLAG_DEFAULT = 0x88L;
    private static final long ID_FLAG_FORCED = 0x55AAL;
    private static final long ID_FLAG_LACING = 0x9CL;
    private static final long ID_LANGUAGE = 0x22B59CL;
    private static final long ID_CODEC_ID = 0x86L;
    private static final long ID_CODEC_PRIVATE = 0x63A2L;
    private static final long ID_SEEK_PRE_ROLL = 0x56BBL;
    private static final long ID_AUDIO = 0xE1L;
    private static final long ID_SAMPLING_FREQUENCY = 0xB5L;
    private static final long ID_CHANNELS = 0x9FL;

    private static final long ID_CLUSTER = 0x1F43B675L;
    private static final long ID_TIMESTAMP = 0xE7L;
    private static final long ID_SIMPLE_BLOCK = 0xA3L;

    private MkaWriter() {
    }

    static void write(Path file, List<OpusPacket> packets) throws IOException {
        Objects.requireNonNull(file, "file");
        Files.write(file, document(packets));
    }

    static byte[] document(List<OpusPacket> packets) {
        // At least one packet is required; the OpusPacket constructor has already checked each
        // packet.
        if (packets == null || packets.isEmpty()) {
            throw new IllegalArgumentException("No Opus packets");
        }
        long totalNs = 0;
        for (OpusPacket packet : packets) {
            totalNs += packet.durationNs;
        }
        // For example, three 20 ms packets sum to 60_000_000 ns, which is written as the double
        // 60.0.
        double durationMs = totalNs / 1_000_000D;
        // The Segment wraps Info, Tracks and Clusters in that order, with its size taken from the
        // concatenated bytes.
        return cat(
                ebmlHeader(),
                el(ID_SEGMENT, cat(info(durationMs), tracks(), clusters(packets))));
    }

    private static byte[] ebmlHeader() {
        return el(ID_EBML, cat(
                uintEl(ID_EBML_VERSION, 1),
                uintEl(ID_EBML_READ_VERSION, 1),
                uintEl(ID_EBML_MAX_ID_LENGTH, 4),
                uintEl(ID_EBML_MAX_SIZE_LENGTH, 8),
                strEl(ID_DOC_TYPE, "matroska"),
                uintEl(ID_DOC_TYPE_VERSION, 4),
                uintEl(ID_DOC_TYPE_READ_VERSION, 2)));
    }

    private static byte[] info(double durationMs) {
        return el(ID_INFO, cat(
                uintEl(ID_TIMESTAMP_SCALE, TIMESTAMP_SCALE_NS),
                f64El(ID_DURATION, durationMs),
                utf8El(ID_MUXING_APP, MUXING_APP),
                utf8El(ID_WRITING_APP, MUXING_APP)));
    }

    private static byte[] tracks() {
        // Track number 1 matches the 0x81 written at the start of each SimpleBlock. Type 2 marks
        // audio, and lacing is off because every block carries one packet.
        byte[] entry = el(ID_TRACK_ENTRY, cat(
                uintEl(ID_TRACK_NUMBER, 1),
                uintEl(ID_TRACK_UID, 1),
                uintEl(ID_TRACK_TYPE, 2),
                uintEl(ID_FLAG_ENABLED, 1),
                uintEl(ID_FLAG_DEFAULT, 1),
                uintEl(ID_FLAG_FORCED, 0),
                uintEl(ID_FLAG_LACING, 0),
                strEl(ID_LANGUAGE, "und"),
                strEl(ID_CODEC_ID, "A_OPUS"),
                el(ID_CODEC_PRIVATE, opusHead()),
                uintEl(ID_SEEK_PRE_ROLL, SEEK_PRE_ROLL_NS),
                el(ID_AUDIO, cat(
                        f32El(ID_SAMPLING_FREQUENCY, SAMPLE_RATE),
                        uintEl(ID_CHANNELS, CHANNELS)))));
        return el(ID_TRACKS, entry);
    }

    private static byte[] opusHead() {
        // A 19-byte little-endian OpusHead: magic, version 1, channel count, pre-skip, input rate,
        // zero output gain and mapping family 0.
        return ByteBuffer.allocate(19)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put("OpusHead".getBytes(StandardCharsets.US_ASCII))
                .put((byte) 1)
                .put((byte) CHANNELS)
                .putShort((short) PRE_SKIP_SAMPLES)
                .putInt(SAMPLE_RATE)
                .putShort((short) 0)
                .put((byte) 0)
                .array();
    }

    private static byte[] clusters(List<OpusPacket> packets) {
        ByteArrayOutputStream clusters = new ByteArrayOutputStream();
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        long clusterStart = 0;
        long packetStartNs = 0;
        for (OpusPacket packet : packets) {
            // Start times round the running nanosecond total, so rounding error does not
            // accumulate. Packets of 20.5 ms start at 0, 21 and 41.
            long packetStart = Math.round(packetStartNs / 1_000_000D);
            // A new cluster opens once a packet starts more than 30000 ms after the current
            // cluster's start. The blocks.size() > 0 test stops an empty cluster from being
            // flushed.
            if (blocks.size() > 0 && packetStart - clusterStart > MAX_CLUSTER_MS) {
                writeCluster(clusters, clusterStart, blocks.toByteArray());
                blocks = new ByteArrayOutputStream();
            }
            // The first packet of each cluster sets the cluster's start, so that packet gets
            // relative timecode 0.
            if (blocks.size() == 0) {
                clusterStart = packetStart;
            }
            // For example, a cluster starting at 30020 and a packet at 45000 give 14980.
            int relative = (int) (packetStart - clusterStart);
            blocks.writeBytes(simpleBlock(relative, packet.data));
            packetStartNs += packet.durationNs;
        }
        // The last, possibly partial, cluster is flushed after the loop.
        writeCluster(clusters, clusterStart, blocks.toByteArray());
        return clusters.toByteArray();
    }

    private static void writeCluster(ByteArrayOutputStream out, long startMs, byte[] blocks) {
        out.writeBytes(el(ID_CLUSTER, cat(uintEl(ID_TIMESTAMP, startMs), blocks)));
    }

    private static byte[] simpleBlock(int relativeTimecode, byte[] packet) {
        ByteBuffer block = ByteBuffer.allocate(4 + packet.length);
        // 0x81 is track number 1 written as a one-byte vint.
        block.put((byte) 0x81);
        // The timecode is big-endian, which is ByteBuffer's default order.
        block.putShort((short) relativeTimecode);
        block.put((byte) 0x80); // one keyframe Opus packet
        block.put(packet);
        return el(ID_SIMPLE_BLOCK, block.array());
    }

    /**
     * The size is the payload length, so nested elements must be fully built first.
     */
    private static byte[] el(long id, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeId(out, id);
        writeVintSize(out, payload.length);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    /**
     * Writes the id big-endian in its minimal byte count, up to four bytes: 0xAE takes one byte
     * and 0x1A45DFA3 takes four.
     */
    private static void writeId(ByteArrayOutputStream out, long id) {
        int len = 1;
        while (len < 4 && (id >>> (8 * len)) != 0) {
            len++;
        }
        for (int i = len - 1; i >= 0; i--) {
            out.write((int) (id >>> (8 * i)) & 0xFF);
        }
    }

    private static void writeVintSize(ByteArrayOutputStream out, long value) {
        for (int len = 1; len <= 8; len++) {
            // Each length's largest value is kept one below all-ones, which EBML reserves for
            // unknown size.
            long max = (1L << (7 * len)) - 2L;
            if (value <= max) {
                // For example, 200 exceeds the 1-byte limit of 126, so it uses 2 bytes with the
                // marker 0x4000 ORed in, giving 0x40C8.
                long coded = value | (1L << (7 * len));
                for (int i = len - 1; i >= 0; i--) {
                    out.write((int) (coded >>> (8 * i)) & 0xFF);
                }
                return;
            }
        }
        throw new IllegalArgumentException("EBML element too large");
    }

    private static byte[] uintEl(long id, long value) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (int i = 7; i >= 0; i--) {
            // Writes the value big-endian with leading zero bytes dropped but keeps at least one
            // byte, so 0 gives 00 and 1_000_000 gives 0F 42 40.
            if ((value >>> (8 * i)) != 0 || i == 0 || payload.size() > 0) {
                payload.write((int) (value >>> (8 * i)) & 0xFF);
            }
        }
        return el(id, payload.toByteArray());
    }

    private static byte[] strEl(long id, String value) {
        return el(id, value.getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] utf8El(long id, byte[] value) {
        return el(id, value);
    }

    /**
     * Doubles and floats are written as big-endian IEEE 754 values, ByteBuffer's default order.
     */
    private static byte[] f64El(long id, double value) {
        return el(id, ByteBuffer.allocate(8).putDouble(value).array());
    }

    private static byte[] f32El(long id, float value) {
        return el(id, ByteBuffer.allocate(4).putFloat(value).array());
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * Construction rejects null or empty data and non-positive durations, so every block has a
     * payload and the running nanosecond start strictly increases.
     */
    record OpusPacket(byte[] data, long durationNs) {
        OpusPacket {
            if (data == null || data.length == 0 || durationNs <= 0) {
                throw new IllegalArgumentException("Invalid Opus packet");
            }
        }
    }
}

/*
 * Reads a whole local MP3 into memory, walks its frames back to back from the first sync after any
 * ID3v2 tags, and records each frame's byte offset. It requires every frame to keep the same
 * sample rate, channel count and samples per frame. It then checks that only ID3v1 or APE tags
 * follow the last frame, and looks in the first frame for a Xing/Info tag carrying encoder delay
 * and padding. The resulting index reports the audible duration with that gap removed. lavaSeekMs
 * turns an audible position into the milliseconds Lavaplayer's seek should receive, either
 * unchanged or through Lavaplayer's average-frame-size byte estimate.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import com.briveza.musicdiscmaker.lavaplayer.api.FailureReason;
import com.briveza.musicdiscmaker.lavaplayer.api.ResolveException;
import com.sedmelluq.discord.lavaplayer.natives.mp3.Mp3Decoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Indexes the frames of a local MP3 so its audible duration, taken from the LAME or FFmpeg gapless metadata, can be
 * mapped onto the seek positions Lavaplayer uses for the same file.
 */
final class LocalMp3Index {

    private static final int HEADER_BYTES = 4;
    /**
     * Bounds the search for the first frame sync to this many bytes past the ID3v2 tags, so a file
     * with no audio near its start is rejected without scanning the whole body.
     */
    private static final int MAX_FRAME_SYNC_SCAN = 2048;
    private static final int XING_REQUIRED_FLAGS = 7; // frames, bytes and table of contents
    /**
     * Used only for Lavaplayer-side timing in lavaSeekMs, independent of the file's own
     * samplesPerFrame.
     */
    private static final long LAVA_SAMPLES_PER_FRAME = 1152L;
    private static final int ID3V1_BYTES = 128;

    /**
     * Byte offsets of every complete frame in file order; entry 0 is the first frame, which may be
     * the Xing/Info metadata frame rather than audio.
     */
    private final long[] offsets;
    /**
     * 1 when the first frame is a Xing/Info metadata frame, otherwise 0; audio frames begin at
     * this index in offsets.
     */
    private final int audioStartIndex;
    private final int audioFrameCount;
    private final int sampleRate;
    private final long samplesPerFrame;
    private final long encoderDelay;
    private final long encoderPadding;
    private final double lavaAverageFrameSize;
    private final boolean lavaRecognizesXing;
    private final long durationMs;

    private LocalMp3Index(long[] offsets, int audioStartIndex, int sampleRate, long samplesPerFrame, long encoderDelay,
                          long encoderPadding, double lavaAverageFrameSize, boolean lavaRecognizesXing) {
        this.offsets = offsets;
        this.audioStartIndex = audioStartIndex;
        this.audioFrameCount = offsets.length - audioStartIndex;
        this.sampleRate = sampleRate;
        this.samplesPerFrame = samplesPerFrame;
        this.encoderDelay = encoderDelay;
        this.encoderPadding = encoderPadding;
        this.lavaAverageFrameSize = lavaAverageFrameSize;
        this.lavaRecognizesXing = lavaRecognizesXing;
        // multiplyExact throws instead of wrapping. Example: 1000 audio frames × 1152 = 1,152,000
        // samples; with delay 576 and padding 1000 that leaves 1,150,424 audible samples, which at
        // 44100 Hz round to 26087 ms.
        long encodedSamples = Math.multiplyExact(audioFrameCount, samplesPerFrame);
        // Clamped at zero so a gap larger than the encoded audio never yields a negative duration.
        long audibleSamples = Math.max(0, encodedSamples - encoderDelay - encoderPadding);
        this.durationMs = Math.round(audibleSamples * 1000.0 / sampleRate);
    }

    static LocalMp3Index read(Path path) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(path);
        } catch (IOException exception) {
            throw new ResolveException(FailureReason.UNKNOWN, "could not inspect the local MP3 frames");
        }

        int firstFrame = firstFrame(bytes);
        if (firstFrame < 0) {
            throw new ResolveException(FailureReason.UNKNOWN, "the local file does not contain MP3 frames");
        }

        long[] offsets = new long[256];
        int frameCount = 0;
        int offset = firstFrame;
        int sampleRate = -1;
        int channelCount = -1;
        long samplesPerFrame = -1;

        // The walk stops at the first position that is not a valid header, which is where any
        // trailer should begin; offset then points just past the last complete frame.
        while (offset + HEADER_BYTES <= bytes.length && isFrameHeader(bytes, offset)) {
            int frameSize = Mp3Decoder.getFrameSize(bytes, offset);
            int frameSampleRate = Mp3Decoder.getFrameSampleRate(bytes, offset);
            int frameChannels = Mp3Decoder.getFrameChannelCount(bytes, offset);
            long frameSamples = Mp3Decoder.getSamplesPerFrame(bytes, offset);
            // A frame that runs past the end or reports impossible values ends the walk instead of
            // failing, leaving the trailer check to judge the remaining bytes.
            if (frameSize <= HEADER_BYTES || offset + frameSize > bytes.length
                    || frameSampleRate <= 0 || frameChannels <= 0 || frameSamples <= 0) {
                break;
            }
            // The first frame fixes the format, because durations and seek positions below assume
            // every frame holds the same number of samples at the same rate.
            if (sampleRate < 0) {
                sampleRate = frameSampleRate;
                channelCount = frameChannels;
                samplesPerFrame = frameSamples;
            } else if (sampleRate != frameSampleRate
                    || channelCount != frameChannels || samplesPerFrame != frameSamples) {
                throw new ResolveException(FailureReason.UNKNOWN, "the local MP3 changes format between frames");
            }
            if (frameCount == offsets.length) {
                offsets = Arrays.copyOf(offsets, offsets.length * 2);
            }
            offsets[frameCount++] = offset;
            offset += frameSize;
        }

        if (frameCount == 0) {
            throw new ResolveException(FailureReason.UNKNOWN, "the local file does not contain complete MP3 frames");
        }
        // Only ID3v1 and APE tags may follow the last complete frame; anything else means a truncated or damaged file.
        if (!isSupportedTrailer(bytes, offset)) {
            throw new ResolveException(
                    FailureReason.UNKNOWN, "the local MP3 is truncated or has unsupported trailing data");
        }
        // The sample count passed here leaves out the first frame, so a Xing frame count is
        // compared against the frames after the metadata frame.
        Gapless gapless = gapless(bytes, firstFrame, samplesPerFrame * Math.max(0, frameCount - 1L));
        int audioStartIndex = gapless.metadataFrame() ? 1 : 0;
        // A file whose only frame is the metadata frame has no audio.
        if (frameCount <= audioStartIndex) {
            throw new ResolveException(FailureReason.UNKNOWN, "the local MP3 does not contain an audio frame");
        }
        return new LocalMp3Index(Arrays.copyOf(offsets, frameCount), audioStartIndex, sampleRate, samplesPerFrame,
                gapless.delay(), gapless.padding(), Mp3Decoder.getAverageFrameSize(bytes, firstFrame),
                gapless.lavaRecognizesXing());
    }

    long durationMs() {
        return durationMs;
    }

    /**
     * Positions at or below zero, or a duration of at most 1 ms, map to 0; all others are first
     * clamped to durationMs - 1 so the seek lands inside the last audio.
     */
    long lavaSeekMs(long audibleMs) {
        if (audibleMs <= 0 || durationMs <= 1) {
            return 0L;
        }
        long clampedMs = Math.min(audibleMs, durationMs - 1);
        if (lavaRecognizesXing) {
            // In the Xing case the audible position is returned unchanged, capped just below the
            // length of the audio frames at 1152 samples each; 1000 frames at 44100 Hz give 26122
            // ms, so the cap is 26121.
            long lavaDurationMs = (long) (audioFrameCount * LAVA_SAMPLES_PER_FRAME * 1000.0 / sampleRate);
            return Math.min(clampedMs, Math.max(0L, lavaDurationMs - 1));
        }
        // Otherwise the encoder delay is added back to find the sample in the encoded stream.
        // Example: 10000 ms at 44100 Hz with delay 576 gives sample 441576, which is frame 383 of
        // 1152 samples and 360 samples into it.
        long targetSample = Math.min(samplesPerFrame * audioFrameCount - 1,
                encoderDelay + Math.round((double) clampedMs * sampleRate / 1000.0));
        int targetFrame = (int) Math.min(audioFrameCount - 1, targetSample / samplesPerFrame);
        long withinFrameSamples = targetSample - targetFrame * samplesPerFrame;
        // Distance from the very first frame, metadata frame included, to the start of the target
        // audio frame.
        long targetBytes = offsets[audioStartIndex + targetFrame] - offsets[0];
        // Map the byte distance onto Lavaplayer's average-frame-size estimate and stay inside that estimated frame.
        long estimatedFrame = Math.max(0, (long) Math.floor((targetBytes + 8.0) / lavaAverageFrameSize));
        // Both frame boundaries are rounded up to whole milliseconds and the result is capped at
        // nextFrameMs - 1, so a large within-frame offset never spills into the next estimated
        // frame.
        long estimatedFrameMs = ceilDiv(estimatedFrame * LAVA_SAMPLES_PER_FRAME * 1000L, sampleRate);
        long nextFrameMs = ceilDiv((estimatedFrame + 1) * LAVA_SAMPLES_PER_FRAME * 1000L, sampleRate);
        long withinMs = withinFrameSamples * 1000L / sampleRate;
        return Math.min(estimatedFrameMs + withinMs, nextFrameMs - 1);
    }

    private record Gapless(boolean metadataFrame, boolean lavaRecognizesXing, long delay, long padding) {
    }

    /**
     * Steps one byte at a time from the end of the ID3v2 tags and accepts the first header whose
     * whole frame fits in the file; returns -1 if none is found within the scan limit.
     */
    private static int firstFrame(byte[] bytes) {
        int offset = skipId3v2(bytes);
        int limit = Math.min(bytes.length - HEADER_BYTES, offset + MAX_FRAME_SYNC_SCAN);
        while (offset <= limit) {
            if (isFrameHeader(bytes, offset)) {
                int frameSize = Mp3Decoder.getFrameSize(bytes, offset);
                if (frameSize > HEADER_BYTES && offset + frameSize <= bytes.length) {
                    return offset;
                }
            }
            offset++;
        }
        return -1;
    }

    private static boolean isFrameHeader(byte[] bytes, int offset) {
        return Mp3Decoder.hasFrameSync(bytes, offset)
                && !Mp3Decoder.isUnsupportedVersion(bytes, offset)
                && Mp3Decoder.isValidFrame(bytes, offset);
    }

    /**
     * Skips up to three consecutive ID3v2 tags; a tag claiming more bytes than the file holds
     * yields bytes.length, so firstFrame then finds nothing.
     */
    private static int skipId3v2(byte[] bytes) {
        int offset = 0;
        for (int headers = 0; headers < 3 && offset + 10 <= bytes.length; headers++) {
            if (bytes[offset] != 'I' || bytes[offset + 1] != 'D' || bytes[offset + 2] != '3') {
                break;
            }
            // The size is a synchsafe integer of four 7-bit groups, so any size byte with its top
            // bit set, or a version byte of 0xff, rejects the file.
            if ((bytes[offset + 3] & 0xff) == 0xff || (bytes[offset + 4] & 0xff) == 0xff
                    || (bytes[offset + 6] & 0x80) != 0 || (bytes[offset + 7] & 0x80) != 0
                    || (bytes[offset + 8] & 0x80) != 0 || (bytes[offset + 9] & 0x80) != 0) {
                throw new ResolveException(FailureReason.UNKNOWN, "the local MP3 has a malformed ID3 header");
            }
            // Example: size bytes 00 00 02 01 give (2 << 7) | 1 = 257, so the next tag or frame
            // starts 10 + 257 = 267 bytes later, plus 10 more when the footer flag is set.
            int tagSize = ((bytes[offset + 6] & 0x7f) << 21) | ((bytes[offset + 7] & 0x7f) << 14)
                    | ((bytes[offset + 8] & 0x7f) << 7) | (bytes[offset + 9] & 0x7f);
            boolean hasFooter = (bytes[offset + 5] & 0x10) != 0;
            long nextOffset = offset + 10L + tagSize + (hasFooter ? 10L : 0L);
            if (nextOffset > bytes.length) {
                return bytes.length;
            }
            offset = (int) nextOffset;
        }
        return offset;
    }

    /**
     * Accepts nothing after the frames, an ID3v1 tag in the last 128 bytes, an APE tag, or an APE
     * tag followed by ID3v1; the tags must start exactly at trailerOffset or the file is rejected.
     */
    private static boolean isSupportedTrailer(byte[] bytes, int trailerOffset) {
        if (trailerOffset == bytes.length) {
            return true;
        }
        int trailerEnd = bytes.length;
        if (trailerEnd - trailerOffset >= ID3V1_BYTES && ascii(bytes, trailerEnd - ID3V1_BYTES, "TAG")) {
            trailerEnd -= ID3V1_BYTES;
        }
        if (trailerOffset == trailerEnd) {
            return true;
        }
        if (trailerEnd - trailerOffset < 32 || !ascii(bytes, trailerEnd - 32, "APETAGEX")) {
            return false;
        }
        // The size field sits 12 bytes into the 32-byte APE footer and is little-endian.
        long apeSize = uint32Le(bytes, trailerEnd - 20);
        // The declared APE size excludes an optional 32-byte header in front of the items.
        if (apeSize < 32 || apeSize > trailerEnd - trailerOffset) {
            return false;
        }
        long apeStart = trailerEnd - apeSize;
        boolean hasHeader = apeStart - 32 >= trailerOffset && ascii(bytes, (int) (apeStart - 32), "APETAGEX");
        // With an APE header the tag spans from 32 bytes before the items; either way it must
        // start exactly at the end of the last frame.
        return hasHeader ? apeStart - 32 == trailerOffset : apeStart == trailerOffset;
    }

    /**
     * Finds the Xing/Info tag just after the first frame's side information, checks any declared
     * frame count against the scanned frames, and reads the delay and padding from a LAME or Lavc
     * encoder block.
     */
    private static Gapless gapless(byte[] bytes, int offset, long audioSamples) {
        int version = (bytes[offset + 1] >>> 3) & 0x03;
        boolean mono = ((bytes[offset + 3] >>> 6) & 0x03) == 0x03;
        boolean hasCrc = (bytes[offset + 1] & 0x01) == 0;
        // Side information is 32 or 17 bytes for MPEG-1 stereo or mono and 17 or 9 for the lower
        // MPEG versions.
        int sideInfo = version == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17);
        int marker = offset + HEADER_BYTES + (hasCrc ? 2 : 0) + sideInfo;
        int frameEnd = offset + Mp3Decoder.getFrameSize(bytes, offset);
        boolean xing = ascii(bytes, marker, "Xing");
        boolean info = ascii(bytes, marker, "Info");
        // Without a Xing/Info tag the first frame is counted as audio and no gap is removed.
        if (marker + 8 > frameEnd || !(xing || info)) {
            return new Gapless(false, false, 0, 0);
        }

        int flags = int32(bytes, marker + 4);
        if ((flags & 1) != 0) {
            if (marker + 12 > frameEnd) {
                throw new ResolveException(FailureReason.UNKNOWN, "incomplete MP3 frame count");
            }
            long declaredFrames = Integer.toUnsignedLong(int32(bytes, marker + 8));
            long scannedFrames = audioSamples / Mp3Decoder.getSamplesPerFrame(bytes, offset);
            // A zero or mismatched declared frame count rejects the file instead of trusting
            // either number.
            if (declaredFrames == 0 || declaredFrames != scannedFrames) {
                throw new ResolveException(FailureReason.UNKNOWN, "inconsistent MP3 frame count");
            }
        }
        boolean hasRequiredFields = (flags & XING_REQUIRED_FLAGS) == XING_REQUIRED_FLAGS;
        // 36 bytes is the 4-byte header plus 32 bytes of MPEG-1 stereo side information with no
        // CRC; only that layout, a Xing rather than Info name and all three required fields set
        // this flag.
        boolean lavaRecognizesXing = marker - offset == 36 && xing && hasRequiredFields;

        // The cursor skips each optional field whose flag bit is set, landing on the encoder info
        // block.
        int cursor = marker + 8; // marker and Xing flags
        if ((flags & 1) != 0) {
            cursor += 4; // frame count consumed above
        }
        if ((flags & 2) != 0) {
            cursor += 4; // compressed stream size
        }
        if ((flags & 4) != 0) {
            cursor += 100; // seek table
        }
        if ((flags & 8) != 0) {
            cursor += 4; // encoder quality indicator
        }

        int encoderInfo = cursor;
        int gaplessOffset = cursor + 21; // delay and padding start 21 bytes into the encoder info
        if (!hasRequiredFields || encoderInfo + 9 > frameEnd
                || !(ascii(bytes, encoderInfo, "LAME") || ascii(bytes, encoderInfo, "Lavc"))
                || gaplessOffset + 3 > frameEnd) {
            // The metadata frame is still skipped as audio even when no usable delay or padding is
            // present.
            return new Gapless(true, lavaRecognizesXing, 0, 0);
        }

        // Delay is the first 12 bits of three bytes and padding the last 12; bytes 0x24 0x02 0x40
        // give delay 0x240 = 576 and padding 0x240 = 576.
        long delay = ((bytes[gaplessOffset] & 0xffL) << 4) | ((bytes[gaplessOffset + 1] & 0xf0L) >>> 4);
        long padding = ((bytes[gaplessOffset + 1] & 0x0fL) << 8) | (bytes[gaplessOffset + 2] & 0xffL);
        // Values that would leave no audible sample are dropped and the full encoded length is
        // kept.
        if (delay + padding >= audioSamples) {
            return new Gapless(true, lavaRecognizesXing, 0, 0);
        }
        return new Gapless(true, lavaRecognizesXing, delay, padding);
    }

    /**
     * Returns false rather than reading past the array when the text would not fit.
     */
    private static boolean ascii(byte[] bytes, int offset, String value) {
        if (offset + value.length() > bytes.length) {
            return false;
        }
        for (int index = 0; index < value.length(); index++) {
            if ((char) bytes[offset + index] != value.charAt(index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Big-endian 32-bit read used for Xing fields; callers convert it to unsigned where needed.
     */
    private static int int32(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    private static long uint32Le(byte[] bytes, int offset) {
        return (bytes[offset] & 0xffL) | ((bytes[offset + 1] & 0xffL) << 8)
                | ((bytes[offset + 2] & 0xffL) << 16) | ((bytes[offset + 3] & 0xffL) << 24);
    }

    /**
     * Rounds up for non-negative numerators; ceilDiv(1152000, 44100) = 1 + 1151999 / 44100 = 27.
     */
    private static long ceilDiv(long numerator, long denominator) {
        return numerator == 0 ? 0 : 1 + (numerator - 1) / denominator;
    }
}

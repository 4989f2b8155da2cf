/*
 * Converts a local audio file into an Opus file with bounded size and duration, and returns the
 * track info read back from that file. run checks the input and output paths and creates a temp
 * file beside the output. It then gets a PCM producer from the player, or from a direct decoder
 * when the player refuses the file, and encodes it in 20 ms frames while keeping an estimate of
 * the output size. MkaWriter writes the packets, verify proves the file decodes and seeks, and
 * publish gives it the output name without replacing anything already there. The encoder rate
 * comes from the declared duration, and a retry at the lower rate runs when the byte limit cuts
 * the track more than a second short.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import com.briveza.musicdiscmaker.lavaplayer.api.FailureReason;
import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;
import com.briveza.musicdiscmaker.lavaplayer.api.PlaybackFault;
import com.briveza.musicdiscmaker.lavaplayer.api.ResolveException;
import com.briveza.musicdiscmaker.lavaplayer.api.TrackInfo;
import com.sedmelluq.discord.lavaplayer.natives.opus.OpusEncoder;
import com.sedmelluq.discord.lavaplayer.track.AudioItem;
import com.sedmelluq.discord.lavaplayer.track.AudioReference;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-pass state lives in an Accumulator created for each pass, so the instance fields stay fixed
 * after construction.
 */
final class LocalFileNormalizer {
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalFileNormalizer.class);

    /**
     * Default cap on the published file, 32 MiB; the packet estimate in addFrame and the check in
     * verify both use it.
     */
    static final long MAX_OUTPUT_BYTES = 32 * 1024 * 1024;
    /**
     * Declared durations above two hours are rejected in run before any encoding starts.
     */
    static final long MAX_DECLARED_DURATION_MS = 2 * 60 * 60 * 1000L;
    /**
     * Default cap on encoded audio, two hours in nanoseconds; addFrame refuses a frame that would
     * pass it, and verify converts it to milliseconds.
     */
    static final long MAX_OUTPUT_DURATION_NS = 2 * 60 * 60 * 1_000_000_000L;
    /**
     * Inputs larger than 2 GiB are refused before decoding.
     */
    static final long MAX_INPUT_BYTES = 2_147_483_648L;

    private static final int INPUT_RATE = 48_000;
    /**
     * The source is consumed as 20 ms blocks of 16-bit samples at 48 kHz: 960 samples, 1920 bytes,
     * 20,000,000 ns. remainingNs uses the same values to convert drained bytes into time.
     */
    private static final int FRAME_INPUT_SAMPLES = 960;
    private static final int FRAME_BYTES = FRAME_INPUT_SAMPLES * 2;
    private static final long FRAME_NS = 20_000_000L;
    static final int DEFAULT_ENCODER_RATE = 48_000;
    /**
     * rateFor falls back to this rate and encodeWithinLimits retries at it; any rate other than
     * the default sends frames through the decimator.
     */
    static final int MIN_ENCODER_RATE = 24_000;
    static final int OPUS_COMPLEXITY = 10;
    /**
     * rateFor compares this against the bitrate that the byte budget allows for the declared
     * duration.
     */
    static final int MEASURED_BPS_48K = 52_000;
    static final int MEASURED_BPS_24K = 28_000;
    /**
     * A stopped pass counts as short only when more than this much audio remained; 50 frames come
     * to exactly one second, so 51 are needed.
     */
    static final long SIGNIFICANT_REMAINING_NS = 1_000_000_000L;
    /**
     * Estimate terms: rateFor holds back 5% of the cap, every estimate starts at 512 bytes, each
     * packet adds 8 bytes, each 30-second cluster adds 16, and rateFor subtracts 3200 bit/s for
     * the container.
     */
    private static final long OUTPUT_HEADROOM_PERCENT = 5;
    private static final long ESTIMATE_FIXED_BYTES = 512;
    static final long ESTIMATE_PER_PACKET = 8;
    private static final long ESTIMATE_PER_CLUSTER = 16;
    static final long CONTAINER_BPS = 3200;

    private final MusicLoaderImpl loader;
    private final long maxOutputBytes;
    private final long maxDurationNs;
    /**
     * Builds an encoder for a given sample rate; it is called once per encode pass.
     */
    private final IntFunction<OpusEncoder> encoderFactory;
    /**
     * Runs just before the output name is created.
     */
    private final Runnable beforePublish;
    private final Linker linker;
    private final Deleter deleter;

    /**
     * Why a pass ended: the source ran out, the next packet would break the byte estimate, or the
     * next frame would pass the duration cap.
     */
    enum StopReason { END_OF_INPUT, OUTPUT_BYTES, DURATION }

    /** Outcome of one encode pass; {@code remainingNs} is 0 when the input definitely ended by it. */
    record Pass(List<MkaWriter.OpusPacket> packets, long encodedNs, long estimate, long remainingNs,
                StopReason stop) {
        /**
         * True only for a limit stop with more than a second of audio still unread; an
         * END_OF_INPUT pass carries 0 remaining anyway.
         */
        boolean isShort() {
            return stop != StopReason.END_OF_INPUT && remainingNs > SIGNIFICANT_REMAINING_NS;
        }
    }

    /**
     * Mutable totals of one pass: the packets so far, the byte estimate seeded with the fixed
     * overhead, and the encoded time, which is also the start time of the next packet.
     */
    private static final class Accumulator {
        final List<MkaWriter.OpusPacket> packets = new ArrayList<>();
        long estimate = ESTIMATE_FIXED_BYTES;
        long packetNs;
    }

    /** Publishes {@code existing} under the name {@code link} without replacing an existing file. */
    @FunctionalInterface
    interface Linker { void link(Path link, Path existing) throws IOException; }

    /** Deletes a temp file. */
    @FunctionalInterface
    interface Deleter { void delete(Path path) throws IOException; }

    /**
     * Production defaults: the 32 MiB and two-hour caps, a real encoder, no pre-publish hook,
     * hard-link publishing and plain file deletion.
     */
    LocalFileNormalizer(MusicLoaderImpl loader) {
        this(loader, MAX_OUTPUT_BYTES, MAX_OUTPUT_DURATION_NS, LocalFileNormalizer::newEncoder, () -> {});
    }

    LocalFileNormalizer(MusicLoaderImpl loader, long maxOutputBytes, long maxDurationNs,
                        IntFunction<OpusEncoder> encoderFactory, Runnable beforePublish) {
        this(loader, maxOutputBytes, maxDurationNs, encoderFactory, beforePublish, Files::createLink);
    }

    LocalFileNormalizer(MusicLoaderImpl loader, long maxOutputBytes, long maxDurationNs,
                        IntFunction<OpusEncoder> encoderFactory, Runnable beforePublish, Linker linker) {
        this(loader, maxOutputBytes, maxDurationNs, encoderFactory, beforePublish, linker, Files::delete);
    }

    LocalFileNormalizer(MusicLoaderImpl loader, long maxOutputBytes, long maxDurationNs,
                        IntFunction<OpusEncoder> encoderFactory, Runnable beforePublish,
                        Linker linker, Deleter deleter) {
        this.loader = loader;
        this.maxOutputBytes = maxOutputBytes;
        this.maxDurationNs = maxDurationNs;
        this.encoderFactory = encoderFactory;
        this.beforePublish = beforePublish;
        this.linker = linker;
        this.deleter = deleter;
    }

    private static OpusEncoder newEncoder(int sampleRate) {
        // One channel at the configured complexity, matching the single-channel 16-bit blocks the
        // encoder is fed.
        return new OpusEncoder(sampleRate, 1, OPUS_COMPLEXITY);
    }

    /**
     * Picks an encoder rate for a track: the default rate when the declared duration is unknown or
     * fits the byte budget at the measured 48kHz bitrate, otherwise the minimum rate.
     */
    static int rateFor(long durationMs, long maxOutputBytes) {
        // Non-positive or Long.MAX_VALUE durations count as unknown. With the default cap, budget
        // = 33,554,432 − 1,677,721 − 512 = 31,876,199 bytes. A one-hour track gives
        // 31,876,199·8·1000/3,600,000 − 3200 = 67,635 bit/s, so 48 kHz; a two-hour track gives
        // 32,217 bit/s, so 24 kHz.
        if (durationMs <= 0 || durationMs == Long.MAX_VALUE) return DEFAULT_ENCODER_RATE;
        // Byte budget for Opus packet data, after a safety margin and the fixed overhead.
        long budget = maxOutputBytes - maxOutputBytes * OUTPUT_HEADROOM_PERCENT / 100 - ESTIMATE_FIXED_BYTES;
        // A cap too small even for the fixed overhead goes straight to the lower rate.
        if (budget <= 0) return MIN_ENCODER_RATE;
        long bpsIfFull = budget * 8 * 1000 / durationMs - CONTAINER_BPS;
        return bpsIfFull >= MEASURED_BPS_48K ? DEFAULT_ENCODER_RATE : MIN_ENCODER_RATE;
    }

    TrackInfo normalize(Path input, Path output) {
        try {
            // Paths are made absolute and normalized first. ResolveExceptions pass through
            // unchanged, and any other I/O error or throwable is logged and becomes an UNKNOWN
            // ResolveException, so callers see one exception type.
            return run(input.toAbsolutePath().normalize(), output.toAbsolutePath().normalize());
        } catch (ResolveException e) {
            throw e;
        } catch (IOException e) {
            LOGGER.warn("Normalization failed with an I/O error", e);
            throw new ResolveException(FailureReason.UNKNOWN, "normalization i/o failed");
        } catch (Throwable t) {
            LOGGER.warn("Normalization failed with an unexpected error", t);
            throw new ResolveException(FailureReason.UNKNOWN, "normalization failed");
        }
    }

    private TrackInfo run(Path input, Path output) throws IOException {
        // All input and output checks come before anything is created on disk, so a rejected call
        // leaves no temp file behind.
        if (!Files.isRegularFile(input) || !Files.isReadable(input)) {
            throw new ResolveException(FailureReason.UNKNOWN, "input file is not readable");
        }
        if (Files.size(input) <= 0) {
            throw new ResolveException(FailureReason.UNKNOWN, "input file is empty");
        }
        if (Files.size(input) > MAX_INPUT_BYTES) {
            throw new ResolveException(FailureReason.UNKNOWN, "input file exceeds the size limit");
        }
        if (Files.exists(output)) {
            // A caller-owned file found before encoding stays untouched.
            throw new ResolveException(FailureReason.UNKNOWN, "output file already exists");
        }
        Path parent = output.getParent();
        if (parent == null) {
            throw new ResolveException(FailureReason.UNKNOWN, "output has no parent directory");
        }
        Files.createDirectories(parent);
        // The temp file sits in the output's own directory, so publishing only links or renames
        // within that directory.
        Path temp = Files.createTempFile(parent, ".mdm-normalize-", ".tmp");
        try {
            PcmInput pcm = resolveInput(input);
            long duration = pcm.durationMs();
            // Only a known declared duration can reject here; unknown lengths are left to the
            // duration cap during encoding.
            if (duration > 0 && duration != Long.MAX_VALUE && duration > MAX_DECLARED_DURATION_MS) {
                throw durationLimit();
            }
            List<MkaWriter.OpusPacket> packets = encodeWithinLimits(pcm, duration);
            if (packets.isEmpty()) {
                throw new ResolveException(FailureReason.UNKNOWN, "no decodable audio");
            }
            // The file is written and verified under the temp name, so the output name only ever
            // appears for a file that passed verify.
            MkaWriter.write(temp, packets);
            TrackInfo info = verify(temp);
            publish(temp, output);
            LOGGER.info("Normalized a local file into {} bytes ({}ms, {} packets)",
                Files.size(output), info.durationMs(), packets.size());
            return info;
        } finally {
            // This also runs on success; after publish the temp name has been deleted or moved, so
            // it usually finds nothing.
            discardTemp(temp);
        }
    }

    private void discardTemp(Path temp) {
        if (!Files.exists(temp)) return;
        try {
            // Delete errors are only logged, so they cannot replace the result or exception
            // already in flight.
            deleter.delete(temp);
        } catch (IOException e) {
            LOGGER.debug("Could not remove the normalized temp file {}", temp, e);
        }
    }

    /**
     * Resolves an input to a PCM producer, falling back to direct decoding when the player cannot
     * load the file.
     */
    private PcmInput resolveInput(Path input) {
        try {
            // Only a ResolveException from the player triggers the fallback; if no direct decoder
            // takes the file, the player's own error is rethrown.
            return playerInput(input);
        } catch (ResolveException unsupported) {
            PcmInput direct = directInput(input);
            if (direct != null) {
                LOGGER.info("Decoding {} directly ({})", input.getFileName(), direct.origin());
                return direct;
            }
            throw unsupported;
        }
    }

    /** Input decoded through the player's own file handling. */
    private PcmInput playerInput(Path input) {
        // The probe track only supplies the declared length and is stopped right away.
        AudioTrack probe = loadInputTrack(input);
        final long durationMs;
        try {
            durationMs = probe.getInfo().length;
        } finally {
            probe.stop();
        }
        return new PcmInput() {
            @Override
            public long durationMs() {
                return durationMs;
            }

            @Override
            public Origin origin() {
                return Origin.PLAYER;
            }

            @Override
            public IAudioSource open() {
                // Each open loads a fresh track, so a retry pass decodes from the start with its
                // own decoder.
                AudioTrack opened = loadInputTrack(input);
                boolean opening = true;
                try {
                    IAudioSource source = loader.beginPlayback(opened, 0);
                    opening = false;
                    return source;
                } finally {
                    // The track is stopped only when beginPlayback failed; after a success the
                    // returned source is responsible for it.
                    if (opening) {
                        opened.stop();
                    }
                }
            }
        };
    }

    /** The direct-decoding fallback; null when no direct decoder handles the input. */
    private PcmInput directInput(Path input) {
        return DirectInputs.open(input);
    }

    private OpusEncoder openEncoder(int rate) {
        try {
            // Any failure while building the encoder becomes a ResolveException.
            return encoderFactory.apply(rate);
        } catch (Throwable t) {
            LOGGER.warn("Opus encoder is unavailable", t);
            throw new ResolveException(FailureReason.UNKNOWN, "opus encoder is unavailable");
        }
    }

    private AudioTrack loadInputTrack(Path input) {
        AudioItem item;
        try {
            item = loader.inputFiles().loadItem(loader.playerManager(), new AudioReference(input.toString(), null));
        } catch (Throwable t) {
            LOGGER.warn("Failed to inspect the input file", t);
            throw new ResolveException(FailureReason.UNKNOWN, "could not inspect the input file");
        }
        // Only a single track is accepted; any other item kind, or null, is reported as
        // unsupported.
        if (item instanceof AudioTrack track) return track;
        throw new ResolveException(FailureReason.UNKNOWN, "unsupported or undecodable input file");
    }

    /**
     * Encodes at the rate the declared duration affords, retrying at the minimum rate when the byte
     * limit cuts the track short.
     */
    private List<MkaWriter.OpusPacket> encodeWithinLimits(PcmInput pcm, long declaredMs) {
        // At most two passes run. The retry happens only when the byte estimate, not the duration
        // cap, stopped a pass more than a second short and the rate can still drop.
        int rate = rateFor(declaredMs, maxOutputBytes);
        Pass pass = encodePass(pcm, rate);
        if (pass.stop() == StopReason.OUTPUT_BYTES && pass.isShort() && rate > MIN_ENCODER_RATE) {
            LOGGER.info("Re-encoding at {}Hz (was {}Hz) so the whole track fits",
                MIN_ENCODER_RATE, rate);
            pass = encodePass(pcm, MIN_ENCODER_RATE);
        }
        // An empty packet list is returned as-is so that run can report that no audio decoded.
        if (pass.packets().isEmpty()) {
            return pass.packets();
        }
        // Only a provably short output is rejected.
        if (pass.isShort()) {
            // A pass that is still short here was stopped by the duration cap, or by the byte cap
            // at the minimum rate; either way the whole track cannot fit.
            throw durationLimit();
        }
        return pass.packets();
    }

    Pass encodePass(Path input, int rate) {
        // Resolves the input afresh on each call, so a pass can be driven with only a path.
        return encodePass(resolveInput(input), rate);
    }

    Pass encodePass(PcmInput pcm, int rate) {
        IAudioSource source = null;
        OpusEncoder encoder = null;
        try {
            source = pcm.open();
            encoder = openEncoder(rate);
            return encodePcm(source, encoder, rate);
        } finally {
            // Source and encoder are released however the pass ends; encoder close errors are
            // swallowed so they cannot mask the pass's result or exception.
            if (source != null) {
                source.close();
            }
            if (encoder != null) {
                try {
                    encoder.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Encodes one pass, stopping early only for limits it can prove it hit. A source that simply
     * ends is {@link StopReason#END_OF_INPUT}, and the file is then treated as complete.
     */
    private Pass encodePcm(IAudioSource source, OpusEncoder encoder, int rate) {
        Accumulator acc = new Accumulator();
        ByteBuffer pcmIn = ByteBuffer.allocateDirect(FRAME_BYTES).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer encoded = ByteBuffer.allocateDirect(16000);
        byte[] readBuffer = new byte[8192];
        // 20 ms of output samples: 960 at 48 kHz, 480 at 24 kHz.
        int frameSamples = rate / 50;
        // Any other rate passes 48 kHz blocks through the decimator and encodes the frames it
        // yields into framePcm.
        HalfRateDecimator decimator = rate == DEFAULT_ENCODER_RATE ? null : new HalfRateDecimator();
        ByteBuffer framePcm = decimator == null ? null
            : ByteBuffer.allocateDirect(frameSamples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Records whether any block reached encoding, so the decimator is flushed only after it
        // was given data.
        boolean fed = false;

        while (true) {
            // Interrupts are checked on every iteration, since a stalled source can keep the loop
            // cycling through sleep.
            if (Thread.currentThread().isInterrupted()) {
                throw interrupted();
            }
            // Faults are checked before each read, so a decoder error ends the pass instead of
            // passing for end of input.
            PlaybackFault fault = source.playbackFault();
            if (fault != null) {
                throw new ResolveException(fault.reason(), fault.detail());
            }
            int read = source.read(readBuffer, 0, readBuffer.length);
            // Only a negative read means the source has ended.
            if (read < 0) {
                break;
            }
            if (read == 0) {
                sleep();  // end-of-track is distinct from "no data yet": a silent stall must not finish
                continue;
            }
            // Copies the read bytes into pcmIn and splits them at 1920-byte boundaries; for
            // example, 8192 bytes fill four full blocks and leave 512 bytes waiting for the next
            // read.
            for (int i = 0; i < read; ) {
                int chunk = Math.min(read - i, FRAME_BYTES - pcmIn.position());
                pcmIn.put(readBuffer, i, chunk);
                i += chunk;
                if (pcmIn.position() == FRAME_BYTES) {
                    fed = true;
                    StopReason stop = encodeBlock(acc, encoder, decimator, framePcm,
                        frameSamples, pcmIn, encoded);
                    if (stop != null) {
                        // A limit stop returns right away with the packets accepted so far, after
                        // measuring how much source remains.
                        return stopped(source, acc, stop);
                    }
                    pcmIn.clear();
                }
            }
        }
        // A trailing partial block is padded with zero bytes to a full 20 ms, so the last audio is
        // still encoded.
        if (pcmIn.position() > 0) {
            fed = true;
            while (pcmIn.position() < FRAME_BYTES) {
                pcmIn.put((byte) 0);
            }
            StopReason stop = encodeBlock(acc, encoder, decimator, framePcm, frameSamples, pcmIn, encoded);
            if (stop != null) {
                return stopped(source, acc, stop);
            }
        }
        // Drains the samples the decimator still holds; the frame written by the call that returns
        // false is still encoded.
        for (boolean more = decimator != null && fed; more; ) {
            framePcm.clear();
            more = decimator.flushFrame(framePcm);
            framePcm.flip();
            StopReason stop = addFrame(acc, encoder, framePcm, frameSamples, encoded);
            if (stop != null) {
                return stopped(source, acc, stop);
            }
        }
        // A fault raised as the source ended still fails the pass.
        PlaybackFault endFault = source.playbackFault();
        if (endFault != null) {
            throw new ResolveException(endFault.reason(), endFault.detail());
        }
        // Reaching this point means the whole source was consumed, so the remaining time is 0.
        return new Pass(acc.packets, acc.packetNs, acc.estimate, 0, StopReason.END_OF_INPUT);
    }

    /** Encodes one decoded block, decimating it to 24kHz frames when the rate requires it. */
    private StopReason encodeBlock(Accumulator acc, OpusEncoder encoder, HalfRateDecimator decimator,
                                   ByteBuffer framePcm, int frameSamples, ByteBuffer pcmIn,
                                   ByteBuffer encoded) {
        // pcmIn is flipped for reading here; the caller clears it after a null result.
        pcmIn.flip();
        if (decimator == null) {
            return addFrame(acc, encoder, pcmIn, frameSamples, encoded);
        }
        // Each 960-sample block is pushed into the decimator, and one push may yield zero or more
        // frames.
        decimator.push(pcmIn.asShortBuffer());
        framePcm.clear();
        while (decimator.takeFrame(framePcm)) {
            framePcm.flip();
            StopReason stop = addFrame(acc, encoder, framePcm, frameSamples, encoded);
            if (stop != null) {
                return stop;
            }
            framePcm.clear();
        }
        return null;
    }

    private StopReason addFrame(Accumulator acc, OpusEncoder encoder, ByteBuffer frame,
                                int frameSamples, ByteBuffer encoded) {
        // Duration is checked before encoding. With the two-hour cap, frame 360,000 ends exactly
        // at the cap and is accepted, while frame 360,001 is refused.
        if (acc.packetNs + FRAME_NS > maxDurationNs) {
            return StopReason.DURATION;
        }
        MkaWriter.OpusPacket packet = encodeFrame(encoder, frame, frameSamples, encoded);
        // The estimated cost is the packet bytes plus the per-packet overhead, plus the cluster
        // overhead when this packet opens a cluster.
        long added = packet.data().length + ESTIMATE_PER_PACKET + clusterCost(acc.packetNs);
        // A packet that would push the estimate over the cap is dropped, so the estimate never
        // exceeds maxOutputBytes.
        if (acc.estimate + added > maxOutputBytes) {
            return StopReason.OUTPUT_BYTES;
        }
        acc.estimate += added;
        acc.packets.add(packet);
        acc.packetNs += FRAME_NS;
        return null;
    }

    private static Pass stopped(IAudioSource source, Accumulator acc, StopReason reason) {
        // A stop carries the time still unread in the source, so that isShort can judge it.
        return new Pass(acc.packets, acc.packetNs, acc.estimate, remainingNs(source), reason);
    }

    /** Drains up to 51 frames of source to judge whether the stop was premature. */
    private static long remainingNs(IAudioSource source) {
        // 51 frames come to 97,920 bytes; reads of 8192 bytes can overshoot slightly, and the
        // drain stops after ten seconds at most.
        long wanted = FRAME_BYTES * 51L;
        byte[] discard = new byte[8192];
        long deadline = System.nanoTime() + 10_000_000_000L;
        long drained = 0;
        while (drained < wanted && System.nanoTime() < deadline) {
            PlaybackFault fault = source.playbackFault();
            if (fault != null) {
                throw new ResolveException(fault.reason(), fault.detail());
            }
            int read = source.read(discard, 0, discard.length);
            if (read < 0) {
                break;
            }
            if (read == 0) {
                sleep();
                continue;
            }
            drained += read;
        }
        // Converts bytes to time at 1920 bytes per 20 ms; for example, 97,920 bytes gives
        // 1,020,000,000 ns, just over the one-second threshold.
        return drained * FRAME_NS / FRAME_BYTES;
    }

    private static ResolveException durationLimit() {
        return new ResolveException(FailureReason.UNKNOWN, "input exceeds the duration limit");
    }

    // Charges the cluster overhead to the packet that opens a 30-second cluster.
    private static long clusterCost(long packetStartNs) {
        // Packet starts are multiples of 20 ms, so one packet per 30,000 ms window has a remainder
        // below 20; the packets at 0, 30,000 and 60,000 ms each carry 16 bytes.
        long timecodeMs = Math.round(packetStartNs / 1e6);
        return timecodeMs % 30000 < 20 ? ESTIMATE_PER_CLUSTER : 0;
    }

    private static MkaWriter.OpusPacket encodeFrame(OpusEncoder encoder, ByteBuffer frame,
                                                    int frameSamples, ByteBuffer encoded) {
        // Reads the frame as 16-bit samples in the buffer's little-endian order.
        ShortBuffer samples = frame.asShortBuffer();
        int length;
        try {
            length = encoder.encode(samples, frameSamples, encoded);
        } catch (Throwable t) {
            throw new ResolveException(FailureReason.UNKNOWN, "opus encoding failed");
        }
        // A zero or negative length is treated as an encoder failure.
        if (length <= 0) {
            throw new ResolveException(FailureReason.UNKNOWN, "opus encoding failed");
        }
        // Copies the packet out because the encoded buffer is reused for every frame.
        byte[] data = new byte[length];
        encoded.get(data);
        // Every packet lasts 20 ms at either rate, since frameSamples is always rate / 50.
        return new MkaWriter.OpusPacket(data, FRAME_NS);
    }

    private TrackInfo verify(Path temp) throws IOException {
        // The temp file is read back through the loader, so the returned info describes the
        // written file rather than the encoder's own totals.
        TrackInfo info = loader.resolveTrustedFile(temp);
        if (info == null || info.durationMs() <= 0) {
            throw new ResolveException(FailureReason.UNKNOWN, "normalized output has no duration");
        }
        // Rejects output beyond the size or duration limits.
        long size = Files.size(temp);
        // The duration cap is compared in milliseconds: two hours gives 7,200,000 ms.
        if (size <= 0 || size > maxOutputBytes || info.durationMs() > maxDurationNs / 1_000_000L) {
            throw new ResolveException(FailureReason.UNKNOWN, "normalized output is out of bounds");
        }
        // Proves the output decodes from the start and after a seek.
        readSome(loader.openTrustedFile(temp, 0), "normalized output does not decode");
        // The second read starts at half the duration, so the seek path is tested as well.
        readSome(loader.openTrustedFile(temp, info.durationMs() / 2), "normalized output does not seek");
        return info;
    }

    private static void readSome(IAudioSource source, String failure) throws IOException {
        // A null source fails the check named by the message.
        if (source == null) {
            throw new ResolveException(FailureReason.UNKNOWN, failure);
        }
        byte[] buffer = new byte[8192];
        long deadline = System.nanoTime() + 5_000_000_000L;
        try (IAudioSource s = source) {
            // Succeeds on the first positive read. End of stream, or five seconds of empty reads,
            // fails the check, and the source is closed either way.
            while (System.nanoTime() < deadline) {
                PlaybackFault fault = source.playbackFault();
                if (fault != null) {
                    // A decoder reporting the damage mid-read must not be accepted as readable.
                    throw new ResolveException(fault.reason(), fault.detail());
                }
                int read = source.read(buffer, 0, buffer.length);
                if (read > 0) {
                    return;
                }
                if (read < 0) {
                    break;
                }
                sleep();
            }
        }
        throw new ResolveException(FailureReason.UNKNOWN, failure);
    }

    void publish(Path temp, Path output) throws IOException {
        // The hook runs before the output name is created.
        beforePublish.run();
        try {
            // Files.createLink fails if the name is taken; after a successful link the temp name
            // is removed, leaving the output as the only name.
            linker.link(output, temp);
        } catch (FileAlreadyExistsException e) {
            throw new ResolveException(FailureReason.UNKNOWN, "output file already exists");
        } catch (UnsupportedOperationException | IOException e) {
            // Any other link failure falls back to a rename, which also consumes the temp file.
            moveWithoutReplacing(temp, output);
            return;
        }
        try {
            deleter.delete(temp);
        } catch (IOException e) {
            LOGGER.debug("Could not remove the normalized temp file {}", temp, e);
        }
    }

    // Falls back to a rename that never replaces an existing output.
    private static void moveWithoutReplacing(Path temp, Path output) throws IOException {
        // Checks first, then relies on Files.move without REPLACE_EXISTING to throw
        // FileAlreadyExistsException if the name appeared in between.
        if (Files.exists(output)) {
            throw new ResolveException(FailureReason.UNKNOWN, "output file already exists");
        }
        try {
            Files.move(temp, output);
        } catch (FileAlreadyExistsException e) {
            throw new ResolveException(FailureReason.UNKNOWN, "output file already exists");
        } catch (IOException e) {
            throw new ResolveException(FailureReason.UNKNOWN, "could not publish the normalized file");
        }
    }

    // Yields instead of spinning on a starved decoder.
    private static void sleep() {
        try {
            // Pauses 2 ms; an interrupt restores the thread's flag and aborts the call with a
            // ResolveException.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw interrupted();
        }
    }

    private static ResolveException interrupted() {
        return new ResolveException(FailureReason.UNKNOWN, "interrupted");
    }
}

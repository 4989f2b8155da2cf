/*
 * Decodes the first FLAC audio track in a local Matroska file into interleaved 16-bit PCM blocks
 * passed to a PcmFrameSink. probe reads only the headers, picks the track and parses its
 * STREAMINFO into an Info, which the constructor takes. decode reopens the file, finds that track
 * again by index and starts a daemon thread that pushes each demuxed FLAC frame into a 64 KiB
 * pipe. The calling thread reads FLAC frames from the pipe and interleaves each block's channels
 * for the sink. Once the reader stops returning blocks, any failure the feeder recorded is
 * rethrown.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import com.sedmelluq.discord.lavaplayer.container.flac.FlacStreamInfo;
import com.sedmelluq.discord.lavaplayer.container.flac.frame.FlacFrameReader;
import com.sedmelluq.discord.lavaplayer.container.matroska.MatroskaStreamingFile;
import com.sedmelluq.discord.lavaplayer.container.matroska.MatroskaTrackConsumer;
import com.sedmelluq.discord.lavaplayer.container.matroska.format.MatroskaFileTrack;
import com.sedmelluq.discord.lavaplayer.source.local.LocalSeekableInputStream;
import com.sedmelluq.discord.lavaplayer.tools.io.BitStreamReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Decodes the FLAC audio inside a local Matroska container to signed 16-bit PCM, using Lavaplayer's pure-Java
 * Matroska demuxer and FLAC frame reader.
 *
 * Matroska demuxing is push-based (the demuxer drives a consumer), so a producer thread hands each FLAC frame's bytes
 * to a piped stream that the FLAC frame reader reads from synchronously. Each decode opens its own file stream.
 */
final class MatroskaFlacPcmDecoder implements PcmDecoder {

    private static final String CODEC_FLAC = "A_FLAC";
    /**
     * Sizes both the pipe's buffer and the buffered reader on top of it; a full pipe blocks the
     * feeder until the decoder catches up.
     */
    private static final int PIPE_BYTES = 64 * 1024;
    private static final int FLAC_MAGIC_BYTES = 4;
    private static final int METADATA_HEADER_BYTES = 4;

    private final Path file;
    private final Info info;

    /** The first FLAC audio track of a Matroska container, with its parsed stream info and duration. */
    record Info(int trackIndex, FlacStreamInfo stream, long durationMs) {
    }

    MatroskaFlacPcmDecoder(Path file, Info info) {
        this.file = file;
        this.info = info;
    }

    /**
     * Opens the file's headers and finds a FLAC audio track, or returns null if there is none. Frame data is only
     * demuxed when {@link #decode} runs.
     */
    static Info probe(Path file) throws IOException {
        // Any runtime failure from the demuxer while reading headers is wrapped as an IOException,
        // and the stream closes either way.
        try (LocalSeekableInputStream in = new LocalSeekableInputStream(file.toFile())) {
            MatroskaStreamingFile mkv = new MatroskaStreamingFile(in);
            mkv.readFile();
            MatroskaFileTrack track = flacTrack(mkv);
            if (track == null) {
                return null;
            }
            // Throws IOException when the codec data is missing or describes an impossible stream.
            FlacStreamInfo stream = parseStreamInfo(track.codecPrivate);
            return new Info(track.index, stream, durationMs(stream, mkv));
        } catch (RuntimeException e) {
            throw new IOException("could not read the matroska headers", e);
        }
    }

    private static MatroskaFileTrack flacTrack(MatroskaStreamingFile mkv) {
        MatroskaFileTrack[] tracks = mkv.getTrackList();
        if (tracks == null) {
            return null;
        }
        for (MatroskaFileTrack track : tracks) {
            if (track.type == MatroskaFileTrack.Type.AUDIO && CODEC_FLAC.equals(track.codecId)) {
                return track;
            }
        }
        return null;
    }

    /**
     * FLAC CodecPrivate is the 34-byte STREAMINFO block, optionally preceded by a "fLaC" magic and a metadata-block
     * header — handle all three layouts rather than assuming the bare block.
     */
    static FlacStreamInfo parseStreamInfo(byte[] codecPrivate) throws IOException {
        if (codecPrivate == null || codecPrivate.length < 34) {
            throw new IOException("missing FLAC stream info");
        }
        int offset = 0;
        if (codecPrivate.length >= FLAC_MAGIC_BYTES && codecPrivate[0] == 'f' && codecPrivate[1] == 'L'
                && codecPrivate[2] == 'a' && codecPrivate[3] == 'C') {
            offset = FLAC_MAGIC_BYTES;
            // With the magic present, the 4-byte block header is skipped only when 34 bytes still
            // follow it: a 42-byte array gives offset 8, a 38-byte one offset 4.
            if (codecPrivate.length >= offset + METADATA_HEADER_BYTES + 34) {
                offset += METADATA_HEADER_BYTES; // skip the metadata block header in front of STREAMINFO
            }
        }
        if (codecPrivate.length - offset < 34) {
            throw new IOException("truncated FLAC stream info");
        }
        byte[] infoBytes = new byte[34];
        System.arraycopy(codecPrivate, offset, infoBytes, 0, 34);
        FlacStreamInfo streamInfo = new FlacStreamInfo(infoBytes, false);
        if (streamInfo.sampleRate <= 0 || streamInfo.channelCount <= 0 || streamInfo.maximumBlockSize <= 0) {
            throw new IOException("invalid FLAC stream info");
        }
        return streamInfo;
    }

    /**
     * Prefers STREAMINFO's sample count, e.g. 2,646,000 samples at 44100 Hz = 60000 ms; when that
     * is 0 it falls back to the container duration taken as milliseconds, or 0 when that is
     * unknown or infinite.
     */
    private static long durationMs(FlacStreamInfo stream, MatroskaStreamingFile mkv) {
        if (stream.sampleCount > 0) {
            return stream.sampleCount * 1000L / stream.sampleRate;
        }
        double duration = mkv.getDuration();
        return duration > 0 && !Double.isInfinite(duration) ? (long) duration : 0;
    }

    @Override
    public int sampleRate() {
        return info.stream().sampleRate;
    }

    @Override
    public int channels() {
        return info.stream().channelCount;
    }

    @Override
    public void decode(PcmFrameSink sink) throws IOException, InterruptedException {
        FlacStreamInfo streamInfo = info.stream();
        int channels = streamInfo.channelCount;

        // The feeder thread writes into pipeOut and this thread reads from pipeIn.
        PipedInputStream pipeIn = new PipedInputStream(PIPE_BYTES);
        PipedOutputStream pipeOut = new PipedOutputStream(pipeIn);
        LocalSeekableInputStream in = new LocalSeekableInputStream(file.toFile());
        AtomicReference<Throwable> feedFailure = new AtomicReference<>();
        Thread feeder = null;
        try {
            MatroskaStreamingFile mkv = new MatroskaStreamingFile(in);
            mkv.readFile();
            // The track is looked up again by index in this fresh demuxer, so decoding depends on
            // the Info coming from probing the same file.
            MatroskaFileTrack track = trackAt(mkv, info.trackIndex());
            if (track == null) {
                throw new IOException("the FLAC track is gone");
            }

            feeder = new Thread(() -> feed(mkv, track, pipeOut, feedFailure),
                    "mdm-local-matroska-" + file.getFileName());
            // A daemon feeder cannot keep the JVM alive if it is left blocked.
            feeder.setDaemon(true);
            feeder.start();

            BufferedInputStream flacIn = new BufferedInputStream(pipeIn, PIPE_BYTES);
            BitStreamReader reader = new BitStreamReader(flacIn);
            // Working buffers are sized once from the stream's maximum block size and reused for
            // every frame.
            int[][] samples = new int[channels][streamInfo.maximumBlockSize];
            short[][] pcm = new short[channels][streamInfo.maximumBlockSize];
            int[] residual = new int[32];
            short[] interleaved = new short[streamInfo.maximumBlockSize * channels];
            while (true) {
                // Thread.interrupted clears the flag, and the interrupt resurfaces as the thrown
                // InterruptedException.
                if (Thread.interrupted()) {
                    throw new InterruptedException("interrupted while decoding");
                }
                // A non-positive block size is treated as end of stream, which follows once the
                // feeder closes the pipe and its data is drained.
                int blockSize = FlacFrameReader.readFlacFrame(flacIn, reader, streamInfo, samples, pcm, residual);
                if (blockSize <= 0) {
                    break; // end of stream
                }
                // Grows the output buffer if a frame reports more samples than the stream info
                // promised.
                if (blockSize * channels > interleaved.length) {
                    interleaved = new short[blockSize * channels];
                }
                // With 2 channels the left samples land at 0, 2, 4 and the right at 1, 3, 5.
                for (int ch = 0; ch < channels; ch++) {
                    short[] src = pcm[ch];
                    int out = ch;
                    for (int i = 0; i < blockSize; i++) {
                        interleaved[out] = src[i];
                        out += channels;
                    }
                }
                // The same array is passed every time and overwritten by the next block, so a sink
                // that keeps samples must copy them.
                sink.accept(interleaved, blockSize);
            }

            // Feeder errors are checked only after reading ends, since a failed feeder closes the
            // pipe and that looks like end of stream to the reader.
            Throwable error = feedFailure.get();
            if (error != null) {
                throw new IOException("could not read the FLAC audio", error);
            }
        } catch (InterruptedIOException e) {
            InterruptedException interrupted = new InterruptedException(e.getMessage());
            interrupted.initCause(e);
            throw interrupted;
        } finally {
            // Closing the pipe first makes a feeder blocked in write fail; it is then interrupted
            // and given up to one second to stop before the file stream is closed.
            closeQuietly(pipeIn);
            closeQuietly(pipeOut);
            if (feeder != null) {
                feeder.interrupt();
                try {
                    feeder.join(1000);
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag swallowed by join so callers still see it.
                    Thread.currentThread().interrupt();
                }
            }
            closeQuietly(in);
        }
    }

    /**
     * Matches both the index and the FLAC codec, so a track index that now names a different codec
     * counts as missing.
     */
    private static MatroskaFileTrack trackAt(MatroskaStreamingFile mkv, int index) {
        MatroskaFileTrack[] tracks = mkv.getTrackList();
        if (tracks != null) {
            for (MatroskaFileTrack track : tracks) {
                if (track.index == index && CODEC_FLAC.equals(track.codecId)) {
                    return track;
                }
            }
        }
        return null;
    }

    /** Demuxes the FLAC track, writing each frame's bytes into the pipe for the FLAC frame reader. */
    private static void feed(final MatroskaStreamingFile mkv, final MatroskaFileTrack track,
                             final PipedOutputStream out, final AtomicReference<Throwable> failure) {
        try {
            mkv.provideFrames(new MatroskaTrackConsumer() {
                @Override
                public MatroskaFileTrack getTrack() {
                    return track;
                }

                @Override
                public void initialise() {
                }

                @Override
                public void seekPerformed(long requested, long provided) {
                }

                @Override
                public void flush() {
                }

                @Override
                public void consume(ByteBuffer frame) throws InterruptedException {
                    // Copies the buffer's remaining bytes because the demuxer owns the ByteBuffer.
                    byte[] bytes = new byte[frame.remaining()];
                    frame.get(bytes);
                    try {
                        out.write(bytes, 0, bytes.length);
                    } catch (IOException e) {
                        // A write failure, typically the reader having closed the pipe, becomes an
                        // InterruptedException so demuxing stops.
                        throw new InterruptedException("reader closed");
                    }
                }

                @Override
                public void close() {
                }
            });
        } catch (InterruptedException e) {
            // An interrupted feed is not recorded as a failure, so decode does not report it as an
            // error.
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            failure.set(t);
        } finally {
            // Closing the output always lets the reader see end of stream, even after a failure.
            closeQuietly(out);
        }
    }

    /**
     * Close errors are ignored because these are cleanup paths after the result is already
     * decided.
     */
    private static void closeQuietly(AutoCloseable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}

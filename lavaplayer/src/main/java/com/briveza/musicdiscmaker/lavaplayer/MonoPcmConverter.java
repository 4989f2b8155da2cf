package com.briveza.musicdiscmaker.lavaplayer;

import com.sedmelluq.discord.lavaplayer.filter.ChannelCountPcmAudioFilter;
import com.sedmelluq.discord.lavaplayer.filter.FloatPcmAudioFilter;
import com.sedmelluq.discord.lavaplayer.filter.ResamplingPcmAudioFilter;
import com.sedmelluq.discord.lavaplayer.filter.UniversalPcmAudioFilter;
import com.sedmelluq.discord.lavaplayer.player.AudioConfiguration;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ShortBuffer;

/**
 * LavaPlayer filter chain: optional resampling to 48 kHz, then optional channel-count reduction
 * (more than two channels -> stereo). A final sink downmixes L/R to mono as (L + R) / 2 and pushes
 * little-endian 16-bit samples directly into the {@link PcmQueue}.
 */
final class MonoPcmConverter implements PcmConverter {

    private final int channels;
    private final PcmQueue queue;
    private final FloatPcmAudioFilter chain;
    /** Reusable planar float workspace. */
    private float[][] samples = new float[0][];
    private boolean closed;

    /**
     * Resulting order: resampler (only if inputRate differs from 48000), then channel reducer
     * (only if more than 2 channels), then sink. The chain is assembled from the sink backwards.
     */
    MonoPcmConverter(int inputRate, int channels, PcmQueue queue) {
        if (channels <= 0) {
            throw new IllegalArgumentException("channels must be positive: " + channels);
        }
        this.channels = channels;
        this.queue = queue;

        ShortSink sink = new ShortSink(queue);
        FloatPcmAudioFilter head = sink;
        if (channels > 2) {
            // Reduce layouts beyond stereo to two channels before the sink.
            head = new ChannelCountPcmAudioFilter(channels, 2, sink);
        }
        if (inputRate != MkaWriter.SAMPLE_RATE) {
            // Only resample when the input is not already at 48 kHz.
            AudioConfiguration config = new AudioConfiguration();
            config.setResamplingQuality(AudioConfiguration.ResamplingQuality.HIGH);
            // Takes the full input channel count because resampling runs before any channel
            // reduction.
            head = new ResamplingPcmAudioFilter(config, channels, head, inputRate, MkaWriter.SAMPLE_RATE);
        }
        this.chain = head;
    }

    /**
     * Converts {@code frames} interleaved 16-bit frames to planar floats and feeds them through
     * the chain. The sink clamps on write.
     */
    @Override
    public void accept(short[] interleaved, int frames) throws IOException {
        // Zero or negative frame counts are ignored.
        if (frames <= 0) {
            return;
        }
        // Short-circuit keeps samples[0] from being read while samples is still empty. The
        // 4096-frame minimum avoids reallocating on small growth.
        if (samples.length != channels || samples[0].length < frames) {
            samples = new float[channels][Math.max(frames, 4096)];
        }
        for (int ch = 0; ch < channels; ch++) {
            float[] plane = samples[ch];
            // s = i·channels + ch, so interleaved must hold at least frames·channels values.
            for (int i = 0, s = ch; i < frames; i++, s += channels) {
                // Maps -32768..32767 onto [-1, 1).
                plane[i] = interleaved[s] / 32768.0f;
            }
        }
        try {
            chain.process(samples, 0, frames);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before reporting it as an I/O error.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted while converting");
        }
    }

    @Override
    public void close() {
        // A second close is a no-op.
        if (closed) {
            return;
        }
        closed = true;
        chain.close();
    }

    /** Flushes the filter chain and marks the PCM stream ended. */
    @Override
    public void finish() throws IOException {
        try {
            chain.flush();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted while flushing");
        }
        // end() runs only after flush, so samples still buffered in the resampler reach the queue
        // first.
        queue.end();
    }

    /** Terminal sink that downmixes to mono and clamps the samples to 16-bit little-endian bytes. */
    private static final class ShortSink implements UniversalPcmAudioFilter {

        private final PcmQueue queue;

        ShortSink(PcmQueue queue) {
            this.queue = queue;
        }

        @Override
        public void process(float[][] input, int offset, int length) throws InterruptedException {
            if (length <= 0) {
                return;
            }
            // Two bytes per mono sample.
            byte[] out = new byte[length * 2];
            float[] left = input[0];
            // With two planes, downmix by the arithmetic mean.
            float[] right = input.length > 1 ? input[1] : null;
            for (int i = 0; i < length; i++) {
                float sample = right == null ? left[offset + i] : (left[offset + i] + right[offset + i]) * 0.5f;
                // Full-scale +1.0 gives 32768, which clamps to 32767.
                int value = Math.round(sample * 32768.0f);
                if (value > Short.MAX_VALUE) {
                    value = Short.MAX_VALUE;
                } else if (value < Short.MIN_VALUE) {
                    value = Short.MIN_VALUE;
                }
                out[i * 2]     = (byte) value;        // low
                out[i * 2 + 1] = (byte) (value >> 8); // high
            }
            try {
                queue.put(out);
            } catch (InterruptedIOException e) {
                // LavaPlayer's process contract only forwards InterruptedException.
                throw new InterruptedException("queue closed");
            }
        }

        /**
         * The chain only delivers float planes to this sink.
         */
        @Override public void process(short[] input, int offset, int length) {
            throw new UnsupportedOperationException("float path only");
        }

        @Override public void process(ShortBuffer buffer) {
            throw new UnsupportedOperationException("float path only");
        }

        @Override public void process(short[][] input, int offset, int length) {
            throw new UnsupportedOperationException("float path only");
        }

        @Override public void seekPerformed(long requestedTime, long providedTime) {
        }

        @Override public void flush() {
        }

        @Override public void close() {
        }
    }
}

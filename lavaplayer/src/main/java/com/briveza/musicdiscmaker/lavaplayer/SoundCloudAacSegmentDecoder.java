/*
 * Decodes the HLS media as AAC inside MP4. Each playStream call takes a fresh stream from the
 * supplier, parses its MP4 headers, picks the AAC sound track and feeds its frames to an AAC
 * consumer from the requested position. prepareStream and resetStream are empty, so all cursor and
 * seek state lives with the code that supplies the streams.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import com.sedmelluq.discord.lavaplayer.container.mpeg.MpegAacTrackConsumer;
import com.sedmelluq.discord.lavaplayer.container.mpeg.MpegFileLoader;
import com.sedmelluq.discord.lavaplayer.container.mpeg.MpegTrackInfo;
import com.sedmelluq.discord.lavaplayer.container.mpeg.reader.MpegFileTrackProvider;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.SoundCloudSegmentDecoder;
import com.sedmelluq.discord.lavaplayer.tools.FriendlyException;
import com.sedmelluq.discord.lavaplayer.tools.io.SeekableInputStream;
import com.sedmelluq.discord.lavaplayer.track.playback.AudioProcessingContext;

import java.io.IOException;
import java.util.function.Supplier;

/*
 * SoundCloudSegmentDecoder implementation that reads AAC-in-MP4 segments
 * with LavaPlayer's MPEG/AAC demuxer.
 */
final class SoundCloudAacSegmentDecoder implements SoundCloudSegmentDecoder {
    private static final String HANDLER_SOUND = "soun";
    private static final String CODEC_AAC = "mp4a";

    /**
     * Called once per playStream call, and that call closes each stream it gets.
     */
    private final Supplier<SeekableInputStream> nextStreamProvider;

    SoundCloudAacSegmentDecoder(final Supplier<SeekableInputStream> nextStreamProvider) {
        this.nextStreamProvider = nextStreamProvider;
    }

    @Override
    public void prepareStream(final boolean initialPosition) {
        // Nothing to prepare.
    }

    @Override
    public void resetStream() {
        // Nothing buffered.
    }

    @Override
    public void playStream(
            final AudioProcessingContext context,
            final long startPosition,
            final long desiredPosition
    ) throws InterruptedException, IOException {
        // A null stream becomes a common friendly error instead of a parse failure.
        final SeekableInputStream stream = this.nextStreamProvider.get();
        if (stream == null) {
            throw new FriendlyException(
                    "SoundCloud returned no audio segments for this track.",
                    FriendlyException.Severity.COMMON,
                    null
            );
        }
        try (stream) {
            final MpegFileLoader file = new MpegFileLoader(stream);
            // Headers must be parsed before the track list is read and before loadReader is
            // called.
            file.parseHeaders();
            final MpegAacTrackConsumer consumer = new MpegAacTrackConsumer(context, findAacTrack(file));
            try {
                consumer.initialise();
                final MpegFileTrackProvider reader = file.loadReader(consumer);
                if (reader == null) {
                    throw new FriendlyException(
                            "SoundCloud sent an MP4 stream this player cannot read.",
                            FriendlyException.Severity.SUSPICIOUS,
                            null
                    );
                }
                // Tells the consumer that the data begins at startPosition while output should
                // resume at desiredPosition, for example 10000 and 15000 after a seek into the
                // second of several 10000-long segments.
                consumer.seekPerformed(desiredPosition, startPosition);
                reader.provideFrames();
            } finally {
                consumer.close();
            }
        }
    }

    public void close() {
        // Nothing to release.
    }

    /**
     * Picks the first track with handler soun and codec mp4a; otherwise the error lists every
     * handler|codec pair, such as vide|avc1 soun|opus.
     */
    private static MpegTrackInfo findAacTrack(final MpegFileLoader file) {
        for (final MpegTrackInfo track : file.getTrackList()) {
            if (HANDLER_SOUND.equals(track.handler) && CODEC_AAC.equals(track.codecName)) {
                return track;
            }
        }
        final StringBuilder found = new StringBuilder();
        for (final MpegTrackInfo track : file.getTrackList()) {
            found.append(track.handler).append('|').append(track.codecName).append(' ');
        }
        throw new FriendlyException(
                "SoundCloud sent no AAC audio track (tracks: " + found.toString().trim() + ").",
                FriendlyException.Severity.SUSPICIOUS,
                null
        );
    }
}

/*
 * Plays a SoundCloud track delivered as an HLS playlist of AAC-in-MP4 segments. process opens an
 * API and a media HTTP interface. loadSegments fetches the playback URL and the playlist, and
 * resolves every segment URL against that playlist URL. A SegmentTracker holds the resulting list
 * and the read cursor; the decoder pulls a chained stream from it that yields the init segment
 * first and then each media segment in order. Seeks move the cursor and record the positions the
 * next playStream call reads, and a segment request made more than ten minutes after the last
 * refresh refetches the playlist.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import com.sedmelluq.discord.lavaplayer.container.playlists.ExtendedM3uParser;
import com.sedmelluq.discord.lavaplayer.container.playlists.HlsStreamSegment;
import com.sedmelluq.discord.lavaplayer.container.playlists.HlsStreamSegmentParser;
import com.sedmelluq.discord.lavaplayer.source.AudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.SoundCloudAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.SoundCloudHelper;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.SoundCloudSegmentDecoder;
import com.sedmelluq.discord.lavaplayer.tools.FriendlyException;
import com.sedmelluq.discord.lavaplayer.tools.io.ChainedInputStream;
import com.sedmelluq.discord.lavaplayer.tools.io.HttpClientTools;
import com.sedmelluq.discord.lavaplayer.tools.io.HttpInterface;
import com.sedmelluq.discord.lavaplayer.tools.io.HttpInterfaceManager;
import com.sedmelluq.discord.lavaplayer.tools.io.NonSeekableInputStream;
import com.sedmelluq.discord.lavaplayer.tools.io.SeekableInputStream;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackInfo;
import com.sedmelluq.discord.lavaplayer.track.DelegatedAudioTrack;
import com.sedmelluq.discord.lavaplayer.track.playback.LocalAudioTrackExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class SoundCloudAacHlsAudioTrack extends DelegatedAudioTrack {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoundCloudAacHlsAudioTrack.class);
    /**
     * 600000 ms, compared against the time elapsed since the last refresh whenever a media segment
     * is requested.
     */
    private static final long SEGMENT_UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(10);
    private static final String INIT_SEGMENT_DIRECTIVE = "EXT-X-MAP";
    private static final String INIT_SEGMENT_ARGUMENT = "URI";

    private final SoundCloudAudioSourceManager sourceManager;
    private final HttpInterfaceManager mediaHttp;
    private final String lookupUrl;

    SoundCloudAacHlsAudioTrack(
            final AudioTrackInfo trackInfo,
            final SoundCloudAudioSourceManager sourceManager,
            final HttpInterfaceManager mediaHttp,
            final String lookupUrl
    ) {
        super(trackInfo);
        this.sourceManager = sourceManager;
        this.mediaHttp = mediaHttp;
        this.lookupUrl = lookupUrl;
    }

    @Override
    public void process(final LocalAudioTrackExecutor executor) throws Exception {
        // Resources close in reverse order, so the tracker, whose close resets the decoder, closes
        // before the media and API interfaces it reads through.
        try (
                final HttpInterface api = this.sourceManager.getHttpInterface();
                final HttpInterface media = this.mediaHttp.getInterface();
                final SegmentTracker tracker = this.createSegmentTracker(api, media)
        ) {
            // True because playback starts at position zero here.
            tracker.decoder.prepareStream(true);
            // The read step always passes the tracker's current positions, which start at 0 and
            // change only through seekToTimecode.
            executor.executeProcessingLoop(
                    () -> tracker.decoder.playStream(
                            executor.getProcessingContext(),
                            tracker.streamStartPosition,
                            tracker.desiredPosition
                    ),
                    tracker::seekToTimecode,
                    true
            );
        }
    }

    @Override
    protected AudioTrack makeShallowClone() {
        // No playback state is copied, since it all lives in the SegmentTracker created inside
        // each process call.
        return new SoundCloudAacHlsAudioTrack(this.trackInfo, this.sourceManager, this.mediaHttp, this.lookupUrl);
    }

    @Override
    public AudioSourceManager getSourceManager() {
        return this.sourceManager;
    }

    private SegmentTracker createSegmentTracker(
            final HttpInterface api,
            final HttpInterface media
    ) throws IOException {
        // The decoder is assigned after construction because its stream supplier is a method
        // reference to this tracker; it must be set before any seek or close, since both call it.
        final SegmentTracker tracker = new SegmentTracker(api, media, this.loadSegments(api, media));
        tracker.decoder = new SoundCloudAacSegmentDecoder(tracker::createChainedStream);
        return tracker;
    }

    private SegmentList loadSegments(
            final HttpInterface api,
            final HttpInterface media
    ) throws IOException {
        final String playbackUrl = SoundCloudHelper.loadPlaybackUrl(api, this.lookupUrl);
        // A null or blank URL is reported as a common friendly error before any playlist request
        // is made.
        if (playbackUrl == null || playbackUrl.isBlank()) {
            throw new FriendlyException(
                    "SoundCloud returned no playback URL for this track.",
                    FriendlyException.Severity.COMMON,
                    null
            );
        }
        final String[] lines = HttpClientTools.fetchResponseLines(
                media,
                new HttpGet(playbackUrl),
                "stream segments list"
        );
        // The init segment is looked up in the raw playlist lines, separately from the media
        // segments.
        final String initUrl = findInitSegmentUrl(lines);
        final List<HlsStreamSegment> parsed = HlsStreamSegmentParser.parseFromLines(lines);
        final List<HlsStreamSegment> resolved = new ArrayList<>(parsed.size());
        // Each segment URL is rewritten against the playlist URL, while its duration and name
        // carry over unchanged.
        for (final HlsStreamSegment segment : parsed) {
            resolved.add(new HlsStreamSegment(
                    resolveUrl(playbackUrl, segment.url),
                    segment.duration,
                    segment.name
            ));
        }
        return new SegmentList(initUrl == null ? null : resolveUrl(playbackUrl, initUrl), resolved);
    }

    /**
     * A reference such as seg1.m4s against a base whose path ends in a/list.m3u8 gives the same
     * path ending in a/seg1.m4s, while an absolute reference comes back as it is. A null reference
     * gives null, and if either string is not a valid URI, the untrimmed reference is returned
     * unchanged.
     */
    static String resolveUrl(final String base, final String reference) {
        if (reference == null) {
            return null;
        }
        try {
            return URI.create(base).resolve(reference.trim()).toString();
        } catch (final IllegalArgumentException ex) {
            return reference;
        }
    }

    static InputStream openSegment(final HttpInterface http, final String url) {
        final HttpGet request;
        try {
            // HttpGet rejects a string that is not a valid URI with IllegalArgumentException.
            request = new HttpGet(url);
        } catch (final IllegalArgumentException ex) {
            throw new FriendlyException(
                    "SoundCloud sent a segment URL this player cannot read.",
                    FriendlyException.Severity.SUSPICIOUS,
                    null
            );
        }
        return openSegment(http, request);
    }

    /**
     * On success the caller owns the returned content stream and, through it, the open response;
     * on any failure the response is closed here before the error is thrown.
     */
    static InputStream openSegment(final HttpInterface http, final HttpGet request) {
        final CloseableHttpResponse response;
        try {
            response = http.execute(request);
        } catch (final IOException ex) {
            throw new FriendlyException(
                    "SoundCloud segment request failed.",
                    FriendlyException.Severity.SUSPICIOUS,
                    ex
            );
        }
        try {
            final int status = response.getStatusLine().getStatusCode();
            if (!HttpClientTools.isSuccessWithContent(status)) {
                throw new FriendlyException(
                        "SoundCloud segment request failed with status code " + status,
                        FriendlyException.Severity.SUSPICIOUS,
                        null
                );
            }
            return response.getEntity().getContent();
        } catch (final IOException | RuntimeException ex) {
            try {
                response.close();
            } catch (final IOException closing) {
                // A failure while closing is attached as suppressed, so the original cause stays
                // the primary exception.
                ex.addSuppressed(closing);
            }
            // Friendly errors, such as the status check above, pass through unchanged; anything
            // else is wrapped.
            if (ex instanceof FriendlyException friendly) {
                throw friendly;
            }
            throw new FriendlyException(
                    "SoundCloud segment request failed.",
                    FriendlyException.Severity.SUSPICIOUS,
                    ex
            );
        }
    }

    /**
     * Returns the URI argument of the first EXT-X-MAP directive, or null when the playlist has
     * none.
     */
    private static String findInitSegmentUrl(final String[] lines) {
        for (final String lineText : lines) {
            final ExtendedM3uParser.Line line = ExtendedM3uParser.parseLine(lineText);
            if (line.isDirective() && INIT_SEGMENT_DIRECTIVE.equals(line.directiveName)) {
                return line.directiveArguments.get(INIT_SEGMENT_ARGUMENT);
            }
        }
        return null;
    }

    private record SegmentList(String initSegmentUrl, List<HlsStreamSegment> segments) {
    }

    /**
     * Shares the segment list and read cursor between the decoder's stream supplier and the seek
     * handler.
     */
    private final class SegmentTracker implements AutoCloseable {
        private final HttpInterface api;
        private final HttpInterface media;
        private final List<HlsStreamSegment> segments;
        private String initSegmentUrl;
        /**
         * Set while the next stream the chain asks for must be the init segment.
         */
        private boolean initSegmentPending;
        /**
         * The requested playback timecode, in the same unit as segment durations.
         */
        private long desiredPosition;
        /**
         * Start timecode of the segment that reading resumes from.
         */
        private long streamStartPosition;
        private long lastUpdate;
        private SoundCloudSegmentDecoder decoder;
        /**
         * Index of the next media segment to open; a value equal to segments.size() means every
         * segment has been read.
         */
        private int segmentIndex;

        private SegmentTracker(
                final HttpInterface api,
                final HttpInterface media,
                final SegmentList segmentList
        ) {
            this.api = api;
            this.media = media;
            // A mutable copy, so a refresh can replace entries in place.
            this.segments = new ArrayList<>(segmentList.segments());
            this.initSegmentUrl = segmentList.initSegmentUrl();
            this.lastUpdate = System.currentTimeMillis();
            // Rejecting an empty list here means that seeks and reads start from at least one
            // segment, and the list never shrinks afterward because refresh only replaces entries.
            if (this.segments.isEmpty()) {
                throw new FriendlyException(
                        "SoundCloud returned an empty stream playlist for this track.",
                        FriendlyException.Severity.COMMON,
                        null
                );
            }
        }

        private SeekableInputStream createChainedStream() {
            // Each new chain re-arms the init segment, so a stream started after a seek still
            // begins with the MP4 headers that the decoder parses.
            this.initSegmentPending = this.initSegmentUrl != null;
            return new NonSeekableInputStream(new ChainedInputStream(this::getNextStream));
        }

        /**
         * Sums durations to find the segment holding timecode: with three 10000-long segments,
         * 15000 falls in index 1 with segmentTimecode 10000, so reading restarts at segment 1 and
         * the stream starts at 10000 with 15000 desired.
         */
        private void seekToTimecode(final long timecode) throws IOException {
            long segmentTimecode = 0;
            for (int i = 0; i < this.segments.size(); i++) {
                final Long duration = this.segments.get(i).duration;
                if (duration == null) {
                    break; // Unknown length, later segment timecodes cannot be computed.
                }
                final long nextTimecode = segmentTimecode + duration;
                if (timecode >= segmentTimecode && timecode < nextTimecode) {
                    this.seekToSegment(i, timecode, segmentTimecode);
                    return;
                }
                segmentTimecode = nextTimecode;
            }
            // Reached when timecode is at or past the summed duration, or lies beyond a segment of
            // unknown length; reading then ends.
            this.seekToEnd();
        }

        private void seekToSegment(
                final int index,
                final long requestedTimecode,
                final long segmentTimecode
        ) throws IOException {
            // The decoder is reset before the cursor and positions change.
            this.decoder.resetStream();
            this.segmentIndex = index;
            this.desiredPosition = requestedTimecode;
            this.streamStartPosition = segmentTimecode;
            // The flag is true only for a seek that lands in the first segment.
            this.decoder.prepareStream(this.streamStartPosition == 0);
        }

        private void seekToEnd() throws IOException {
            this.decoder.resetStream();
            this.segmentIndex = this.segments.size();
        }

        // Called by ChainedInputStream.
        private InputStream getNextStream() {
            if (this.initSegmentPending) {
                this.initSegmentPending = false;
                return openSegment(this.media, this.initSegmentUrl);
            }
            final HlsStreamSegment segment = this.getNextSegment();
            // Once the cursor passes the last segment this returns null, ending the chain.
            return segment == null ? null : openSegment(this.media, segment.url);
        }

        private void updateSegmentList() {
            try {
                final SegmentList updated = loadSegments(this.api, this.media);
                final List<HlsStreamSegment> fresh = updated.segments();
                // The count and every duration must match, with two null durations counting as
                // equal, so that the cursor index and the seek timecodes stay valid for the new
                // list.
                if (fresh.size() != this.segments.size()) {
                    LOGGER.error(
                            "For {}, received different number of segments on update, skipping.",
                            trackInfo.identifier
                    );
                    return;
                }
                for (int i = 0; i < this.segments.size(); i++) {
                    if (!Objects.equals(fresh.get(i).duration, this.segments.get(i).duration)) {
                        LOGGER.error(
                                "For {}, segment {} has different length than previously on update.",
                                trackInfo.identifier,
                                i
                        );
                        return;
                    }
                }
                // Entries are replaced in place, leaving the cursor untouched.
                for (int i = 0; i < this.segments.size(); i++) {
                    this.segments.set(i, fresh.get(i));
                }
                // The init URL from the same refresh replaces the old one, even when it is null.
                this.initSegmentUrl = updated.initSegmentUrl();
            } catch (final Exception ex) {
                LOGGER.error("For {}, failed to update segment list, skipping.", trackInfo.identifier, ex);
            }
        }

        private void checkSegmentListUpdate() {
            final long now = System.currentTimeMillis();
            final long delta = now - this.lastUpdate;
            if (delta > SEGMENT_UPDATE_INTERVAL_MS) {
                LOGGER.debug(
                        "For {}, {}ms has passed since last segment update, updating",
                        trackInfo.identifier,
                        delta
                );
                this.updateSegmentList();
                // lastUpdate advances even when the refresh was skipped or failed, so the next
                // attempt waits another full interval.
                this.lastUpdate = now;
            }
        }

        private HlsStreamSegment getNextSegment() {
            // The index is post-incremented and the refresh check runs before the entry is read,
            // so a successful refresh supplies the new URL for this very segment.
            final int current = this.segmentIndex++;
            if (current < this.segments.size()) {
                this.checkSegmentListUpdate();
                return this.segments.get(current);
            }
            return null;
        }

        @Override
        public void close() throws Exception {
            // Reached only when construction succeeded, since a constructor that throws leaves no
            // tracker to close.
            this.decoder.resetStream();
        }
    }
}

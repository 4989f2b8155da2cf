/*
 * Common-severity exception with no cause for a SoundCloud track that cannot be played; it carries
 * the track's title, author and full duration, turning null strings into empty ones and negative
 * durations into 0.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import com.sedmelluq.discord.lavaplayer.tools.FriendlyException;

final class UnplayableSoundCloudTrack extends FriendlyException {
    private static final long serialVersionUID = 1L;

    final String title;
    final String author;
    final long fullDurationMs;

    UnplayableSoundCloudTrack(
            final String message,
            final String title,
            final String author,
            final long fullDurationMs
    ) {
        super(message, Severity.COMMON, null);
        this.title = title == null ? "" : title;
        this.author = author == null ? "" : author;
        this.fullDurationMs = Math.max(0, fullDurationMs);
    }
}

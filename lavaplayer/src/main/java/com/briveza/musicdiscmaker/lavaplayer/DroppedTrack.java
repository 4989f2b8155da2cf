package com.briveza.musicdiscmaker.lavaplayer;

import com.sedmelluq.discord.lavaplayer.tools.JsonBrowser;

/**
 * One dropped track, as resolved through SoundCloud.
 *
 * @param title name as the source labels it
 * @param author uploader (SoundCloud's username)
 * @param durationMs length in milliseconds, or 0 when unknown
 * @param url source URL
 * @param position zero-based row in the dropped order, or {@code -1} when it has none
 */
record DroppedTrack(String title, String author, long durationMs, String url, int position) {

  DroppedTrack {
    // Nulls become empty strings, so sameTrack can compare fields without null checks.
    title = title == null ? "" : title;
    author = author == null ? "" : author;
    // A negative length becomes 0, meaning unknown.
    durationMs = Math.max(0, durationMs);
    url = url == null ? "" : url;
    // Any value below -1 collapses to -1, meaning no position.
    position = Math.max(-1, position);
  }

  /**
   * Builds a track from one SoundCloud track JSON object.
   *
   * <p>The length is {@code full_duration} when that is set; otherwise {@code duration}, unless the
   * track is only served as a preview, in which case the length is left unknown (0).
   */
  static DroppedTrack from(JsonBrowser track, boolean protectedContent, int position) {
    long full = track.get("full_duration").asLong(0);
    // For protected content, duration is only the preview's length, so it is ignored.
    long preview = protectedContent ? 0L : track.get("duration").asLong(0);
    return new DroppedTrack(
        track.get("title").safeText(),
        track.get("user").get("username").safeText(),
        full > 0 ? full : preview,
        track.get("permalink_url").safeText(),
        position);
  }

  /** Whether two rows name the same track — permalink when both have one, fields otherwise. */
  boolean sameTrack(DroppedTrack other) {
    if (!url.isEmpty() && !other.url.isEmpty()) {
      return url.equals(other.url);
    }
    // Two rows that both have an unknown length (0) match on title and author alone.
    return title.equals(other.title) && author.equals(other.author) && durationMs == other.durationMs;
  }
}

/*
 * Resolved metadata: title, author, milliseconds, and the string resolved from.
 */
package com.briveza.musicdiscmaker.lavaplayer.api;

public record TrackInfo(String title, String author, long durationMs, String url) {}

package com.briveza.musicdiscmaker.lavaplayer.api;

/** Why a source stopped delivering audio. */
public record PlaybackFault(FailureReason reason, String detail) {}

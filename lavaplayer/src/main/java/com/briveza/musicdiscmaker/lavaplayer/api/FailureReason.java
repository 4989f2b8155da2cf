/*
 * Failure categories for errors and faults; UNKNOWN is the only one.
 */
package com.briveza.musicdiscmaker.lavaplayer.api;

public enum FailureReason {
  UNKNOWN
}

package com.briveza.musicdiscmaker.lavaplayer.api;

/** A track that could not be resolved, opened or normalized. */
public class ResolveException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  private final FailureReason reason;

  public ResolveException(FailureReason reason, String message) {
    super(message);
    this.reason = reason;
  }

  public FailureReason reason() {
    return reason;
  }
}

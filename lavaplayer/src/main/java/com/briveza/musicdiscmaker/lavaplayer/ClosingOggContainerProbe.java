package com.briveza.musicdiscmaker.lavaplayer;

import com.sedmelluq.discord.lavaplayer.container.ogg.OggContainerProbe;
import com.sedmelluq.discord.lavaplayer.container.ogg.OggPacketInputStream;
import com.sedmelluq.discord.lavaplayer.container.ogg.OggTrackBlueprint;
import com.sedmelluq.discord.lavaplayer.container.ogg.OggTrackHandler;
import com.sedmelluq.discord.lavaplayer.container.ogg.OggTrackLoader;
import com.sedmelluq.discord.lavaplayer.tools.io.SeekableInputStream;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackInfo;
import com.sedmelluq.discord.lavaplayer.track.BaseAudioTrack;
import com.sedmelluq.discord.lavaplayer.track.playback.LocalAudioTrackExecutor;

import java.io.IOException;

/**
 * Ogg container probe whose tracks play every chained logical stream in turn, closing each
 * stream's handler once it is done. The tracks are not seekable; one starts at the position queued
 * before it plays, within its first stream.
 */
final class ClosingOggContainerProbe extends OggContainerProbe {

  @Override
  public AudioTrack createTrack(String parameters, AudioTrackInfo trackInfo, SeekableInputStream inputStream) {
    return new ClosingOggAudioTrack(trackInfo, inputStream);
  }

  static class ClosingOggAudioTrack extends BaseAudioTrack {

    private final SeekableInputStream stream;

    ClosingOggAudioTrack(AudioTrackInfo trackInfo, SeekableInputStream inputStream) {
      super(trackInfo);
      this.stream = inputStream;
    }

    @Override
    public boolean isSeekable() {
      // Every chained stream is read strictly forward through one packet stream, so there is no
      // position to seek back to.
      return false;
    }

    @Override
    public void process(LocalAudioTrackExecutor executor) throws IOException {
      long startMs = executor.getPosition();
      OggPacketInputStream packetInputStream = new OggPacketInputStream(stream, false);
      OggTrackBlueprint firstBlueprint = OggTrackLoader.loadTrackBlueprint(packetInputStream);

      // A null blueprint means the data ended before any logical stream began.
      if (firstBlueprint == null) {
        throw new IOException("Stream terminated before the first packet.");
      }

      executor.executeProcessingLoop(
          () -> {
            OggTrackBlueprint blueprint = firstBlueprint;
            while (blueprint != null) {
              // The handler is closed before the next blueprint is loaded, even when providing
              // frames throws.
              try (OggTrackHandler handler = loadHandler(blueprint, packetInputStream)) {
                handler.initialise(executor.getProcessingContext(), 0, blueprint == firstBlueprint ? startMs : 0);
                handler.provideFrames();
              }

              // A null here means no further chained stream follows, which ends the loop and the
              // track.
              blueprint = OggTrackLoader.loadTrackBlueprint(packetInputStream);
            }
          },
          // The queued position is taken above; an empty seek clears it so that playback goes on.
          position -> { },
          true);
    }

    /** Loads the handler for one logical stream. */
    OggTrackHandler loadHandler(OggTrackBlueprint blueprint, OggPacketInputStream packetInputStream) {
      return blueprint.loadTrackHandler(packetInputStream);
    }
  }
}

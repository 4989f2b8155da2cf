/*
 * Turns a URL, a SoundCloud track page or a local file into a lavaplayer track and plays it as
 * mono 16-bit little-endian PCM. The constructor builds one container registry, with the Ogg probe
 * swapped for ClosingOggContainerProbe, and shares it between the local and HTTP sources. It also
 * builds a SoundCloud source whose API requests a system property can redirect. resolve and open
 * both go through load, which sends any string containing "soundcloud.com/" to the SoundCloud API
 * and everything else to the HTTP source; trusted files go through localTrack. Lookup failures
 * surface as ResolveException with FailureReason.UNKNOWN, and beginPlayback hands each track to a
 * fresh player read through PlayerSource.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import com.briveza.musicdiscmaker.lavaplayer.api.FailureReason;
import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;
import com.briveza.musicdiscmaker.lavaplayer.api.MusicLoader;
import com.briveza.musicdiscmaker.lavaplayer.api.PlaybackFault;
import com.briveza.musicdiscmaker.lavaplayer.api.ResolveException;
import com.briveza.musicdiscmaker.lavaplayer.api.TrackInfo;
import com.sedmelluq.discord.lavaplayer.container.MediaContainer;
import com.sedmelluq.discord.lavaplayer.container.MediaContainerDescriptor;
import com.sedmelluq.discord.lavaplayer.container.MediaContainerProbe;
import com.sedmelluq.discord.lavaplayer.container.MediaContainerRegistry;
import com.sedmelluq.discord.lavaplayer.container.mp3.Mp3ContainerProbe;
import com.sedmelluq.discord.lavaplayer.container.ogg.OggContainerProbe;
import com.sedmelluq.discord.lavaplayer.format.Pcm16AudioDataFormat;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.player.DefaultAudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.player.event.AudioEventAdapter;
import com.sedmelluq.discord.lavaplayer.source.AudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.http.HttpAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.local.LocalAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.local.LocalAudioTrack;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.DefaultSoundCloudDataLoader;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.DefaultSoundCloudDataReader;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.DefaultSoundCloudFormatHandler;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.DefaultSoundCloudPlaylistLoader;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.SoundCloudAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.tools.FriendlyException;
import com.sedmelluq.discord.lavaplayer.tools.JsonBrowser;
import com.sedmelluq.discord.lavaplayer.tools.io.HttpClientTools;
import com.sedmelluq.discord.lavaplayer.tools.io.HttpInterface;
import com.sedmelluq.discord.lavaplayer.tools.io.HttpInterfaceManager;
import com.sedmelluq.discord.lavaplayer.track.AudioItem;
import com.sedmelluq.discord.lavaplayer.track.AudioReference;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackEndReason;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackInfo;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackState;
import com.sedmelluq.discord.lavaplayer.track.InternalAudioTrack;
import com.sedmelluq.discord.lavaplayer.track.playback.AudioTrackExecutor;
import com.sedmelluq.discord.lavaplayer.track.playback.AudioFrame;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.http.client.methods.HttpGet;

/**
 * The audio module's loader: URLs through lavaplayer's HTTP source, SoundCloud track pages through
 * the SoundCloud API, and trusted local files through the local source, all played back as 48 kHz
 * mono 16-bit little-endian PCM.
 */
public final class MusicLoaderImpl implements MusicLoader {

  /** System property naming the SoundCloud API base; set, it also takes requests without a client id. */
  public static final String SOUNDCLOUD_API_PROPERTY = "musicdiscmaker.soundcloud.api";

  /** Samples per channel in each frame the player hands out: 20 ms at 48 kHz. */
  private static final int FRAME_SAMPLES = 960;

  /** The largest file {@link #normalize} writes, so a receiver can bound an upload. */
  public static final long MAX_NORMALIZED_BYTES = LocalFileNormalizer.MAX_OUTPUT_BYTES;

  /**
   * Shared by every source and every player; the constructor sets its output format, so each
   * player created from it delivers the same frame layout.
   */
  private final DefaultAudioPlayerManager manager = new DefaultAudioPlayerManager();
  private final LocalAudioSourceManager files;
  private final HttpAudioSourceManager http;
  private final SoundCloudAudioSourceManager soundCloud;
  /**
   * Thread-local HTTP clients for the SoundCloud media streams, kept apart from the API requests
   * and handed to each SoundCloudAacHlsAudioTrack.
   */
  private final HttpInterfaceManager soundCloudMedia = HttpClientTools.createDefaultThreadLocalManager();
  /**
   * Read once when the loader is built, so the property must be set before construction; null
   * selects the public API host and the source manager's own HTTP interface.
   */
  private final String soundCloudApi = System.getProperty(SOUNDCLOUD_API_PROPERTY);

  public MusicLoaderImpl() {
    // Copies lavaplayer's probe list in order, swapping only the Ogg probe for
    // ClosingOggContainerProbe.
    List<MediaContainerProbe> probes = new ArrayList<>();
    for (MediaContainerProbe probe : MediaContainer.asList()) {
      probes.add(probe instanceof OggContainerProbe ? new ClosingOggContainerProbe() : probe);
    }
    // One registry serves both the local and the HTTP source, so a file is recognised the same way
    // whether it is read from disk or fetched.
    MediaContainerRegistry containers = new MediaContainerRegistry(probes);
    files = new LocalAudioSourceManager(containers) {
      @Override
      protected AudioTrack createTrack(AudioTrackInfo info, MediaContainerDescriptor descriptor) {
        // Only MP3 files get their length replaced; every other container keeps the info
        // lavaplayer built.
        if (!(descriptor.probe instanceof Mp3ContainerProbe)) {
          return super.createTrack(info, descriptor);
        }
        // The audible length from the gapless metadata rather than lavaplayer's frame estimate.
        long durationMs = LocalMp3Index.read(Path.of(info.identifier)).durationMs();
        // Rebuilds the info with every field kept except the length.
        return super.createTrack(new AudioTrackInfo(info.title, info.author, durationMs,
            info.identifier, info.isStream, info.uri), descriptor);
      }
    };
    http = new HttpAudioSourceManager(containers);
    // Only used when the API property is set.
    HttpInterfaceManager soundCloudApiHttp = HttpClientTools.createDefaultThreadLocalManager();
    DefaultSoundCloudDataReader reader = new DefaultSoundCloudDataReader();
    DefaultSoundCloudDataLoader dataLoader = new DefaultSoundCloudDataLoader();
    DefaultSoundCloudFormatHandler formats = new DefaultSoundCloudFormatHandler();
    soundCloud = new SoundCloudAudioSourceManager(false, reader, dataLoader, formats,
        new DefaultSoundCloudPlaylistLoader(dataLoader, reader, formats)) {
      @Override
      public HttpInterface getHttpInterface() {
        // With the property set, API requests go through a plain thread-local interface instead of
        // the source manager's own.
        return soundCloudApi == null ? super.getHttpInterface() : soundCloudApiHttp.getInterface();
      }
    };
    // Two channels at 48 kHz, 960 samples per channel per frame, little-endian: each frame holds
    // 960 × 2 × 2 = 3840 bytes, which PlayerSource.downmix halves to 1920 mono bytes.
    manager.getConfiguration().setOutputFormat(new Pcm16AudioDataFormat(2, 48_000, FRAME_SAMPLES, false));
  }

  /**
   * The local source with its MP3 length override, for code in this package.
   */
  AudioSourceManager inputFiles() {
    return files;
  }

  /**
   * The shared manager, whose output format every player made here inherits.
   */
  AudioPlayerManager playerManager() {
    return manager;
  }

  @Override
  public TrackInfo resolve(String url) {
    // Loads the track afresh; nothing is cached, so a later open repeats the whole lookup.
    AudioTrack track = load(url);
    AudioTrackInfo info = track.getInfo();
    // The returned url is the caller's string, not the track's uri, and the length is the track
    // info's milliseconds.
    return new TrackInfo(info.title, info.author, info.length, url);
  }

  @Override
  public IAudioSource open(String url, long offsetMs) {
    return beginPlayback(load(url), offsetMs);
  }

  @Override
  public TrackInfo normalize(Path input, Path output) {
    // A new normalizer for each call, built on this loader.
    return new LocalFileNormalizer(this).normalize(input, output);
  }

  @Override
  public TrackInfo resolveTrustedFile(Path file) {
    try {
      // The audio-only scan runs only on files sniffed as Matroska, because the || stops at the
      // first failed check.
      if (DirectInputs.sniff(file) != DirectInputs.Kind.MATROSKA || !MatroskaTrackScanner.isAudioOnly(file)) {
        throw new ResolveException(FailureReason.UNKNOWN, "not an audio-only Matroska file");
      }
    } catch (IOException e) {
      // An IOException from either the sniff or the scan lands here; the ResolveException thrown
      // above is unchecked and passes straight out.
      throw new ResolveException(FailureReason.UNKNOWN, "unreadable Matroska file");
    }
    // The length comes from the local source's probe of the file just verified.
    AudioTrackInfo info = localTrack(file).getInfo();
    return new TrackInfo(info.title, info.author, info.length, file.toString());
  }

  @Override
  public IAudioSource openTrustedFile(Path file, long offsetMs) {
    // Unlike resolveTrustedFile, no Matroska check runs here: any file the local source can probe
    // is played.
    return beginPlayback(localTrack(file), offsetMs);
  }

  private AudioTrack localTrack(Path file) {
    // The path string is both the identifier the local source opens and the name used in a failure
    // message.
    return track(() -> files.loadItem(manager, new AudioReference(file.toString(), null)), file.toString());
  }

  private AudioTrack load(String url) {
    // A plain substring test: any string containing this goes to the SoundCloud API, with no
    // fallback to the HTTP source.
    if (url.contains("soundcloud.com/")) {
      try {
        return soundCloudTrack(url);
      } catch (UnplayableSoundCloudTrack unplayable) {
        // The message reads, for example, "blocked: Title by Author", built from the unplayable
        // track's message and fields.
        throw new ResolveException(FailureReason.UNKNOWN, unplayable.getMessage() + ": "
            + unplayable.title + " by " + unplayable.author);
      } catch (IOException e) {
        throw new ResolveException(FailureReason.UNKNOWN, "SoundCloud request failed: " + e.getMessage());
      }
    }
    // Every other string goes to the HTTP source as a reference with no title.
    return track(() -> http.loadItem(manager, new AudioReference(url, null)), url);
  }

  /**
   * Runs a load and insists on a single track: a FriendlyException keeps its message, and any
   * other result, null or not a track, becomes "no playable audio at" the given name.
   */
  private static AudioTrack track(Supplier<AudioItem> loading, String name) {
    AudioItem item;
    try {
      item = loading.get();
    } catch (FriendlyException e) {
      throw new ResolveException(FailureReason.UNKNOWN, e.getMessage());
    }
    if (item instanceof AudioTrack track) {
      return track;
    }
    throw new ResolveException(FailureReason.UNKNOWN, "no playable audio at " + name);
  }

  /** Resolves a SoundCloud track page and picks its HLS AAC stream. */
  private AudioTrack soundCloudTrack(String url) throws IOException {
    // Defaults to the public API host when the property is unset.
    String api = soundCloudApi == null ? "https://api-v2.soundcloud.com" : soundCloudApi;
    JsonBrowser json;
    // The interface is closed as soon as the resolve response has been read.
    try (HttpInterface http = soundCloud.getHttpInterface()) {
      // The page URL is sent UTF-8 URL-encoded as the resolve query's url parameter.
      json = HttpClientTools.fetchResponseAsJson(http,
          new HttpGet(api + "/resolve?url=" + URLEncoder.encode(url, StandardCharsets.UTF_8)));
    }
    // An empty response, or any kind other than "track", is refused.
    if (json == null || !"track".equals(json.get("kind").text())) {
      throw new ResolveException(FailureReason.UNKNOWN, "no SoundCloud track at " + url);
    }
    // Compared with equals, so a missing policy matches neither SNIP nor BLOCK and the track goes
    // on.
    String policy = json.get("policy").safeText();
    DroppedTrack row = DroppedTrack.from(json, "SNIP".equals(policy), -1);
    // SNIP and BLOCK are refused before any stream is looked up; the refusal carries the row's
    // title, author and length.
    if ("SNIP".equals(policy) || "BLOCK".equals(policy)) {
      throw new UnplayableSoundCloudTrack("SNIP".equals(policy) ? "preview only" : "blocked",
          row.title(), row.author(), row.durationMs());
    }
    // The first transcoding that is HLS with an audio/mp4 MIME type wins; later ones are never
    // looked at.
    for (JsonBrowser transcoding : json.get("media").get("transcodings").values()) {
      JsonBrowser format = transcoding.get("format");
      if ("hls".equals(format.get("protocol").text())
          && format.get("mime_type").safeText().startsWith("audio/mp4")) {
        // The page URL serves as both identifier and uri, and the length is the one the row
        // reported.
        AudioTrackInfo info = new AudioTrackInfo(row.title(), row.author(), row.durationMs(), url, false, url);
        // The transcoding URL is passed as given; the track fetches it through the media HTTP
        // clients.
        return new SoundCloudAacHlsAudioTrack(info, soundCloud, soundCloudMedia, transcoding.get("url").text());
      }
    }
    // Reached when no transcoding matched, including when the list is empty.
    throw new ResolveException(FailureReason.UNKNOWN, "SoundCloud serves no AAC stream for " + url);
  }

  /** Plays {@code track} from {@code startMs} on a player of its own, read out as PCM. */
  IAudioSource beginPlayback(AudioTrack track, long startMs) {
    // A start of zero or less, or a track that can't seek, plays from the beginning.
    if (startMs > 0 && track.isSeekable()) {
      // Local MP3 offsets go through LocalMp3Index, the same index that set the track's length in
      // createTrack; other tracks take the milliseconds as given.
      track.setPosition(isLocalMp3(track)
          ? LocalMp3Index.read(Path.of(track.getIdentifier())).lavaSeekMs(startMs) : startMs);
    }
    // Each call gets its own player, destroyed when the returned source is closed.
    AudioPlayer player = manager.createPlayer();
    PlayerSource source = new PlayerSource(player);
    // The listener is added before playTrack so the source hears every event of this track.
    player.addListener(source);
    player.playTrack(track);
    return source;
  }

  /**
   * MP3s loaded over HTTP are not LocalAudioTrack, so they seek by plain milliseconds.
   */
  private static boolean isLocalMp3(AudioTrack track) {
    return track instanceof LocalAudioTrack local
        && local.getContainerTrackFactory().probe instanceof Mp3ContainerProbe;
  }

  /** An AudioPlayer's frames as a byte stream; the track's end and failure come from its events. */
  private static final class PlayerSource extends AudioEventAdapter implements IAudioSource {
    /**
     * Owned by this source; close destroys it.
     */
    private final AudioPlayer player;
    /**
     * The downmixed frame being read out and how far reads have got into it, so a frame can span
     * several read calls.
     */
    private byte[] current;
    private int currentOffset;
    /**
     * Written from the player's event dispatch and read by read(), hence volatile; it keeps the
     * ended track's executor so read can check its state later.
     */
    private volatile AudioTrackExecutor ended;
    /**
     * Null until a track exception arrives.
     */
    private volatile PlaybackFault fault;

    PlayerSource(AudioPlayer player) {
      this.player = player;
    }

    @Override
    public void onTrackEnd(AudioPlayer player, AudioTrack track, AudioTrackEndReason endReason) {
      // Keeps the executor so read can ask whether it has reached FINISHED.
      ended = ((InternalAudioTrack) track).getActiveExecutor();
    }

    @Override
    public void onTrackException(AudioPlayer player, AudioTrack track, FriendlyException exception) {
      // String.valueOf turns a missing message into the text "null" rather than null.
      fault = new PlaybackFault(FailureReason.UNKNOWN, String.valueOf(exception.getMessage()));
    }

    @Override
    public int sampleRate() {
      // Taken from MkaWriter's constant, not from the manager's output format.
      return MkaWriter.SAMPLE_RATE;
    }

    @Override
    public int channels() {
      // Always 1, because read hands out only downmixed frames.
      return 1;
    }

    @Override
    public int bitsPerSample() {
      return 16;
    }

    @Override
    public boolean bigEndian() {
      return false;
    }

    @Override
    public int read(byte[] dst, int off, int len) {
      // Fills dst from the leftover frame, then pulls frames from provide() until len bytes are
      // copied; when no frame is ready it returns what it has, which can be 0.
      int written = 0;
      while (written < len) {
        if (current == null || currentOffset >= current.length) {
          AudioFrame frame = player.provide();
          if (frame == null) {
            // The end event is dispatched inside provide(), but a failed track reports its
            // exception only after that, before its executor's state turns FINISHED.
            return written > 0 || ended == null || ended.getState() != AudioTrackState.FINISHED
                ? written : -1;
          }
          current = downmix(frame.getData());
          currentOffset = 0;
        }
        // Example: len 4096 with 1920-byte mono frames copies 1920, 1920 and 256 bytes, leaving
        // 1664 of the third frame for the next call.
        int copy = Math.min(len - written, current.length - currentOffset);
        System.arraycopy(current, currentOffset, dst, off + written, copy);
        currentOffset += copy;
        written += copy;
      }
      return written;
    }

    /** The player's interleaved frame as mono, its channels averaged. */
    private static byte[] downmix(byte[] frame) {
      // Each channel takes 960 samples of 2 bytes: a 3840-byte frame gives 2 channels, while a
      // frame shorter than 1920 bytes gives 0, which is lifted to 1 and returned unchanged.
      int channels = Math.max(1, frame.length / (FRAME_SAMPLES * 2));
      if (channels == 1) {
        return frame;
      }
      // For a 3840-byte stereo frame: 3840 / 2 = 1920 bytes, that is 960 mono samples.
      byte[] mono = new byte[frame.length / channels];
      for (int i = 0; i < mono.length / 2; i++) {
        int sum = 0;
        for (int ch = 0, at = i * channels * 2; ch < channels; ch++, at += 2) {
          // Little-endian sample: the low byte is unsigned and the high byte is sign-extended by
          // the shift, so bytes 0x18 and 0xFC make -1000.
          sum += (short) ((frame[at] & 0xFF) | frame[at + 1] << 8);
        }
        // The average truncates toward zero, so 1000 and 3000 give 2000, and -1 and -2 give -1;
        // the low byte is written first.
        mono[2 * i] = (byte) (sum / channels);
        mono[2 * i + 1] = (byte) ((sum / channels) >> 8);
      }
      return mono;
    }

    @Override
    public PlaybackFault playbackFault() {
      return fault;
    }

    @Override
    public void close() {
      player.destroy();
    }
  }
}

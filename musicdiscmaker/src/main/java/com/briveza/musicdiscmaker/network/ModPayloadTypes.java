/*
 * Turns each ModPayload message into a class_8710 record so it can be sent under its own id, and
 * rebuilds that record from a buffer when one comes in. wrap is the outbound entry point: an
 * instanceof chain picks the one record that matches the message's class and stores the same
 * message object in it, not a copy. Each record holds two static finals, built once when that
 * record class is first initialized: a TYPE whose id comes from id(), and a STREAM_CODEC whose
 * lambdas pass the buffer to the inner message's write and to its class's static read. The records
 * share no mutable state, and the only ordering rule is the order of branches inside wrap.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Wraps each ModPayload message in a record of its own, with a fixed type id and a codec that
 * writes and reads only the inner message.
 */
public final class ModPayloadTypes {

    /**
     * Only static members are used, so no instance is ever created.
     */
    private ModPayloadTypes() {}

    /**
     * Every payload id shares the "music_disc_maker" namespace, so only the path has to differ
     * between types. Two records with the same path would collide.
     */
    private static class_2960 id(String path) {
        // Called once per record, from its TYPE initializer. All 24 paths used below are distinct,
        // for example "golden_cart_stop" and "golden_cart_sync" share the namespace and a prefix
        // but still differ, which is all that is needed to keep them apart.
        return class_2960.method_60655("music_disc_maker", path);
    }

    /**
     * Maps a message to its wrapper record. Each new message class needs both a branch here and a
     * record below, or sending it fails at run time.
     */
    public static class_8710 wrap(ModPayload msg) {
        // The first matching instanceof wins. If one payload class ever extends another, the
        // subclass check must come before the parent's, or the message goes out under the parent's
        // id.
        if (msg instanceof PlayVanillaDiscPayload v) return new PlayVanilla(v);
        // Reached only when the message is not a PlayVanillaDiscPayload. The new record's inner
        // component is the very object passed in, so the wrapper and the caller share it.
        if (msg instanceof PlayDiscPayload p) return new Play(p);
        // Each branch returns at once, so a message is wrapped exactly once and no later
        // instanceof test runs for it.
        if (msg instanceof SpeakerSetPayload s) return new SpeakerSet(s);
        if (msg instanceof StopDiscPayload st) return new Stop(st);
        if (msg instanceof ResolveUrlPayload r) return new ResolveUrl(r);
        if (msg instanceof ConfigureJukeboxPayload c) return new ConfigureJukebox(c);
        // Reusing the name s from the SpeakerSet branch compiles, because a pattern binding
        // introduced when the test is true is scoped to its own if statement once that statement
        // returns.
        if (msg instanceof SeekJukeboxPayload s) return new SeekJukebox(s);
        if (msg instanceof NavigateJukeboxPayload n) return new NavigateJukebox(n);
        if (msg instanceof ShuffleJukeboxPayload sh) return new ShuffleJukebox(sh);
        if (msg instanceof ControlBoomboxPayload cb) return new ControlBoombox(cb);
        // The name v was also bound in the first branch; the same scoping rule lets it be bound
        // again here, this time as a VersionPayload.
        if (msg instanceof VersionPayload v) return new Version(v);
        if (msg instanceof BoomboxPlayPayload bp) return new BoomboxPlay(bp);
        if (msg instanceof BoomboxStopPayload bs) return new BoomboxStop(bs);
        if (msg instanceof BoomboxStatePayload bsu) return new BoomboxState(bsu);
        if (msg instanceof LocalAudioPayload la) return new LocalAudio(la);
        if (msg instanceof RenameDiscPayload rd) return new RenameDisc(rd);
        if (msg instanceof CancelDiscPayload cd) return new CancelDisc(cd);
        if (msg instanceof ClientResolvedTrackPayload crt) return new ClientResolvedTrack(crt);
        if (msg instanceof AudioLagPayload al) return new AudioLag(al);
        // AudioLagPayload and BoomboxAudioLagPayload have separate branches and separate records,
        // so they travel under the different paths "audio_lag" and "boombox_audio_lag".
        if (msg instanceof BoomboxAudioLagPayload bal) return new BoomboxAudioLag(bal);
        if (msg instanceof OpenEquippedBoomboxPayload oeb) return new OpenEquippedBoombox(oeb);
        if (msg instanceof GoldenCartPlayPayload gcp) return new GoldenCartPlay(gcp);
        if (msg instanceof GoldenCartStopPayload gcs) return new GoldenCartStop(gcs);
        // A record declared below without a branch here is never produced by wrap. A message of
        // that class falls through to the throw instead, even though a matching record and codec
        // exist.
        if (msg instanceof GoldenCartSyncPayload gcy) return new GoldenCartSync(gcy);
        // A null message matches no branch, so getClass() throws NullPointerException here rather
        // than IllegalArgumentException.
        throw new IllegalArgumentException("Unregistered payload: " + msg.getClass().getName());
    }

    /**
     * Every record below follows this pattern. Copy it exactly when adding a type: TYPE,
     * STREAM_CODEC and the override must all name the same record.
     */
    public record Play(PlayDiscPayload inner) implements class_8710 {
        /**
         * Initialized once, when Play is first initialized. The id is music_disc_maker with path
         * "play_disc"; a copied record must change this string, since id() gives no warning on
         * reuse.
         */
        public static final class_8710.class_9154<Play> TYPE = new class_8710.class_9154<>(id("play_disc"));
        /**
         * The encoder delegates to inner().write and the decoder to the static read of the same
         * class. The two must write and read the same fields in the same order, or every later
         * byte in the buffer is misread.
         */
        public static final class_9139<class_2540, Play> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new Play(PlayDiscPayload.read(b)));

        /**
         * Returns this record's own TYPE. A copied record that still returns another record's TYPE
         * would send under the wrong id.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Declared after Play but tested first in wrap. Only the branch order there matters; the order
     * of these record declarations has no effect.
     */
    public record PlayVanilla(PlayVanillaDiscPayload inner) implements class_8710 {
        public static final class_8710.class_9154<PlayVanilla> TYPE = new class_8710.class_9154<>(id("play_vanilla_disc"));
        /**
         * The encoder gets the whole wrapper and writes only its inner message. The decoder has
         * only the buffer, so it calls the static PlayVanillaDiscPayload.read and puts the result
         * in a new PlayVanilla.
         */
        public static final class_9139<class_2540, PlayVanilla> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new PlayVanilla(PlayVanillaDiscPayload.read(b)));

        /**
         * The wildcard return type accepts any record's TYPE, because every record here implements
         * class_8710. Returning the wrong TYPE after a copy therefore still compiles.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record SpeakerSet(SpeakerSetPayload inner) implements class_8710 {
        public static final class_8710.class_9154<SpeakerSet> TYPE = new class_8710.class_9154<>(id("speaker_set"));
        /**
         * The record constructor accepts a null inner, and that fails only later, when the encoder
         * calls m.inner().write. wrap never builds such a record, because a null message matches
         * no instanceof test.
         */
        public static final class_9139<class_2540, SpeakerSet> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new SpeakerSet(SpeakerSetPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record Stop(StopDiscPayload inner) implements class_8710 {
        /**
         * "stop_disc", "boombox_stop" and "golden_cart_stop" are three separate ids. Which one a
         * stop message uses depends only on its class, as tested in wrap.
         */
        public static final class_8710.class_9154<Stop> TYPE = new class_8710.class_9154<>(id("stop_disc"));
        public static final class_9139<class_2540, Stop> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new Stop(StopDiscPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record ResolveUrl(ResolveUrlPayload inner) implements class_8710 {
        public static final class_8710.class_9154<ResolveUrl> TYPE = new class_8710.class_9154<>(id("resolve_url"));
        public static final class_9139<class_2540, ResolveUrl> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new ResolveUrl(ResolveUrlPayload.read(b)));

        /**
         * The generated equals and hashCode of each record use only inner. Two wrappers are
         * therefore equal exactly when their inner messages are equal by that class's own equals.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record ConfigureJukebox(ConfigureJukeboxPayload inner) implements class_8710 {
        public static final class_8710.class_9154<ConfigureJukebox> TYPE = new class_8710.class_9154<>(id("configure_jukebox"));
        public static final class_9139<class_2540, ConfigureJukebox> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new ConfigureJukebox(ConfigureJukeboxPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record SeekJukebox(SeekJukeboxPayload inner) implements class_8710 {
        public static final class_8710.class_9154<SeekJukebox> TYPE = new class_8710.class_9154<>(id("seek_jukebox"));
        public static final class_9139<class_2540, SeekJukebox> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new SeekJukebox(SeekJukeboxPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record NavigateJukebox(NavigateJukeboxPayload inner) implements class_8710 {
        public static final class_8710.class_9154<NavigateJukebox> TYPE = new class_8710.class_9154<>(id("navigate_jukebox"));
        public static final class_9139<class_2540, NavigateJukebox> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new NavigateJukebox(NavigateJukeboxPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record ShuffleJukebox(ShuffleJukeboxPayload inner) implements class_8710 {
        public static final class_8710.class_9154<ShuffleJukebox> TYPE = new class_8710.class_9154<>(id("shuffle_jukebox"));
        public static final class_9139<class_2540, ShuffleJukebox> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new ShuffleJukebox(ShuffleJukeboxPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record ControlBoombox(ControlBoomboxPayload inner) implements class_8710 {
        public static final class_8710.class_9154<ControlBoombox> TYPE = new class_8710.class_9154<>(id("control_boombox"));
        public static final class_9139<class_2540, ControlBoombox> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new ControlBoombox(ControlBoomboxPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record Version(VersionPayload inner) implements class_8710 {
        /**
         * The id path "protocol_version" differs from the record name. The path string is what
         * goes on the wire, so renaming the record is harmless but changing this path is not.
         */
        public static final class_8710.class_9154<Version> TYPE = new class_8710.class_9154<>(id("protocol_version"));
        /**
         * Nothing version-specific happens in this codec. Whatever VersionPayload.read returns is
         * wrapped as it is, and no value is checked or compared here.
         */
        public static final class_9139<class_2540, Version> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new Version(VersionPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record BoomboxPlay(BoomboxPlayPayload inner) implements class_8710 {
        public static final class_8710.class_9154<BoomboxPlay> TYPE = new class_8710.class_9154<>(id("boombox_play"));
        public static final class_9139<class_2540, BoomboxPlay> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new BoomboxPlay(BoomboxPlayPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record BoomboxStop(BoomboxStopPayload inner) implements class_8710 {
        public static final class_8710.class_9154<BoomboxStop> TYPE = new class_8710.class_9154<>(id("boombox_stop"));
        public static final class_9139<class_2540, BoomboxStop> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new BoomboxStop(BoomboxStopPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record BoomboxState(BoomboxStatePayload inner) implements class_8710 {
        /**
         * boombox_state sits beside boombox_play and boombox_stop as its own record. Each keeps
         * its own codec, so changing one message's byte layout leaves the other two unaffected.
         */
        public static final class_8710.class_9154<BoomboxState> TYPE = new class_8710.class_9154<>(id("boombox_state"));
        public static final class_9139<class_2540, BoomboxState> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new BoomboxState(BoomboxStatePayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record LocalAudio(LocalAudioPayload inner) implements class_8710 {
        public static final class_8710.class_9154<LocalAudio> TYPE = new class_8710.class_9154<>(id("local_audio"));
        public static final class_9139<class_2540, LocalAudio> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new LocalAudio(LocalAudioPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record RenameDisc(RenameDiscPayload inner) implements class_8710 {
        public static final class_8710.class_9154<RenameDisc> TYPE = new class_8710.class_9154<>(id("rename_disc"));
        public static final class_9139<class_2540, RenameDisc> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new RenameDisc(RenameDiscPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record CancelDisc(CancelDiscPayload inner) implements class_8710 {
        public static final class_8710.class_9154<CancelDisc> TYPE = new class_8710.class_9154<>(id("cancel_disc"));
        public static final class_9139<class_2540, CancelDisc> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new CancelDisc(CancelDiscPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record ClientResolvedTrack(ClientResolvedTrackPayload inner) implements class_8710 {
        /**
         * The longest path in the file, "client_resolved_track", follows the same snake-case form
         * as the record name. Only Version departs from that form.
         */
        public static final class_8710.class_9154<ClientResolvedTrack> TYPE = new class_8710.class_9154<>(id("client_resolved_track"));
        public static final class_9139<class_2540, ClientResolvedTrack> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new ClientResolvedTrack(ClientResolvedTrackPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record AudioLag(AudioLagPayload inner) implements class_8710 {
        public static final class_8710.class_9154<AudioLag> TYPE = new class_8710.class_9154<>(id("audio_lag"));
        public static final class_9139<class_2540, AudioLag> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new AudioLag(AudioLagPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record BoomboxAudioLag(BoomboxAudioLagPayload inner) implements class_8710 {
        public static final class_8710.class_9154<BoomboxAudioLag> TYPE = new class_8710.class_9154<>(id("boombox_audio_lag"));
        public static final class_9139<class_2540, BoomboxAudioLag> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new BoomboxAudioLag(BoomboxAudioLagPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record OpenEquippedBoombox(OpenEquippedBoomboxPayload inner) implements class_8710 {
        public static final class_8710.class_9154<OpenEquippedBoombox> TYPE = new class_8710.class_9154<>(id("open_equipped_boombox"));
        public static final class_9139<class_2540, OpenEquippedBoombox> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new OpenEquippedBoombox(OpenEquippedBoomboxPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record GoldenCartPlay(GoldenCartPlayPayload inner) implements class_8710 {
        public static final class_8710.class_9154<GoldenCartPlay> TYPE = new class_8710.class_9154<>(id("golden_cart_play"));
        public static final class_9139<class_2540, GoldenCartPlay> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new GoldenCartPlay(GoldenCartPlayPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record GoldenCartStop(GoldenCartStopPayload inner) implements class_8710 {
        public static final class_8710.class_9154<GoldenCartStop> TYPE = new class_8710.class_9154<>(id("golden_cart_stop"));
        public static final class_9139<class_2540, GoldenCartStop> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new GoldenCartStop(GoldenCartStopPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record GoldenCartSync(GoldenCartSyncPayload inner) implements class_8710 {
        /**
         * The last record. A new one goes after it with a fresh path, together with a branch in
         * wrap placed before the throw.
         */
        public static final class_8710.class_9154<GoldenCartSync> TYPE = new class_8710.class_9154<>(id("golden_cart_sync"));
        public static final class_9139<class_2540, GoldenCartSync> STREAM_CODEC =
                class_9139.method_56437((b, m) -> m.inner().write(b), b -> new GoldenCartSync(GoldenCartSyncPayload.read(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}

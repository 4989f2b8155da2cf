package com.briveza.musicdiscmaker.event;

import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.LongSupplier;
import java.util.stream.IntStream;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_9334;
import net.minecraft.class_9792;

/**
 * The playback of an album's discs, or of one disc, shared by the golden jukebox, its minecart and
 * the boombox: the order, shuffle and loop, and where in its track the current disc is. Each
 * device keeps only where it plays and whom it tells. Time is in server ticks.
 */
public final class AlbumPlayback {
    private final Random random = new Random();
    private List<class_1799> discs = List.of();
    private List<Integer> order = List.of();
    private int index;
    private boolean shuffle;
    private boolean loop;
    private static final long STOPPED = Long.MIN_VALUE;

    /** The tick the current track would have started at to be where it is now; it may lie before tick 0. */
    private long startTick = STOPPED;

    /** Takes the discs of an album (or the one disc) and stops. */
    public void load(class_1799 stack) {
        discs = AlbumItem.discs(stack);
        index = 0;
        startTick = STOPPED;
        reorder();
    }

    /** A one-slot inventory that loads and plays its album or disc whenever it changes, then announces it. */
    public class_1277 slot(LongSupplier now, Runnable announce) {
        return new class_1277(1) {
            @Override
            public void method_5431() {
                load(method_5438(0));
                play(now.getAsLong());
                announce.run();
            }
        };
    }

    private void reorder() {
        List<Integer> indices = new ArrayList<>(IntStream.range(0, discs.size()).boxed().toList());
        if (shuffle) {
            Collections.shuffle(indices, random);
        }
        order = indices;
    }

    public boolean isEmpty() {
        return discs.isEmpty();
    }

    public boolean isPlaying() {
        return startTick != STOPPED;
    }

    public boolean shuffle() {
        return shuffle;
    }

    public boolean loop() {
        return loop;
    }

    public class_1799 current() {
        return isEmpty() ? class_1799.field_8037 : discs.get(order.get(index));
    }

    /** The current disc's track, or null for a vanilla disc. */
    public CustomTrackData currentTrack() {
        return current().method_57824(ModDataComponents.CUSTOM_TRACK.get());
    }

    public long startTick() {
        return startTick;
    }

    public long positionMs(long now) {
        return isPlaying() ? (now - startTick) * 50 : 0;
    }

    public long lengthMs() {
        CustomTrackData track = currentTrack();
        class_9792 song = current().method_57824(class_9334.field_52175);
        return track != null ? track.durationMs() : song != null ? song.lengthInSeconds() * 1000L : 0;
    }

    public void play(long now) {
        if (!isEmpty()) {
            startTick = now;
        }
    }

    public void stop() {
        startTick = STOPPED;
    }

    /**
     * Moves {@code step} tracks on and plays from the start. Past the last track it starts over
     * when looping (in a new order when shuffled) and stops otherwise; before the first it stays.
     */
    public void step(int step, long now) {
        int next = index + step;
        if (next >= discs.size()) {
            if (!loop) {
                index = 0;
                stop();
                return;
            }
            reorder();
            next = 0;
        }
        index = Math.max(0, next);
        startTick = now;
    }

    /** Restarts the current track at {@code positionMs}, kept within the track. */
    public void seek(long positionMs, long now) {
        if (isPlaying()) {
            startTick = now - Math.max(0, Math.min(positionMs, lengthMs() - 50)) / 50;
        }
    }

    /** Shuffling keeps the current disc and puts the others in a new order. */
    public void setShuffle(boolean shuffle) {
        class_1799 current = current();
        this.shuffle = shuffle;
        reorder();
        if (!isEmpty()) {
            index = order.indexOf(discs.indexOf(current));
            if (shuffle) {
                Collections.swap(order, 0, index);
                index = 0;
            }
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Moves on when the current track has ended; true when what plays changed. */
    public boolean tick(long now) {
        if (isPlaying() && positionMs(now) >= lengthMs()) {
            step(1, now);
            return true;
        }
        return false;
    }
}

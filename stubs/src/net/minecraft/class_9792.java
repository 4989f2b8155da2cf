// Stand-in for Minecraft's JukeboxPlayableComponent: the song a
// disc plays and its length, in place of the song registry.
package net.minecraft;

public record class_9792(class_2960 song, int lengthInSeconds) {
}

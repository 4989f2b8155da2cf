// Stand-in for Minecraft's SoundLoader.
package net.minecraft;

public class class_4237 {
}

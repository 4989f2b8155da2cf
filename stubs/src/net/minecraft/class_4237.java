// Stand-in for Minecraft's SoundLoader (Minecraft is not served; see README).
package net.minecraft;

public class class_4237 {
}

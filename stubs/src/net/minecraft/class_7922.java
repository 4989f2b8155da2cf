// Stand-in for Minecraft's DefaultedRegistry (Minecraft is not served; see README).
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
}

// Plain stand-in for the host's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

public class Font {
}

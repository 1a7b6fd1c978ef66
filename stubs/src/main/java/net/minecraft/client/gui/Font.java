// Plain stand-in for the host's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** The default font: every glyph is taken as 6 pixels wide (5 plus spacing), lines 9 high. */
public class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return text.getString().codePointCount(0, text.getString().length()) * 6;
    }
}

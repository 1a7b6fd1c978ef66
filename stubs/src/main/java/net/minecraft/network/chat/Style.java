// Plain stand-in for the host's net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/** A color and the formatting codes applied, nothing else. */
public record Style(TextColor color, List<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, List.of());

    public TextColor getColor() {
        return color;
    }

    public Style withColor(TextColor color) {
        return new Style(color, formats);
    }

    public Style applyFormat(ChatFormatting format) {
        List<ChatFormatting> list = new ArrayList<>(formats);
        // A format given twice is listed twice; the host's Style keeps one flag per format.
        list.add(format);
        return new Style(color, List.copyOf(list));
    }

    /** This style laid over another: set values win. */
    public Style applyTo(Style other) {
        List<ChatFormatting> list = new ArrayList<>(other.formats);
        list.addAll(formats);
        return new Style(color != null ? color : other.color, List.copyOf(list));
    }
}

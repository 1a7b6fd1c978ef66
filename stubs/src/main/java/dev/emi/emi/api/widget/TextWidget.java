// Plain stand-in for the host's dev.emi.emi.api.widget.TextWidget.
package dev.emi.emi.api.widget;

import net.minecraft.network.chat.Component;

/** A line of text at x, y. */
public class TextWidget extends Widget {
    private final Component text;
    private final int x;
    private final int y;
    private final int color;
    private final boolean shadow;
    private Alignment horizontalAlignment = Alignment.START;

    public TextWidget(Component text, int x, int y, int color, boolean shadow) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
        this.shadow = shadow;
    }

    public TextWidget horizontalAlign(Alignment alignment) {
        this.horizontalAlignment = alignment;
        return this;
    }

    public enum Alignment {
        START,
        CENTER,
        END
    }
}

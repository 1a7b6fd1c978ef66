// Plain stand-in for the host's dev.emi.emi.api.widget.TextureWidget.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;

/** A texture region drawn at x, y. */
public class TextureWidget extends Widget {
    private final EmiTexture texture;
    private final int x;
    private final int y;

    public TextureWidget(EmiTexture texture, int x, int y) {
        this.texture = texture;
        this.x = x;
        this.y = y;
    }
}

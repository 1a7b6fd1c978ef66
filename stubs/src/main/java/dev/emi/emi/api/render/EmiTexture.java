// Plain stand-in for the host's dev.emi.emi.api.render.EmiTexture.
package dev.emi.emi.api.render;

import net.minecraft.resources.Identifier;

/** A region of a texture: u, v, width and height in pixels. */
public record EmiTexture(Identifier texture, int u, int v, int width, int height) implements EmiRenderable {
    private static final Identifier WIDGETS = Identifier.fromNamespaceAndPath("emi", "textures/gui/widgets.png");

    public static final EmiTexture EMPTY_ARROW = new EmiTexture(WIDGETS, 44, 0, 24, 17);
}

// Plain stand-in for the host's net.minecraft.client.renderer.rendertype.RenderType.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** A named way of drawing with one texture; nothing is drawn. */
public record RenderType(String name, Identifier texture) {
}

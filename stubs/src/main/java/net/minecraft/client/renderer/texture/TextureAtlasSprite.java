// Plain stand-in for the host's net.minecraft.client.renderer.texture.TextureAtlasSprite.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** One sprite of an atlas, known by its texture name; nothing is drawn. */
public record TextureAtlasSprite(Identifier name) {
}

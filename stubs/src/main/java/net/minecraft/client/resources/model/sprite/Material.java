// Plain stand-in for the host's net.minecraft.client.resources.model.sprite.Material.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

/** A texture a model samples, optionally forced to draw translucent. */
public record Material(Identifier sprite, boolean forceTranslucent) {
    public Material(Identifier sprite) {
        this(sprite, false);
    }

    public Material withForceTranslucent(boolean forceTranslucent) {
        return new Material(sprite, forceTranslucent);
    }
}

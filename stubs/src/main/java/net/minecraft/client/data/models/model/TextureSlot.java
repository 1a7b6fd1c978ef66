// Plain stand-in for the host's net.minecraft.client.data.models.model.TextureSlot.
package net.minecraft.client.data.models.model;

public class TextureSlot {
}

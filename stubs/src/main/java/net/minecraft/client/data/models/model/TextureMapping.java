// Plain stand-in for the host's net.minecraft.client.data.models.model.TextureMapping.
package net.minecraft.client.data.models.model;

public class TextureMapping {
}

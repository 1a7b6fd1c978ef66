// Plain stand-in for the host's net.minecraft.client.data.models.model.TexturedModel.
package net.minecraft.client.data.models.model;

public class TexturedModel {
}

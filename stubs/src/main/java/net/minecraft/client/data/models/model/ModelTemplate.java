// Plain stand-in for the host's net.minecraft.client.data.models.model.ModelTemplate.
package net.minecraft.client.data.models.model;

public class ModelTemplate {
}

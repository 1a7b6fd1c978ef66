// Plain stand-in for the host's net.minecraft.client.data.models.model.ModelTemplates.
package net.minecraft.client.data.models.model;

public class ModelTemplates {
}

// Plain stand-in for the host's net.minecraft.client.data.models.model.ModelInstance.
package net.minecraft.client.data.models.model;

public class ModelInstance {
}

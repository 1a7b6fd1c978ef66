// Plain stand-in for the host's net.minecraft.client.data.models.model.ModelLocationUtils.
package net.minecraft.client.data.models.model;

public class ModelLocationUtils {
}

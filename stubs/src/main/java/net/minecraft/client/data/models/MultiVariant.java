// Plain stand-in for the host's net.minecraft.client.data.models.MultiVariant.
package net.minecraft.client.data.models;

public class MultiVariant {
}

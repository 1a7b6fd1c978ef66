// Plain stand-in for the host's net.minecraft.client.data.models.BlockModelGenerators.
package net.minecraft.client.data.models;

public class BlockModelGenerators {
    public static class PlantType {
    }
}

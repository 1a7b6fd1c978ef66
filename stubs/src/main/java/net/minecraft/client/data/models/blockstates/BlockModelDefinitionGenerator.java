// Plain stand-in for the host's net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator.
package net.minecraft.client.data.models.blockstates;

public class BlockModelDefinitionGenerator {
}

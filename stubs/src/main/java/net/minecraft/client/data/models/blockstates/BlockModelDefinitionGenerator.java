// Plain stand-in for the host's net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator.
package net.minecraft.client.data.models.blockstates;

import com.google.gson.JsonElement;

import net.minecraft.world.level.block.Block;

/** A block's state definition (assets/<ns>/blockstates/<block>.json). */
public interface BlockModelDefinitionGenerator {
    /**
     * The game's interface returns a BlockModelDefinition from create(), not JSON as this stub
     * does.
     */
    Block block();

    JsonElement toJson();
}

// Plain stand-in for the host's net.minecraft.world.level.block.TintedParticleLeavesBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class TintedParticleLeavesBlock extends LeavesBlock {

    public TintedParticleLeavesBlock(float leafParticleChance, Properties properties) {
        super(leafParticleChance, properties);
    }
}

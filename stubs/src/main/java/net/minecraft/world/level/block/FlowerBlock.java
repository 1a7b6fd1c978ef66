// Plain stand-in for the host's net.minecraft.world.level.block.FlowerBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class FlowerBlock extends VegetationBlock {

    /**
     * Effect and seconds are ignored; the real FlowerBlock keeps them for suspicious stew.
     */
    public FlowerBlock(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect, float seconds, Properties properties) {
        super(properties);
    }
}

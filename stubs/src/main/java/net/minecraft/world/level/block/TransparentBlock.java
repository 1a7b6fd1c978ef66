// Plain stand-in for the host's net.minecraft.world.level.block.TransparentBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class TransparentBlock extends Block {

    public TransparentBlock(Properties properties) {
        super(properties);
    }
}

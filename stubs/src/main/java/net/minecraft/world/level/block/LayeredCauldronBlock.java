// Plain stand-in for the host's net.minecraft.world.level.block.LayeredCauldronBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends AbstractCauldronBlock {
    public static final int MIN_FILL_LEVEL = 1;
    public static final int MAX_FILL_LEVEL = 3;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_CAULDRON;
    private final Biome.Precipitation precipitationType;

    public LayeredCauldronBlock(Biome.Precipitation precipitationType, CauldronInteraction.Dispatcher interactions, Properties properties) {
        super(properties, interactions);
        // precipitationType is stored but never read here, while Minecraft fills the cauldron from
        // rain or snow only when it matches.
        this.precipitationType = precipitationType;
        registerDefaultState(stateDefinition.any().setValue(LEVEL, MIN_FILL_LEVEL));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    public boolean isFull(BlockState state) { return state.getValue(LEVEL) == MAX_FILL_LEVEL; }
}

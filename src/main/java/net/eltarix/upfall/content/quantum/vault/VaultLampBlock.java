package net.eltarix.upfall.content.quantum.vault;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The lamp above each chest spot of a Shifting Vault. It is lit by default (light 15 while
 * {@link #LIT}); the vault core switches every lamp off while someone stands in a dark zone.
 */
public class VaultLampBlock extends Block {

    public static final MapCodec<VaultLampBlock> CODEC = simpleCodec(VaultLampBlock::new);
    /**
     * Reuses the vanilla lit property, so the state is saved as lit=true or lit=false like other
     * lamps.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public VaultLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Lamps set without an explicit state start lit; the core must turn LIT off to darken
        // them.
        registerDefaultState(stateDefinition.any().setValue(LIT, true));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // LIT must be in the state definition, or setValue in the constructor would throw.
        builder.add(LIT);
    }
}

package net.eltarix.upfall.content.reliquary.block;

import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.reliquary.ReliquaryBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A seal placed around the fold socket apparatus. When its scheduled tick
 * fires it dissolves: floor seals become lattice stone, floor edges carved
 * lattice stone, and every other seal is removed.
 */
public class FoldSealBlock extends Block {
    /**
     * Values of FLOOR_KIND. Only FoldSocketBlock.markFloor sets FLOOR or FLOOR_EDGE, so a seal
     * placed by hand always stays NOT_FLOOR.
     */
    public static final int NOT_FLOOR = 0;
    public static final int FLOOR = 1;
    public static final int FLOOR_EDGE = 2;

    /**
     * The range 0 to 2 has to cover all three constants above, or setValue with FLOOR_EDGE throws.
     */
    public static final IntegerProperty FLOOR_KIND = IntegerProperty.create("floor", 0, 2);

    public FoldSealBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FLOOR_KIND, NOT_FLOOR));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FLOOR_KIND);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Runs only when a tick was scheduled at this position, which dissolveSeals does with a
        // delay that grows with distance.
        level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(),
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                6, 0.4, 0.4, 0.4, 0.04);
        // The break sound plays on about one seal in four, so a large room does not stack hundreds
        // of sounds in the same few ticks.
        if (random.nextInt(4) == 0) {
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_BREAK,
                    SoundSource.BLOCKS, 0.8f, 0.7f + random.nextFloat() * 0.4f);
        }

        // Floor seals settle into lattice stone, the floor's edge into carved
        // lattice stone; anything else simply vanishes.
        switch (state.getValue(FLOOR_KIND)) {
            case FLOOR -> level.setBlock(pos, ReliquaryBlocks.LATTICE_STONE.get().defaultBlockState(), Block.UPDATE_ALL);
            case FLOOR_EDGE -> level.setBlock(pos,
                    ReliquaryBlocks.CARVED_LATTICE_STONE.get().defaultBlockState(), Block.UPDATE_ALL);
            // NOT_FLOOR and any other value fall through to removal, which leaves air.
            default -> level.removeBlock(pos, false);
        }
    }
}

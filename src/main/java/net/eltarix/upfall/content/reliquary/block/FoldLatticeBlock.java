package net.eltarix.upfall.content.reliquary.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The crystal lattice the Fold Warden's breath grows around its victim. It pins a player for a
 * few seconds: as soon as it is placed it schedules its own tick, and on that tick it dissolves,
 * leaving air behind (it has no loot table, so nothing drops).
 */
public class FoldLatticeBlock extends Block {

    public static final MapCodec<FoldLatticeBlock> CODEC = simpleCodec(FoldLatticeBlock::new);

    /** Shortest life of a lattice block, in ticks (4 seconds). */
    private static final int LIFETIME = 80;
    /** Random extra life, in ticks, so a cage cracks open block by block rather than all at once. */
    private static final int LIFETIME_SPREAD = 40;

    public FoldLatticeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Replacing one lattice block with another keeps the pending dissolve.
        if (!level.isClientSide() && !oldState.is(this)) {
            // The delay is 80 to 119 ticks, since nextInt(40) yields 0 to 39. Only the server
            // schedules, so each block gets one pending tick.
            level.scheduleTick(pos, this, LIFETIME + level.getRandom().nextInt(LIFETIME_SPREAD));
        }
    }

    /**
     * Runs once per block, on the tick scheduled in onPlace.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The lattice holds no fluid, so removal leaves air and drops nothing.
        level.removeBlock(pos, false);
        // Six sparks spread 0.3 around the block centre at speed 0.03, sent from the server to
        // nearby clients.
        level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(),
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                6, 0.3, 0.3, 0.3, 0.03);
        // The crack sounds on about one block in three, so a whole cage does not stack nine
        // sounds in the same tick.
        if (random.nextInt(3) == 0) {
            // A null player means every nearby player hears it. Pitch ranges from 1.2 to 1.5.
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_BREAK,
                    SoundSource.BLOCKS, 0.7f, 1.2f + random.nextFloat() * 0.3f);
        }
    }
}

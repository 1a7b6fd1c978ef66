package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A stone vent breathing warm air upward. Once placed it raises a column of
 * {@link UpdraftMistBlock} through the air (and thin mist) above it, up to
 * {@link #MAX_COLUMN_HEIGHT} blocks or the first block in the way; its random ticks mend the
 * column. The column hangs on the vent, so it goes when the vent goes.
 */
public class UpdraftVentBlock extends Block {

    public static final MapCodec<UpdraftVentBlock> CODEC = simpleCodec(UpdraftVentBlock::new);

    /** Tallest column a vent raises by itself. World generation may stack taller ones. */
    private static final int MAX_COLUMN_HEIGHT = 24;

    /** Ticks between a change above the vent and the column being raised again. */
    private static final int FILL_DELAY = 2;

    public UpdraftVentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The column is raised on the next tick, not while the vent is still being placed.
        if (!oldState.is(this)) {
            // A state change of the vent itself schedules nothing.
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The sound plays only when blocks were actually added, so a tick over an intact column
        // stays silent.
        if (fillColumn(level, pos) > 0) {
            level.playSound(null, pos, ModSounds.UPDRAFT_WHOOSH.get(), SoundSource.BLOCKS, 0.6f,
                    0.9f + random.nextFloat() * 0.2f);
        }
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Mends a column cut by a block that has since been removed.
        fillColumn(level, pos);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        // A freed block right above the vent restarts the column.
        if (direction == Direction.UP && canHoldColumn(neighborState)) {
            // The fill runs FILL_DELAY ticks later on the scheduled tick, which also plays the
            // sound.
            ticks.scheduleTick(pos, this, FILL_DELAY);
        }
        return state;
    }

    /**
     * Raises the column above {@code vent}: every free block from the vent up, stopping at the
     * first block that cannot hold updraft mist. Returns how many blocks were filled.
     */
    private static int fillColumn(Level level, BlockPos vent) {
        BlockState column = ModBlocks.UPDRAFT_MIST.get().defaultBlockState();
        BlockPos.MutableBlockPos cursor = vent.mutable();
        int filled = 0;
        // Worked: a vent at y 64 looks at y 65 up to y 88. Existing column blocks count toward
        // these 24.
        for (int i = 1; i <= MAX_COLUMN_HEIGHT; i++) {
            cursor.move(Direction.UP);
            if (!level.isInWorldBounds(cursor)) {
                // The top of the world ends the column early.
                break;
            }
            BlockState current = level.getBlockState(cursor);
            // Existing column blocks are walked through, so a cut higher up is mended too.
            if (current.is(ModBlocks.UPDRAFT_MIST.get())) {
                continue;
            }
            if (!canHoldColumn(current)) {
                // Free blocks above an obstruction stay empty, even within the height limit.
                break;
            }
            // The fill runs bottom-up, so each new block already has column or vent beneath it.
            level.setBlock(cursor, column, Block.UPDATE_ALL);
            filled++;
        }
        return filled;
    }

    /** The column passes through air and thin mist only. */
    private static boolean canHoldColumn(BlockState state) {
        // Thin mist is replaced. Water and every other non-air block stop the column.
        return state.isAir() || state.is(ModBlocks.MIST.get());
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Puffs of warm air leave the top face; now and then the vent is heard breathing.
        if (random.nextInt(3) == 0) {
            level.addParticle(ParticleTypes.CLOUD,
                    pos.getX() + 0.25 + random.nextDouble() * 0.5, pos.getY() + 1.05,
                    pos.getZ() + 0.25 + random.nextDouble() * 0.5,
                    0.0, 0.15 + random.nextDouble() * 0.1, 0.0);
        }
        // Heard on about one tick in eighty, at a pitch of 0.8 to 1.2.
        if (random.nextInt(80) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    ModSounds.UPDRAFT_WHOOSH.get(), SoundSource.BLOCKS,
                    0.4f + random.nextFloat() * 0.2f, 0.8f + random.nextFloat() * 0.4f, false);
        }
    }
}

package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.enchanting.EnchantingEffects;
import net.eltarix.upfall.content.enchanting.EnchantingModule;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The rising air of an updraft column. Anything inside is carried upward and forgets its fall;
 * the Uplifted enchantment on the chestplate makes the ride faster. Each block rests on the
 * column below it down to an {@link UpdraftVentBlock}: without that, it vanishes, and the blocks
 * above follow.
 */
public class UpdraftMistBlock extends Block {

    public static final MapCodec<UpdraftMistBlock> CODEC = simpleCodec(UpdraftMistBlock::new);

    /** Upward speed, in blocks per tick, the column gives anything inside it. */
    private static final double LIFT_SPEED = 0.35;

    /** Extra upward speed per level of Uplifted. */
    private static final double UPLIFT_PER_LEVEL = 0.15;

    public UpdraftMistBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // Only column or vent below counts. Mist set directly in mid-air stays until a change
        // below it prompts a check.
        return below.is(this) || below.is(ModBlocks.UPDRAFT_VENT.get());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        // Losing the block below breaks the column here; the removal then reaches the block above
        // as its own update, so the whole column above the break goes.
        if (direction == Direction.DOWN && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effects, boolean intersects) {
        double lift = liftSpeed(entity);
        Vec3 motion = entity.getDeltaMovement();
        // Anything slower than the lift, falling ones included, is brought up to it; faster
        // upward motion is left alone.
        if (motion.y < lift) {
            entity.setDeltaMovement(motion.x, lift, motion.z);
        }
        // A ride up the column never ends in fall damage.
        entity.resetFallDistance();
    }

    /** The upward speed the column gives {@code entity}: faster with Uplifted on its chestplate. */
    private static double liftSpeed(Entity entity) {
        int uplifted = entity instanceof LivingEntity living
                ? EnchantingEffects.level(living, EnchantingModule.UPLIFTED) : 0;
        // Worked: Uplifted II gives 0.35 + 0.15 × 2 = 0.65 blocks a tick. Entities that are not
        // living always get 0.35.
        return LIFT_SPEED + UPLIFT_PER_LEVEL * uplifted;
    }
}

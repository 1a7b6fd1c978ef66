/*
 * A floor block with a boolean CRUMBLED state runs a crumble-and-regrow cycle through scheduled
 * block ticks. On the server, stepOn schedules a tick DELAY ticks ahead when a non-spectator
 * player stands on an intact tile. That tick crumbles every intact tile of this block in the 3x3
 * square at the same height and schedules each one to regrow. A tick on a crumbled tile restores
 * it only when no entity is near the gap. While crumbled, the tile has no outline or collision
 * shape, is not rendered and lets skylight through.
 */
package net.eltarix.upfall.content.quantum.vault;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.content.quantum.QuantumSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Floor tile that, once a player steps on it, crumbles together with its 3x3 neighbours after a short delay and later regrows. */
public class CrumblingFloorBlock extends Block {

    public static final MapCodec<CrumblingFloorBlock> CODEC = simpleCodec(CrumblingFloorBlock::new);
    public static final BooleanProperty CRUMBLED = BooleanProperty.create("crumbled");
    /**
     * Ticks between a player stepping on an intact tile and the 3x3 crumble.
     */
    private static final int DELAY = 5;

    public CrumblingFloorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CRUMBLED, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CRUMBLED);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(CRUMBLED) ? Shapes.empty() : Shapes.block();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(CRUMBLED) ? Shapes.empty() : Shapes.block();
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return state.getValue(CRUMBLED) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        return state.getValue(CRUMBLED);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // The pending-tick check means only the first step on an intact tile schedules the crumble
        // and plays the quiet cue; later calls while that tick waits do nothing here.
        if (!level.isClientSide() && entity instanceof Player player && !player.isSpectator()
                && !state.getValue(CRUMBLED) && !level.getBlockTicks().hasScheduledTick(pos, this)) {
            level.scheduleTick(pos, this, DELAY);
            level.playSound(null, pos, QuantumSounds.FLOOR_CRUMBLE.get(), SoundSource.BLOCKS, 0.4F, 1.6F);
        }
        super.stepOn(level, pos, state, entity);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.getValue(CRUMBLED)) {
            // The closed range covers nine positions, including pos itself. The iterator reuses
            // one mutable position, which is why near.immutable() is passed when scheduling.
            for (BlockPos near : BlockPos.betweenClosed(pos.offset(-1, 0, -1), pos.offset(1, 0, 1))) {
                BlockState ns = level.getBlockState(near);
                // Only intact tiles of this same block change, so other blocks in the square are
                // left alone and already crumbled tiles keep their regrow tick.
                if (ns.is(this) && !ns.getValue(CRUMBLED)) {
                    level.setBlock(near, ns.setValue(CRUMBLED, true), Block.UPDATE_ALL);
                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ns), near.getX() + 0.5,
                            near.getY() + 0.5, near.getZ() + 0.5, 12, 0.3, 0.2, 0.3, 0.05);
                    // Regrow after the configured delay, replacing any crumble tick still pending there.
                    if (level.getBlockTicks().hasScheduledTick(near, this)) {
                        // A neighbour a player stepped on still has its crumble tick pending.
                        // Without clearing it, that tick would fire on a tile that is now CRUMBLED
                        // and take the regrow branch early. Clearing it also stops the crumble
                        // from spreading past this square.
                        level.getBlockTicks().clearArea(new BoundingBox(near));
                    }
                    level.scheduleTick(near.immutable(), this, UpfallConfig.getInt(UpfallConfig.VAULT_FLOOR_REGROW_TICKS));
                }
            }
            // Louder and lower than the step cue (1.0 and 0.9 against 0.4 and 1.6), and it plays
            // once per crumble at the tile that was stepped on.
            level.playSound(null, pos, QuantumSounds.FLOOR_CRUMBLE.get(), SoundSource.BLOCKS, 1.0F, 0.9F);
        } else {
            // The block cube is widened by 0.1 on each horizontal side and by 1.0 up and down. Any
            // entity inside the gap, in the block above it or in the block below it therefore
            // delays the regrow.
            if (level.getEntitiesOfClass(Entity.class, new AABB(pos).inflate(0.1, 1.0, 0.1)).isEmpty()) {
                level.setBlock(pos, state.setValue(CRUMBLED, false), Block.UPDATE_ALL);
            } else {
                // Something is still in the gap — check again later instead of regrowing into it.
                level.scheduleTick(pos, this, 40);
            }
        }
    }
}

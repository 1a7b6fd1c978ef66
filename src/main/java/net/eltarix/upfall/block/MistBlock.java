package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.enchanting.EnchantingEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Thin cloud. Entities pass through it but drift slowly while inside: their horizontal motion is
 * damped by {@link EnchantingEffects#mistDrag(Entity)} each tick, which Cloudsight and Skywalker III
 * lift entirely.
 */
public class MistBlock extends Block {

    public static final MapCodec<MistBlock> CODEC = simpleCodec(MistBlock::new);

    public MistBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * The outline shape is left full, so mist can still be aimed at and broken.
     */
    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Nothing stands on mist: entities sink into it and wade through.
        return Shapes.empty();
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effects, boolean intersects) {
        // Worked: with a drag of 0.6, a horizontal speed of 0.5 drops to 0.3, then to 0.18 on the
        // next tick. The damping repeats every tick and for each mist block the entity touches.
        double drag = EnchantingEffects.mistDrag(entity);
        // A drag of 1.0 is air; the motion is then left exactly as it was. Only the drift across
        // the mist is damped, so jumps and falls keep their vertical speed.
        if (drag < 1.0) {
            Vec3 motion = entity.getDeltaMovement();
            entity.setDeltaMovement(motion.multiply(drag, 1.0, drag));
        }
    }

    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) {
        // Faces between two mist blocks are hidden, so a bank reads as one volume.
        return adjacentState.is(this) || super.skipRendering(state, adjacentState, side);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // Skylight passes straight through, so a bank of mist does not darken what lies beneath
        // it.
        return true;
    }
}

package net.eltarix.upfall.block;

import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.registries.DeferredBlock;

import org.jetbrains.annotations.Nullable;

/**
 * A log or wood block of the mod's wood sets. An axe strips it into its stripped counterpart,
 * keeping the axis.
 */
public class UpfallLogBlock extends RotatedPillarBlock {

    /**
     * Read only when an axe is used, long after registration, so the stripped block registered
     * just before this one is always bound by then.
     */
    private final DeferredBlock<RotatedPillarBlock> stripped;

    /**
     * The stripped block is held as a deferred reference and only resolved when an axe is used.
     */
    public UpfallLogBlock(DeferredBlock<RotatedPillarBlock> stripped, BlockBehaviour.Properties properties) {
        super(properties);
        this.stripped = stripped;
    }

    @Override
    public @Nullable BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility itemAbility,
                                                     boolean simulate) {
        if (itemAbility == ItemAbilities.AXE_STRIP) {
            // The axis is copied so a sideways log stays sideways once stripped. Every other
            // property of the stripped block takes its default.
            return stripped.get().defaultBlockState().setValue(AXIS, state.getValue(AXIS));
        }
        // Any tool ability other than axe stripping falls through unchanged.
        return super.getToolModifiedState(state, context, itemAbility, simulate);
    }
}

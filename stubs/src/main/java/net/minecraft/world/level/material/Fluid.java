// Plain stand-in for the host's net.minecraft.world.level.material.Fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private FluidState defaultFluidState;

    protected Fluid() {}

    public FluidState defaultFluidState() {
        // Even Fluids.EMPTY gets a source state here, so it reports isSource true, unlike the
        // game.
        if (defaultFluidState == null) defaultFluidState = new FluidState(this, 8, true);
        return defaultFluidState;
    }

    public boolean isSame(Fluid other) { return other == this; }

    public boolean isSource(FluidState state) { return state.isSourceFlag(); }

    public int getAmount(FluidState state) { return state.amountValue(); }

    /** The block standing for this fluid state in the world. */
    protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }

    BlockState legacyBlock(FluidState state) { return createLegacyBlock(state); }
}

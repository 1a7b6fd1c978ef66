// Plain stand-in for the host's net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;
    private final int amount;
    private final boolean source;

    FluidState(Fluid fluid, int amount, boolean source) {
        this.fluid = fluid;
        this.amount = amount;
        this.source = source;
    }

    public Fluid getType() { return fluid; }

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }

    public boolean isSource() { return fluid.isSource(this); }

    public int getAmount() { return fluid.getAmount(this); }

    public boolean is(Fluid other) { return fluid == other; }

    public float getOwnHeight() { return getAmount() / 9.0F; }

    public BlockState createLegacyBlock() { return fluid.legacyBlock(this); }

    boolean isSourceFlag() { return source; }

    int amountValue() { return fluid == Fluids.EMPTY ? 0 : amount; }

    @Override
    public String toString() { return "FluidState{" + fluid + ", amount=" + getAmount() + "}"; }
}

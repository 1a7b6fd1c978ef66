// Plain stand-in for the host's net.minecraft.world.level.material.FlowingFluid.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    private final java.util.Map<Integer, FluidState> flowing = new java.util.HashMap<>();

    protected FlowingFluid() {}

    /**
     * Returns this, so source and flowing are one fluid object, unlike the game's separate fluids.
     */
    public Fluid getSource() { return this; }

    public Fluid getFlowing() { return this; }

    public FluidState getSource(boolean falling) { return getSource().defaultFluidState(); }

    /** The flowing state holding the given amount (1..8). */
    public FluidState getFlowing(int amount, boolean falling) {
        Fluid f = getFlowing();
        if (f != this && f instanceof FlowingFluid other) return other.getFlowing(amount, falling);
        return flowing.computeIfAbsent(amount, a -> new FluidState(this, a, false));
    }
}

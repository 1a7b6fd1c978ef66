// Plain stand-in for the host's net.minecraft.world.level.levelgen.Aquifer.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public interface Aquifer {
    @FunctionalInterface
    interface FluidPicker {
        FluidStatus computeFluid(int x, int y, int z);
    }

    /** Fluid of {@code fluidType} below {@code fluidLevel}; air at and above it. */
    record FluidStatus(int fluidLevel, BlockState fluidType) {
        public BlockState at(int y) {
            // Gives null at and above the level, not air as in Minecraft.
            return y < fluidLevel ? fluidType : null;
        }
    }
}

// Plain stand-in for the host's net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = new Fluid() {
        @Override
        public String toString() { return "minecraft:empty"; }
    };
    public static final FlowingFluid WATER = new Plain("water");
    public static final FlowingFluid LAVA = new Plain("lava");

    private static final class Plain extends FlowingFluid {
        private final String name;

        Plain(String name) { this.name = name; }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            BlockState block = (this == WATER ? Blocks.WATER : Blocks.LAVA).defaultBlockState();
            // Falling is ignored, and flowing amount 8 gives level 1 here, where the game gives 0,
            // plus 8 when falling.
            int level = state.isSource() ? 0 : Math.max(1, 8 - state.getAmount());
            return block.setValue(LiquidBlock.LEVEL, level);
        }

        @Override
        public String toString() { return "minecraft:" + name; }
    }
}

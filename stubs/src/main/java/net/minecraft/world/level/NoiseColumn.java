// Plain stand-in for the host's net.minecraft.world.level.NoiseColumn.
package net.minecraft.world.level;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** One column of generated states, from minY upward. */
public final class NoiseColumn {
    private final int minY;
    private final BlockState[] column;

    public NoiseColumn(int minY, BlockState[] column) {
        this.minY = minY;
        this.column = column;
    }

    public BlockState getBlock(int y) {
        int i = y - minY;
        return i >= 0 && i < column.length ? column[i] : Blocks.AIR.defaultBlockState();
    }

    public void setBlock(int y, BlockState state) {
        int i = y - minY;
        // A y outside the column is silently dropped in this stub, unlike Minecraft, which throws
        // IllegalArgumentException.
        if (i >= 0 && i < column.length) column[i] = state;
    }
}

// Plain stand-in for the host's net.minecraft.world.level.levelgen.PositionalRandomFactory.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/** Makes independent random sources for positions and names, all derived from one seed. */
public interface PositionalRandomFactory {
    RandomSource at(int x, int y, int z);

    RandomSource fromHashOf(String name);

    default RandomSource at(BlockPos pos) {
        return at(pos.getX(), pos.getY(), pos.getZ());
    }

    default RandomSource fromHashOf(Identifier name) {
        return fromHashOf(name.toString());
    }
}

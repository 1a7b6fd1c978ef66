// Plain stand-in for the host's net.minecraft.world.level.block.NetherVines.
package net.minecraft.world.level.block;

import net.minecraft.util.RandomSource;

public class NetherVines {
    /** How many blocks a vine grows when bonemealed: one, plus one more with falling odds. */
    public static int getBlocksToGrowWhenBonemealed(RandomSource random) {
        int blocks = 1;
        double chance = 1.0;
        // Draws one fewer nextDouble than Minecraft, with the same odds.
        while (random.nextDouble() < chance * 0.826) {
            chance *= 0.826;
            blocks++;
        }
        return blocks;
    }
}

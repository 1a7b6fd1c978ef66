// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A test on a block state, as ore targets use it. */
public abstract class RuleTest {
    public abstract boolean test(BlockState state, RandomSource random);
}

// Plain stand-in for the host's net.minecraft.world.level.block.DropExperienceBlock.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.IntProvider;

public class DropExperienceBlock extends Block {
    /**
     * Only stored here; the real class drops experience from this range when the block is broken.
     */
    private final IntProvider xpRange;

    public DropExperienceBlock(IntProvider xpRange, Properties properties) {
        super(properties);
        this.xpRange = xpRange;
    }

    public IntProvider xpRange() { return xpRange; }
}

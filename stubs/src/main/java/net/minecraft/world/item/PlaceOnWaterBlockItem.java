// Plain stand-in for the host's net.minecraft.world.item.PlaceOnWaterBlockItem.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class PlaceOnWaterBlockItem extends BlockItem {
    public PlaceOnWaterBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}

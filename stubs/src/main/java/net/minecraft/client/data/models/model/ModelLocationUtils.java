// Plain stand-in for the host's net.minecraft.client.data.models.model.ModelLocationUtils.
package net.minecraft.client.data.models.model;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Where a block's or item's models live: "ns:block/path[suffix]", "ns:item/path[suffix]". */
public class ModelLocationUtils {
    private ModelLocationUtils() {
    }

    public static Identifier getModelLocation(Block block) {
        return DataPaths.prefixed(BuiltInRegistries.BLOCK.getKey(block), "block/");
    }

    public static Identifier getModelLocation(Block block, String suffix) {
        return getModelLocation(block).withSuffix(suffix);
    }

    public static Identifier getModelLocation(Item item) {
        return DataPaths.prefixed(BuiltInRegistries.ITEM.getKey(item), "item/");
    }

    public static Identifier getModelLocation(Item item, String suffix) {
        return getModelLocation(item).withSuffix(suffix);
    }
}

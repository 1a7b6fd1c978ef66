// Plain stand-in for the host's net.minecraft.world.item.SpawnEggItem.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Item.Properties properties) {
        super(properties);
    }

    public EntityType<?> getType(ItemStack stack) {
        return properties().spawnEggType();
    }
}

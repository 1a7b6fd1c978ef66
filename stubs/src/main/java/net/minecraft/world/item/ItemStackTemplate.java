// Plain stand-in for the host's net.minecraft.world.item.ItemStackTemplate.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

/** An item and a count: the result a recipe hands out. */
public record ItemStackTemplate(Item item, int count) {
    public ItemStackTemplate(ItemLike item) {
        this(item.asItem(), 1);
    }

    public ItemStackTemplate(ItemLike item, int count) {
        this(item.asItem(), count);
    }

    public ItemStack create() {
        return new ItemStack(item, count);
    }
}

// Plain stand-in for the host's net.minecraft.world.item.BucketItem.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

/**
 * Cannot fill or empty, unlike Minecraft's bucket.
 */
public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    public Fluid getContent() {
        return content;
    }
}

// Plain stand-in for the host's net.minecraft.world.Containers.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Drops {@code stack} as an item entity at the given position. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        // One entity at the exact point; the game splits the stack and scatters the pieces.
        ItemEntity entity = new ItemEntity(level, x, y, z, stack.copy());
        level.addFreshEntity(entity);
        stack.setCount(0);
    }
}

// Plain stand-in for the host's net.minecraft.client.renderer.item.ItemModelResolver.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Resolves the model an item stack shows; the plain one keeps the stack and the context. */
public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                 @Nullable Level level, @Nullable ItemOwner owner, int seed) {
        state.clear();
        if (!stack.isEmpty()) {
            state.stack = stack;
            state.displayContext = context;
        }
    }
}

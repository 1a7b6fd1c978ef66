// Plain stand-in for the host's net.minecraft.world.item.ItemCooldowns.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Cooldowns per cooldown group (the item's id), counted in ticks; the owner ticks it. */
public class ItemCooldowns {
    private final Map<Identifier, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public Identifier getCooldownGroup(ItemStack stack) {
        // The group is always the item's id here; the game first takes the group from the stack's
        // use cooldown component.
        var key = stack.getItem().keyOrNull();
        return key != null ? key.identifier() : Identifier.withDefaultNamespace("air");
    }

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0.0F) > 0.0F;
    }

    public float getCooldownPercent(ItemStack stack, float partialTick) {
        int[] window = cooldowns.get(getCooldownGroup(stack));
        if (window == null) return 0.0F;
        float total = window[1] - window[0];
        float left = window[1] - (tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void addCooldown(ItemStack stack, int ticks) {
        addCooldown(getCooldownGroup(stack), ticks);
    }

    public void addCooldown(Identifier group, int ticks) {
        cooldowns.put(group, new int[] {tickCount, tickCount + ticks});
    }

    public void removeCooldown(Identifier group) {
        cooldowns.remove(group);
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(window -> window[1] <= tickCount);
    }
}

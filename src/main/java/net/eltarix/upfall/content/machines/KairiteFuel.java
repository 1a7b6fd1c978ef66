/*
 * Converts Kairite items into fuel units, where a gear is worth nine dusts, and works out how many
 * items of a stack fit into a fuel store.
 */
package net.eltarix.upfall.content.machines;

import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.minecraft.world.item.ItemStack;

public final class KairiteFuel {
    public static final int DUST_UNITS = 9;
    public static final int GEAR_UNITS = 81;

    private KairiteFuel() {}

    public static int units(ItemStack stack) {
        if (stack.is(RustworksItems.KAIRITE_DUST.get())) return DUST_UNITS;
        if (stack.is(RustworksItems.KAIRITE_GEAR.get())) return GEAR_UNITS;
        return 0;
    }

    /**
     * Returns how many whole items fit in the remaining room, capped at the stack count. For
     * capacity 1000, stored 100, dust and perUnit 10, that is 900 / 90 = 10. A non-fuel item
     * returns 0, and an overfull store yields 0 through the max.
     */
    public static int fit(ItemStack stack, int stored, int capacity, int perUnit) {
        int value = units(stack) * perUnit;
        if (value <= 0) return 0;
        return Math.min(stack.getCount(), Math.max(0, (capacity - stored) / value));
    }
}

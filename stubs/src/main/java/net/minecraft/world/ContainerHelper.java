// Plain stand-in for the host's net.minecraft.world.ContainerHelper.
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ContainerHelper {
    /** Writes the non-empty slots under "Items" as {Slot, id, count, components}. */
    public static void saveAllItems(ValueOutput out, List<ItemStack> items) {
        saveAllItems(out, items, true);
    }

    public static void saveAllItems(ValueOutput out, List<ItemStack> items, boolean allowEmpty) {
        ValueOutput.ValueOutputList list = out.childrenList("Items");
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty()) continue;
            ValueOutput child = list.addChild();
            child.putByte("Slot", (byte) i);
            child.store(ItemStack.MAP_CODEC, stack);
        }
        if (!allowEmpty && list.isEmpty()) out.discard("Items");
    }

    /** Reads "Items" back into {@code items}; slots not listed become empty. */
    public static void loadAllItems(ValueInput in, List<ItemStack> items) {
        // Empties every slot first; the game only overwrites listed slots, leaving others
        // unchanged.
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        for (ValueInput child : in.childrenListOrEmpty("Items")) {
            int slot = child.getByteOr("Slot", (byte) 0) & 255;
            if (slot < items.size()) items.set(slot, child.read(ItemStack.MAP_CODEC).orElse(ItemStack.EMPTY));
        }
    }
}

// Plain stand-in for the host's net.minecraft.core.cauldron.CauldronInteraction.
package net.minecraft.core.cauldron;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface CauldronInteraction {
    Dispatcher EMPTY = new Dispatcher();
    Dispatcher WATER = new Dispatcher();

    InteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack);

    /** The interactions of one kind of cauldron, by held item. */
    class Dispatcher {
        private final Map<Item, CauldronInteraction> byItem = new HashMap<>();

        public Dispatcher() {}

        public void put(Item item, CauldronInteraction interaction) { byItem.put(item, interaction); }

        /**
         * An item with no entry gives null here; the host's map instead falls back to a default
         * interaction.
         */
        public CauldronInteraction get(Item item) { return byItem.get(item); }

        public Map<Item, CauldronInteraction> map() { return byItem; }
    }
}

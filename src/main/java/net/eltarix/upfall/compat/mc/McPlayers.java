package net.eltarix.upfall.compat.mc;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Player/inventory surface that drifts across Minecraft versions:
 * the action-bar API, cooldowns, the main-inventory list, and the
 * interaction-hand-to-equipment-slot bridge.
 */
public final class McPlayers {

    private McPlayers() {}

    /** Shows a line in the action-bar / overlay strip. */
    public static void overlay(Player player, Component message) {
        player.sendOverlayMessage(message);
    }

    /** Sends a plain system message to a player (chat layer). */
    public static void message(Player player, Component message) {
        player.sendSystemMessage(message);
    }

    /** Puts the stack's cooldown group on cooldown for {@code ticks}. */
    public static void cooldown(Player player, ItemStack stack, int ticks) {
        // Cooldowns are keyed by the stack's cooldown group, not by the item alone, so stacks that
        // share a group share the cooldown.
        player.getCooldowns().addCooldown(stack, ticks);
    }

    /** Cooldown overload using the item's default stack. */
    public static void cooldown(Player player, Item item, int ticks) {
        // The default stack's components decide the group, so a component on a particular stack
        // that changes its group is not seen here.
        cooldown(player, item.getDefaultInstance(), ticks);
    }

    /** True while a stack's cooldown group is still active. */
    public static boolean isOnCooldown(Player player, ItemStack stack) {
        return player.getCooldowns().isOnCooldown(stack);
    }

    /** Default-stack overload for cooldown checks. */
    public static boolean isOnCooldown(Player player, Item item) {
        return isOnCooldown(player, item.getDefaultInstance());
    }

    /** Removes the cooldown of the item's cooldown group. */
    public static void removeCooldown(Player player, Item item) {
        // The group is resolved from the default stack, matching the Item overloads above.
        player.getCooldowns().removeCooldown(player.getCooldowns().getCooldownGroup(item.getDefaultInstance()));
    }

    /** The equipment slot backing an interaction hand. */
    public static EquipmentSlot slot(InteractionHand hand) {
        return hand.asEquipmentSlot();
    }

    /** The non-equipment inventory list. */
    public static NonNullList<ItemStack> mainItems(Inventory inventory) {
        // Armour and offhand slots are excluded, so indices here are not full inventory slot
        // numbers.
        return inventory.getNonEquipmentItems();
    }
}

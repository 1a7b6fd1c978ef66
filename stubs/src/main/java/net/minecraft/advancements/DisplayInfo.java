// Plain stand-in for the host's net.minecraft.advancements.DisplayInfo.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Has no x and y place, unlike Minecraft's DisplayInfo.
 */
public record DisplayInfo(ItemStack icon, Component title, Component description, Identifier background,
                          AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
}

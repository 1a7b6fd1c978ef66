package net.eltarix.upfall.content.gravity;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.registry.ModTags;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * The full-set bonus readout on the two gravity armor sets: a header with the
 * worn piece count (when a player is known), then the bonus lines. The count
 * and the bonus lines are gold when the whole set is worn, lavender otherwise.
 * The lines are inserted before the item-modifier section.
 */
public final class SetBonusTooltips {
    private SetBonusTooltips() {
    }

    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private static final TextColor GOLD = TextColor.fromRgb(0xE2B85A);
    private static final TextColor LAVENDER = TextColor.fromRgb(0x9A98BC);

    public static void register() {
        NeoForge.EVENT_BUS.addListener(SetBonusTooltips::onTooltip);
    }

    private static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        final TagKey<Item> set;
        final List<Component> bonuses;

        // Levitite is tested first, so an item tagged for both sets shows only the levitite bonus.
        if (stack.is(ModTags.Items.LEVITITE_ARMOR)) {
            set = ModTags.Items.LEVITITE_ARMOR;
            bonuses = List.of(
                    Component.translatable(LEVITITE_NO_FALL_DAMAGE),
                    Component.translatable(LEVITITE_DOUBLE_JUMP),
                    Component.translatable(LEVITITE_GLIDE));
        } else if (stack.is(ModTags.Items.NIMBUSITE_ARMOR)) {
            set = ModTags.Items.NIMBUSITE_ARMOR;
            // Shows 75%, fixed here and not read from any damage logic.
            int fallPct = Math.round(0.75F * 100);
            bonuses = List.of(
                    Component.translatable(NIMBUSITE_FALL_DAMAGE, fallPct + "%"));
        } else {
            return;
        }

        Player player = event.getEntity();
        // -1 marks an unknown player, for example a tooltip built without one, and selects the
        // header without a count.
        int equipped = player == null ? -1 : countWorn(player, set);
        // Full only when all four armor slots hold pieces of the set.
        boolean full = equipped == ARMOR_SLOTS.length;

        MutableComponent header = equipped < 0
                ? Component.translatable(HEADER)
                : Component.translatable(HEADER_WORN,
                        Component.literal(Integer.toString(equipped))
                                .withStyle(s -> s.withColor(full ? GOLD : LAVENDER)),
                        ARMOR_SLOTS.length);

        List<Component> lines = new ArrayList<>();
        lines.add(Component.empty()); // blank spacer line
        lines.add(header.withStyle(ChatFormatting.GRAY));
        for (Component bonus : bonuses) {
            lines.add(Component.literal(" ").append(bonus)
                    .withStyle(s -> s.withColor(full ? GOLD : LAVENDER)));
        }

        List<Component> tooltip = event.getToolTip();
        // Inserting a list at one index keeps the spacer, header and bonus lines in order.
        tooltip.addAll(insertionIndex(tooltip), lines);
    }

    /** Number of armor slots holding an item of {@code set}. */
    public static int countWorn(Player player, TagKey<Item> set) {
        int equipped = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (player.getItemBySlot(slot).is(set)) {
                equipped++;
            }
        }
        return equipped;
    }

    /**
     * Insert before the first {@code item.modifiers.*} line (or before the
     * blank line right above it); with no such line, at the end.
     */
    private static int insertionIndex(List<Component> tooltip) {
        // Starts at 1 so the i - 1 lookback stays in range; index 0 is normally the item name.
        for (int i = 1; i < tooltip.size(); i++) {
            if (tooltip.get(i).getContents() instanceof TranslatableContents c
                    && c.getKey().startsWith("item.modifiers.")) {
                // Insert above the blank line that precedes the modifier block, if any.
                return tooltip.get(i - 1).getString().isEmpty() ? i - 1 : i;
            }
        }
        return tooltip.size();
    }

    public static final String HEADER = "tooltip.upfall.set_bonus";
    public static final String HEADER_WORN = "tooltip.upfall.set_bonus.worn";
    public static final String NIMBUSITE_FALL_DAMAGE = "tooltip.upfall.set_bonus.nimbusite.fall_damage";
    public static final String LEVITITE_NO_FALL_DAMAGE = "tooltip.upfall.set_bonus.levitite.no_fall_damage";
    public static final String LEVITITE_DOUBLE_JUMP = "tooltip.upfall.set_bonus.levitite.double_jump";
    public static final String LEVITITE_GLIDE = "tooltip.upfall.set_bonus.levitite.glide";
}

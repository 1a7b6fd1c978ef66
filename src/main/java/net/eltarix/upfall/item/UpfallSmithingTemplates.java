/*
 * Builds SmithingTemplateItem factories for this mod's upgrades. Each factory takes an upgrade
 * name and derives all of its translation keys through key(part, upgrade). By default it uses the
 * vanilla armor and tool slot icons, with an ingot icon for the addition slot. Items made by a
 * factory replace the first tooltip line from the vanilla template with the mod's own upgrade
 * description.
 */
package net.eltarix.upfall.item;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.eltarix.upfall.Upfall;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public final class UpfallSmithingTemplates {
    private UpfallSmithingTemplates() {
    }

    private static final List<Identifier> BASE_ICONS = List.of(
            vanilla("container/slot/helmet"),
            vanilla("container/slot/sword"),
            vanilla("container/slot/chestplate"),
            vanilla("container/slot/pickaxe"),
            vanilla("container/slot/leggings"),
            vanilla("container/slot/axe"),
            vanilla("container/slot/boots"),
            vanilla("container/slot/hoe"),
            vanilla("container/slot/shovel"));

    private static final List<Identifier> ADDITION_ICONS = List.of(vanilla("container/slot/ingot"));

    public static Function<Item.Properties, SmithingTemplateItem> factory(String upgrade) {
        return factory(upgrade, BASE_ICONS, ADDITION_ICONS);
    }

    public static Function<Item.Properties, SmithingTemplateItem> factory(
            String upgrade,
            List<Identifier> baseIcons,
            List<Identifier> additionIcons) {
        // Built once per factory call and shared by every item that factory creates.
        Component upgradeDescription = Component
                .translatable(Util.makeDescriptionId("upgrade", Upfall.id(upgrade)))
                .withStyle(ChatFormatting.GRAY);
        // The applies_to and ingredients lines are blue, and the two slot descriptions are
        // unstyled. properties come from whoever applies the factory at registration.
        return properties -> new SmithingTemplateItem(
                text("applies_to", upgrade, ChatFormatting.BLUE),
                text("ingredients", upgrade, ChatFormatting.BLUE),
                Component.translatable(key("base_slot_description", upgrade)),
                Component.translatable(key("additions_slot_description", upgrade)),
                baseIcons,
                additionIcons,
                properties) {
            @Override
            public void appendHoverText(
                    ItemStack stack,
                    Item.TooltipContext context,
                    TooltipDisplay display,
                    Consumer<Component> tooltip,
                    TooltipFlag flag) {
                // Swap the first tooltip line for this mod's upgrade description
                boolean[] first = { true };
                // A one-element array lets the lambda flip the flag, because captured locals must
                // be effectively final. The first line from super is replaced by
                // upgradeDescription, and later lines pass through unchanged.
                super.appendHoverText(stack, context, display, line -> {
                    tooltip.accept(first[0] ? upgradeDescription : line);
                    first[0] = false;
                }, flag);
            }
        };
    }

    public static String key(String part, String upgrade) {
        // For example, key("applies_to", "x") gives the item description id of
        // Upfall.id("smithing_template.x.applies_to"), which takes the form
        // item.<namespace>.smithing_template.x.applies_to.
        return Util.makeDescriptionId("item", Upfall.id("smithing_template." + upgrade + "." + part));
    }

    private static Component text(String part, String upgrade, ChatFormatting format) {
        return Component.translatable(key(part, upgrade)).withStyle(format);
    }

    private static Identifier vanilla(String path) {
        return Identifier.withDefaultNamespace(path);
    }
}

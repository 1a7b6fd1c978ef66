// Plain stand-in for the host's net.minecraft.world.item.SmithingTemplateItem.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.TooltipDisplay;

public class SmithingTemplateItem extends Item {
    private final Component appliesTo;
    private final Component ingredients;
    private final Component baseSlotDescription;
    private final Component additionsSlotDescription;
    private final List<Identifier> baseSlotEmptyIcons;
    private final List<Identifier> additionalSlotEmptyIcons;

    public SmithingTemplateItem(Component appliesTo, Component ingredients, Component baseSlotDescription,
                                Component additionsSlotDescription, List<Identifier> baseSlotEmptyIcons,
                                List<Identifier> additionalSlotEmptyIcons, Item.Properties properties) {
        super(properties);
        this.appliesTo = appliesTo;
        this.ingredients = ingredients;
        this.baseSlotDescription = baseSlotDescription;
        this.additionsSlotDescription = additionsSlotDescription;
        this.baseSlotEmptyIcons = baseSlotEmptyIcons;
        this.additionalSlotEmptyIcons = additionalSlotEmptyIcons;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // The title, headings and texts are added without the grey and blue styling, the blank
        // first line and the leading spaces that Minecraft's tooltip uses.
        tooltip.accept(Component.translatable("item.minecraft.smithing_template"));
        tooltip.accept(Component.translatable("item.minecraft.smithing_template.applies_to"));
        tooltip.accept(appliesTo);
        tooltip.accept(Component.translatable("item.minecraft.smithing_template.ingredients"));
        tooltip.accept(ingredients);
    }

    public Component getBaseSlotDescription() {
        return baseSlotDescription;
    }

    public Component getAdditionSlotDescription() {
        return additionsSlotDescription;
    }

    public List<Identifier> getBaseSlotEmptyIcons() {
        return baseSlotEmptyIcons;
    }

    public List<Identifier> getAdditionalSlotEmptyIcons() {
        return additionalSlotEmptyIcons;
    }
}

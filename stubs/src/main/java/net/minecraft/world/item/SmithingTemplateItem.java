// Plain stand-in for the host's net.minecraft.world.item.SmithingTemplateItem.
package net.minecraft.world.item;

public class SmithingTemplateItem {
}

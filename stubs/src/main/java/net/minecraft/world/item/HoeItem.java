// Plain stand-in for the host's net.minecraft.world.item.HoeItem.
package net.minecraft.world.item;

/**
 * No tilling, unlike Minecraft's hoe.
 */
public class HoeItem extends Item {
    public HoeItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.hoe(material, attackDamage, attackSpeed));
    }
}

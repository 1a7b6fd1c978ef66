// Plain stand-in for the host's net.minecraft.world.item.ShovelItem.
package net.minecraft.world.item;

/**
 * Unlike Minecraft's shovel, this one never flattens grass into paths or puts out campfires.
 */
public class ShovelItem extends Item {
    public ShovelItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.shovel(material, attackDamage, attackSpeed));
    }
}

// Plain stand-in for the host's net.minecraft.world.item.AxeItem.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.axe(material, attackDamage, attackSpeed));
    }

    /** Strips what the block lets an axe strip. */
    @Override
    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        var level = context.getLevel();
        var pos = context.getClickedPos();
        var state = level.getBlockState(pos);
        // Only stripping happens here; the game's axe also scrapes and unwaxes copper and takes
        // durability.
        var stripped = state.getBlock().getToolModifiedState(state, context, net.neoforged.neoforge.common.ItemAbilities.AXE_STRIP, false);
        if (stripped == null) return super.useOn(context);
        level.setBlock(pos, stripped, 11);
        return net.minecraft.world.InteractionResult.SUCCESS;
    }
}

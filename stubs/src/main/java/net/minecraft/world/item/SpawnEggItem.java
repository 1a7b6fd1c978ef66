// Plain stand-in for the host's net.minecraft.world.item.SpawnEggItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Item.Properties properties) {
        super(properties);
    }

    public EntityType<?> getType(ItemStack stack) {
        return properties().spawnEggType();
    }

    /**
     * Spawns the egg's entity type in the clicked block when it has no collision, else against the
     * clicked face, facing a random way; the egg is used up.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos clicked = context.getClickedPos();
        BlockPos at = level.getBlockState(clicked).getCollisionShape(level, clicked).isEmpty()
                ? clicked : clicked.relative(context.getClickedFace());
        ItemStack stack = context.getItemInHand();
        Entity entity = getType(stack).create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (entity != null) {
            entity.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, Mth.wrapDegrees(level.getRandom().nextFloat() * 360.0F), 0.0F);
            // Unlike Minecraft, a clicked spawner keeps its mob, and the egg's custom name and
            // entity data are not given to the mob.
            if (level.addFreshEntity(entity)) stack.consume(1, context.getPlayer());
        }
        return InteractionResult.SUCCESS;
    }
}

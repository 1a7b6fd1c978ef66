// Plain stand-in for the host's net.minecraft.world.entity.Avatar.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Avatar extends LivingEntity {
    protected Avatar(EntityType<? extends Avatar> type, Level level) {
        super(type, level);
    }
}

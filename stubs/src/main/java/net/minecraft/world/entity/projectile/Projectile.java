// Plain stand-in for the host's net.minecraft.world.entity.projectile.Projectile.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    @Nullable
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
    }

    @Nullable
    public Entity getOwner() {
        return owner != null && !owner.isRemoved() ? owner : null;
    }

    protected boolean canHitEntity(Entity entity) {
        // Unlike the game, where a projectile may hit its owner once it has left it, this stub
        // never hits the owner.
        return !entity.isSpectator() && entity.isAlive() && entity.isPickable() && entity != owner;
    }
}

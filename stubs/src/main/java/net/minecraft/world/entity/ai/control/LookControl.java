// Plain stand-in for the host's net.minecraft.world.entity.ai.control.LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the head straight to the look target. */
public class LookControl {
    protected final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Turns at once, ignoring both rotation limits, unlike vanilla.
     */
    public void setLookAt(Entity entity, float yMaxRot, float xMaxRot) {
        double dx = entity.getX() - mob.getX();
        double dz = entity.getZ() - mob.getZ();
        if (dx * dx + dz * dz > 1.0e-7) {
            mob.setYHeadRot((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
        }
    }

    public void tick() {
    }
}

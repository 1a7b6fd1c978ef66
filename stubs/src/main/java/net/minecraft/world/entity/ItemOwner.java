// Plain stand-in for the host's net.minecraft.world.entity.ItemOwner.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface ItemOwner {
    Level level();

    Vec3 position();

    /** The owner's facing as seen, in degrees of yaw. */
    float getVisualRotationYInDegrees();
}

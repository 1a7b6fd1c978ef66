// Plain stand-in for the host's net.minecraft.world.entity.InterpolationHandler.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

/** Client-side smoothing of server position updates; here the target is applied at once. */
public class InterpolationHandler {
    private final Entity entity;

    public InterpolationHandler(Entity entity) {
        this.entity = entity;
    }

    public void interpolateTo(Vec3 target, float yRot, float xRot) {
        entity.snapTo(target, yRot, xRot);
    }
}

// Plain stand-in for the host's net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where the view is and whom it follows; kept values only. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private Entity entity;

    /** Follows the entity: at its eyes, looking where it looks. */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        // partialTick is ignored; the real camera lerps the position between ticks.
        this.position = entity.getEyePosition();
        this.xRot = entity.getXRot();
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public float xRot() {
        return xRot;
    }

    public Entity entity() {
        return entity;
    }

    /** Environment attributes at the camera, from the level of the entity it follows. */
    public EnvironmentAttributeProbe attributeProbe() {
        return new EnvironmentAttributeProbe(entity == null ? null : entity.level().environmentAttributes(),
                blockPosition());
    }
}

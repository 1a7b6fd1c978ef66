// Plain stand-in for the host's net.minecraft.client.model.geom.PartPose.
package net.minecraft.client.model.geom;

public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
    public static final PartPose ZERO = new PartPose(0F, 0F, 0F, 0F, 0F, 0F);

    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z, 0F, 0F, 0F);
    }

    public static PartPose rotation(float xRot, float yRot, float zRot) {
        return new PartPose(0F, 0F, 0F, xRot, yRot, zRot);
    }

    public static PartPose offsetAndRotation(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }
}

// Plain stand-in for the host's com.mojang.blaze3d.vertex.VertexConsumer.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setColor(int argb);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int overlay);

    VertexConsumer setLight(int light);

    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);

    /** One baked face, its four corners tinted by the colour given, each 0 to 1. */
    default void putBulkData(PoseStack.Pose pose, net.minecraft.client.resources.model.geometry.BakedQuad quad,
                             float red, float green, float blue, float alpha, int light, int overlay) {
        int argb = Math.round(alpha * 255F) << 24 | Math.round(red * 255F) << 16
                | Math.round(green * 255F) << 8 | Math.round(blue * 255F);
        net.minecraft.core.Direction side = quad.direction();
        for (org.joml.Vector3fc corner : new org.joml.Vector3fc[] {
                quad.position0(), quad.position1(), quad.position2(), quad.position3()}) {
            // No UV is set here, unlike the game's putBulkData, which copies each corner's texture
            // coordinates from the quad.
            addVertex(pose, corner.x(), corner.y(), corner.z()).setColor(argb).setOverlay(overlay).setLight(light)
                    .setNormal(pose, side.getStepX(), side.getStepY(), side.getStepZ());
        }
    }
}

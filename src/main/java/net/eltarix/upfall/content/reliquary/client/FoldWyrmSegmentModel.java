package net.eltarix.upfall.content.reliquary.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.eltarix.upfall.Upfall;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/// One segment of the Fold Warden's wyrm trail: a pitch pivot carrying the shell and a
/// spine whose length can be scaled.
public final class FoldWyrmSegmentModel {
    /**
     * Must match the layer registered in ReliquaryClientModule and baked in FoldWardenRenderer.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Upfall.id("fold_warden"), "segment");

    private final ModelPart root;
    private final ModelPart pitch;
    private final ModelPart spine;
    /// Reused pose stack whose top pose is set to the caller's pose on each draw.
    private final PoseStack scratch = new PoseStack();

    public FoldWyrmSegmentModel(ModelPart root) {
        this.root = root;
        // Child names must match those built in createLayer.
        this.pitch = root.getChild("pitch");
        this.spine = pitch.getChild("spine");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The shell is rolled 45° about Z.
        PartDefinition pitch = root.addOrReplaceChild("pitch", CubeListBuilder.create(), PartPose.ZERO);
        pitch.addOrReplaceChild("shell", CubeListBuilder.create()
                .texOffs(0, 136).addBox(-8, -8, -8, 16, 16, 16)
                .texOffs(64, 136).addBox(-9, -9, -2, 18, 18, 4)
                .texOffs(136, 136).addBox(-2, -11, -6, 4, 3.5f, 12), PartPose.rotation(0, 0, Mth.PI / 4f));
        // The spine extends along -Z and is stretched by the pose's spine length.
        pitch.addOrReplaceChild("spine", CubeListBuilder.create()
                .texOffs(168, 136).addBox(-3, -3, -16, 6, 6, 16), PartPose.ZERO);
        // All texOffs above fall inside this 256×256 texture.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /// Sets the pitch pivot's rotation and the spine's relative length; a non-positive length
    /// hides the spine.
    public void pose(float pitchRadians, float spineLength) {
        this.pitch.xRot = pitchRadians;
        this.spine.visible = spineLength > 0;
        // Clamped above zero so the scale stays positive even while the spine is hidden.
        this.spine.zScale = Math.max(spineLength, 0.01f);
    }

    /**
     * Renders with whatever pose the last pose or draw call left.
     */
    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        this.root.render(poseStack, consumer, light, overlay);
    }

    /// Draws this segment with `at` as its parent transform.
    public void draw(PoseStack.Pose at, VertexConsumer consumer, float pitchRadians, float spineLength,
                     int light, int overlay, int color) {
        // Overwrites the top pose instead of pushing, so the scratch stack never grows.
        this.scratch.last().set(at);
        pose(pitchRadians, spineLength);
        this.root.render(this.scratch, consumer, light, overlay, color);
    }
}

package net.eltarix.upfall.client;

import net.eltarix.upfall.Upfall;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The skyray: a flat, wide glider. Its wings ripple in a slow wave that runs from the body out
 * to the tips, and its long tail trails the same wave a little later.
 */
public class SkyrayModel extends EntityModel<SkyrayRenderState> {

    /** Layer location baked by the client event, referenced by the entity renderer. */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Upfall.id("skyray"), "main");

    private final ModelPart body;
    private final ModelPart rightWing;
    private final ModelPart rightWingTip;
    private final ModelPart leftWing;
    private final ModelPart leftWingTip;
    private final ModelPart tail;
    private final ModelPart tailEnd;

    public SkyrayModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.rightWing = this.body.getChild("right_wing");
        this.rightWingTip = this.rightWing.getChild("right_wing_tip");
        this.leftWing = this.body.getChild("left_wing");
        this.leftWingTip = this.leftWing.getChild("left_wing_tip");
        this.tail = this.body.getChild("tail");
        this.tailEnd = this.tail.getChild("tail_end");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The flat body, with the two short horn fins at its front. The hitbox is only 0.4 blocks
        // tall, so the whole model stays within a few pixels of the ground line at y 24.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4f, -1.5f, -7f, 8f, 3f, 14f)
                .texOffs(0, 17).addBox(-4f, -1f, -9f, 2f, 2f, 2f)
                .texOffs(0, 17).mirror().addBox(2f, -1f, -9f, 2f, 2f, 2f),
                PartPose.offset(0f, 21f, 0f));

        // Right parts extend along -X and left parts along +X; the left ones are mirrored so one
        // texture serves both sides. Together the span is 8 + 2 * (7 + 6) = 34 pixels.
        PartDefinition rightWing = body.addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(30, 0).addBox(-7f, -0.5f, -5f, 7f, 1f, 10f),
                PartPose.offset(-4f, 0f, 0f));
        rightWing.addOrReplaceChild("right_wing_tip", CubeListBuilder.create()
                .texOffs(40, 11).addBox(-6f, -0.5f, -3f, 6f, 1f, 6f),
                PartPose.offset(-7f, 0f, 0f));
        PartDefinition leftWing = body.addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(30, 0).mirror().addBox(0f, -0.5f, -5f, 7f, 1f, 10f),
                PartPose.offset(4f, 0f, 0f));
        leftWing.addOrReplaceChild("left_wing_tip", CubeListBuilder.create()
                .texOffs(40, 11).mirror().addBox(0f, -0.5f, -3f, 6f, 1f, 6f),
                PartPose.offset(7f, 0f, 0f));

        // The whip tail in two segments, the end one parented to the first.
        PartDefinition tail = body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 21).addBox(-1f, -0.5f, 0f, 2f, 1f, 8f),
                PartPose.offset(0f, 0f, 7f));
        tail.addOrReplaceChild("tail_end", CubeListBuilder.create()
                .texOffs(20, 21).addBox(-0.5f, -0.5f, 0f, 1f, 1f, 8f),
                PartPose.offset(0f, 0f, 8f));

        // Texture sheet is 64x32; the wings take the strip right of the body, and every box's
        // unwrapped faces fit inside the sheet.
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(SkyrayRenderState state) {
        super.setupAnim(state);
        pose(state.ageInTicks, state.entityId);
    }

    private void pose(float ageInTicks, int entityId) {
        // Offset by entity id so a group never ripples in lock-step.
        float t = ageInTicks + entityId * 17f;

        // One slow stroke takes about 63 ticks (2 pi / 0.1).
        float stroke = t * 0.1f;
        rightWing.zRot = Mth.sin(stroke) * 0.3f;
        leftWing.zRot = -rightWing.zRot;
        // The wave reaches the tips 0.8 rad later and bends them further.
        rightWingTip.zRot = Mth.sin(stroke - 0.8f) * 0.4f;
        leftWingTip.zRot = -rightWingTip.zRot;

        // The body rises on the downstroke, a little against the wings.
        body.y = 21f + Mth.sin(stroke + Mth.PI) * 0.5f;
        body.xRot = Mth.cos(stroke) * 0.04f;

        // The tail trails the stroke, each segment later again.
        tail.xRot = Mth.sin(stroke - 1.2f) * 0.12f;
        tail.yRot = Mth.sin(t * 0.05f) * 0.1f;
        tailEnd.xRot = Mth.sin(stroke - 2.0f) * 0.2f;
        tailEnd.yRot = Mth.sin(t * 0.05f - 0.8f) * 0.15f;
    }
}

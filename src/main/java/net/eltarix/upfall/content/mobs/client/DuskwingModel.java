package net.eltarix.upfall.content.mobs.client;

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
 * The duskwing: a small dusk-coloured flitter with two-jointed wings and a fan tail. It beats
 * its wings harder while climbing, and folds them back into a dart while diving.
 */
public class DuskwingModel extends EntityModel<DuskwingRenderState> {

    /** Layer location baked by the client event, referenced by the entity renderer. */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Upfall.id("duskwing"), "main");

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart rightWing;
    private final ModelPart rightWingTip;
    private final ModelPart leftWing;
    private final ModelPart leftWingTip;

    public DuskwingModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        // Every other part hangs off the body, so the dive pitch carries them all.
        this.head = this.body.getChild("head");
        this.tail = this.body.getChild("tail");
        this.rightWing = this.body.getChild("right_wing");
        // The tips are children of the inner wings, so their zRot adds to the wing's and bends the
        // wing outward from its edge.
        this.rightWingTip = this.rightWing.getChild("right_wing_tip");
        this.leftWing = this.body.getChild("left_wing");
        this.leftWingTip = this.leftWing.getChild("left_wing_tip");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3f, -2f, -5f, 6f, 4f, 10f),
                PartPose.offset(0f, 18f, 0f));
        // The head with a short hooked beak below its front.
        body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 14).addBox(-2.5f, -2.5f, -4f, 5f, 4f, 4f)
                .texOffs(18, 14).addBox(-1f, 0f, -6f, 2f, 1f, 2f),
                PartPose.offset(0f, -0.5f, -5f));
        // A flat fan tail trailing behind the body.
        body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 22).addBox(-2.5f, -0.5f, 0f, 5f, 1f, 6f),
                PartPose.offset(0f, -0.5f, 5f));

        // Right parts extend along -X and left parts along +X; the left ones are mirrored so one
        // texture serves both sides.
        PartDefinition rightWing = body.addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-7f, -0.5f, -3f, 7f, 1f, 7f),
                PartPose.offset(-3f, -1f, 0f));
        // An x offset of -7 puts the tip pivot at the inner wing's outer edge, since the wing box
        // spans x -7 to 0.
        rightWing.addOrReplaceChild("right_wing_tip", CubeListBuilder.create()
                .texOffs(32, 8).addBox(-6f, -0.5f, -2f, 6f, 1f, 5f),
                PartPose.offset(-7f, 0f, 0f));
        PartDefinition leftWing = body.addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(32, 0).mirror().addBox(0f, -0.5f, -3f, 7f, 1f, 7f),
                PartPose.offset(3f, -1f, 0f));
        leftWing.addOrReplaceChild("left_wing_tip", CubeListBuilder.create()
                .texOffs(32, 8).mirror().addBox(0f, -0.5f, -2f, 6f, 1f, 5f),
                PartPose.offset(7f, 0f, 0f));

        // Texture sheet is 64x32; the largest offsets, (32, 8) for the tips and (0, 22) for the
        // tail, fit inside it.
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(DuskwingRenderState state) {
        super.setupAnim(state);
        pose(state.ageInTicks, state.entityId, state.diving, state.rise, state.xRot, state.yRot);
    }

    private void pose(float ageInTicks, int entityId, boolean diving, float rise, float headPitch, float headYaw) {
        // Offset by entity id so a flock never beats its wings in lock-step.
        float t = ageInTicks + entityId * 11f;

        head.xRot = headPitch * Mth.DEG_TO_RAD;
        head.yRot = headYaw * Mth.DEG_TO_RAD;

        // The dive sets fixed angles and returns early, so none of the flight values below apply
        // while diving.
        if (diving) {
            // The dive: nose down, wings swept back and tucked against the body, tail closed.
            // A faint shiver runs through the folded tips from the rushing air.
            float shiver = Mth.sin(t * 1.7f) * 0.04f;
            body.xRot = 0.55f;
            rightWing.yRot = 0.85f;
            leftWing.yRot = -0.85f;
            rightWing.zRot = -0.15f;
            leftWing.zRot = 0.15f;
            rightWingTip.zRot = -0.5f + shiver;
            leftWingTip.zRot = 0.5f - shiver;
            tail.xRot = -0.15f;
            return;
        }

        // rise is vertical velocity in blocks per tick. Climbing at 0.2 speeds the beat from 0.55
        // to 0.85 rad per tick; sinking slows it down to a glide at 0.35.
        float climb = Mth.clamp(rise, -0.2f, 0.3f);
        float rate = 0.55f + climb * 1.5f;
        float flap = Mth.sin(t * rate);
        // Wider strokes while climbing, shallower ones while gliding down.
        float stroke = 0.75f + climb;

        // The body noses up while climbing and down while sinking, at most 0.35 rad either way,
        // and bobs against the downstroke.
        body.xRot = Mth.clamp(-rise * 1.5f, -0.35f, 0.35f);
        // 18 is the body's y offset from createLayer. The bob moves it by at most 0.6 pixels
        // either way.
        body.y = 18f - flap * 0.6f;

        rightWing.zRot = flap * stroke;
        // The left wing mirrors the right, so both wings beat together in opposite rotation.
        leftWing.zRot = -rightWing.zRot;
        // The tips lag the inner wing by 0.7 rad, so each stroke bends like a real wing.
        rightWingTip.zRot = Mth.sin(t * rate - 0.7f) * stroke * 0.6f;
        leftWingTip.zRot = -rightWingTip.zRot;

        // The tail steers: it dips against the climb and sways slowly on its own.
        tail.xRot = climb * 0.8f + Mth.sin(t * 0.13f) * 0.08f;
        tail.yRot = Mth.cos(t * 0.09f) * 0.12f;
    }
}

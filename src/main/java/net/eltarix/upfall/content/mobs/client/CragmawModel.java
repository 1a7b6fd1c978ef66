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
 * The cragmaw: a heavy, low-slung quadruped built around its jaw. It lumbers on four thick legs,
 * carries its head low and its tail up when aggressive, and snaps its jaw through each bite.
 */
public class CragmawModel extends EntityModel<CragmawRenderState> {

    /** Layer location baked by the client event, referenced by the entity renderer. */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Upfall.id("cragmaw"), "main");

    /** Leg (x, z) positions: front right, front left, hind right, hind left. */
    private static final float[][] LEGS = {
            {-5f, -6f}, {5f, -6f}, {-5f, 7f}, {5f, 7f},
    };

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart tail;
    /**
     * The array follows the LEGS order. pose relies on index 0 being front right, 1 front left, 2
     * hind right and 3 hind left.
     */
    private final ModelPart[] legs = new ModelPart[LEGS.length];

    public CragmawModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = root.getChild("head");
        // The jaw is a child of the head, so the head's pitch, yaw and lunge carry it. Its own
        // xRot only opens it further.
        this.jaw = this.head.getChild("jaw");
        this.tail = root.getChild("tail");
        for (int i = 0; i < LEGS.length; i++) {
            // Names must match the ones built in createLayer.
            this.legs[i] = root.getChild("leg_" + i);
        }
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The barrel body with a ridge of crag plates along the back.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-7f, -5f, -10f, 14f, 10f, 20f)
                .texOffs(0, 30).addBox(-3f, -8f, -8f, 6f, 3f, 14f),
                PartPose.offset(0f, 10f, 0f));

        // The skull with its upper teeth; the jaw hangs from its underside.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(68, 0).addBox(-5f, -5f, -9f, 10f, 7f, 9f)
                .texOffs(68, 16).addBox(-4.5f, 2f, -8.5f, 9f, 1f, 7f),
                PartPose.offset(0f, 9f, -10f));
        // A y offset of 2 puts the jaw pivot on the bottom face of the skull box, which spans y -5
        // to 2.
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(68, 24).addBox(-4.5f, 0f, -9f, 9f, 3f, 9f)
                .texOffs(68, 36).addBox(-4f, -1f, -8.5f, 8f, 1f, 6f),
                PartPose.offset(0f, 2f, 0f));

        root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(40, 30).addBox(-2f, -2f, 0f, 4f, 4f, 11f),
                PartPose.offsetAndRotation(0f, 8f, 10f, -0.35f, 0f, 0f));

        for (int i = 0; i < LEGS.length; i++) {
            // Legs run from the body down to the ground at y 24.
            root.addOrReplaceChild("leg_" + i, CubeListBuilder.create()
                    .texOffs(0, 48).mirror(LEGS[i][0] > 0).addBox(-2.5f, 0f, -2.5f, 5f, 10f, 5f),
                    PartPose.offset(LEGS[i][0], 14f, LEGS[i][1]));
        }

        // Texture sheet is 128x64. The offsets above, up to (68, 36) and (0, 48), fit inside it.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CragmawRenderState state) {
        super.setupAnim(state);
        pose(state.ageInTicks, state.walkAnimationPos, state.walkAnimationSpeed, state.xRot, state.yRot,
                state.aggressive, state.attackAnim);
    }

    private void pose(float ageInTicks, float walkPos, float walkSpeed, float headPitch, float headYaw,
                      boolean aggressive, float attackAnim) {
        // A heavy walk: a slow gait with diagonal legs in step (front right with hind left).
        float gait = walkPos * 0.55f;
        // walkSpeed is capped at 1, so each leg swings at most 1.1 rad.
        float swing = Math.min(walkSpeed, 1f) * 1.1f;
        // Legs 0 and 3 share one phase, and legs 1 and 2 run PI behind them.
        legs[0].xRot = Mth.cos(gait) * swing;
        legs[3].xRot = Mth.cos(gait) * swing;
        legs[1].xRot = Mth.cos(gait + Mth.PI) * swing;
        legs[2].xRot = Mth.cos(gait + Mth.PI) * swing;
        // The body rolls a little from side to side with each step.
        body.zRot = Mth.sin(gait) * 0.05f * swing;

        // The bite: attackAnim runs 0 to 1 through a swing, so sin(attackAnim * PI) opens the jaw
        // wide at mid-swing and snaps it shut at the end, while the head lunges forward and down.
        float bite = Mth.sin(attackAnim * Mth.PI);

        // Aggressive, the head is carried low and the jaw hangs open, working slowly.
        float lowered = aggressive ? 0.25f : 0f;
        // Aggressive, the gape runs 0.14 to 0.26 rad at a fast beat. Calm, it runs 0.01 to 0.07
        // rad, five times slower.
        float gape = aggressive ? 0.2f + Mth.sin(ageInTicks * 0.25f) * 0.06f : 0.04f + Mth.sin(ageInTicks * 0.05f) * 0.03f;

        head.xRot = headPitch * Mth.DEG_TO_RAD + lowered + bite * 0.3f;
        head.yRot = headYaw * Mth.DEG_TO_RAD;
        // -10 is the head's rest z from createLayer, and the two must stay equal. At mid-bite the
        // head reaches z -12, two pixels forward.
        head.z = -10f - bite * 2f;
        jaw.xRot = gape + bite * 0.85f;

        // The tail swings with the gait and lifts stiffly when the cragmaw means harm.
        tail.xRot = -0.35f - (aggressive ? 0.3f : 0f);
        tail.yRot = Mth.cos(gait) * 0.3f * swing + Mth.sin(ageInTicks * 0.07f) * 0.08f;
    }
}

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
 * The skygrazer: a long-legged herd animal under a cloud-soft fleece. Now and then it lowers its
 * head to crop the grass, flicks its ears and swishes its tail, each on its own clock so a herd
 * never moves as one.
 */
public class SkygrazerModel extends EntityModel<SkygrazerRenderState> {

    /** Layer location baked by the client event, referenced by the entity renderer. */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Upfall.id("skygrazer"), "main");

    /** Ticks in one grazing cycle, and how many of them the head spends down. */
    private static final float GRAZE_CYCLE = 200f;
    /**
     * Grazing takes 50 of every 200 ticks, a quarter of the cycle. GRAZE_TICKS must stay below
     * GRAZE_CYCLE.
     */
    private static final float GRAZE_TICKS = 50f;

    /** Leg (x, z) positions: front right, front left, hind right, hind left. */
    private static final float[][] LEGS = {
            {-3.5f, -6f}, {3.5f, -6f}, {-3.5f, 6f}, {3.5f, 6f},
    };

    private final ModelPart neck;
    private final ModelPart head;
    private final ModelPart rightEar;
    private final ModelPart leftEar;
    private final ModelPart tail;
    private final ModelPart[] legs = new ModelPart[LEGS.length];

    public SkygrazerModel(ModelPart root) {
        super(root);
        this.neck = root.getChild("neck");
        this.head = this.neck.getChild("head");
        this.rightEar = this.head.getChild("right_ear");
        this.leftEar = this.head.getChild("left_ear");
        this.tail = root.getChild("tail");
        for (int i = 0; i < LEGS.length; i++) {
            this.legs[i] = root.getChild("leg_" + i);
        }
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The body and, around it, the fleece one pixel larger on every side.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5f, -4f, -8f, 10f, 8f, 16f)
                .texOffs(0, 24).addBox(-6f, -5f, -9f, 12f, 10f, 18f),
                PartPose.offset(0f, 10f, 0f));

        // The neck rises from the front of the body; the head rides on it, so lowering the neck
        // brings the head down to the grass.
        PartDefinition neck = root.addOrReplaceChild("neck", CubeListBuilder.create()
                .texOffs(52, 0).addBox(-2f, -7f, -2f, 4f, 8f, 4f),
                PartPose.offsetAndRotation(0f, 8f, -8f, 0.35f, 0f, 0f));
        // The head's -0.35 pitch cancels the neck's 0.35, so the head starts level.
        PartDefinition head = neck.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(68, 0).addBox(-2.5f, -3f, -6f, 5f, 5f, 7f)
                // The muzzle.
                .texOffs(68, 12).addBox(-1.5f, -1f, -8f, 3f, 3f, 2f),
                PartPose.offsetAndRotation(0f, -7f, 0f, -0.35f, 0f, 0f));
        // The ears' ±0.3 roll is also the rest value in pose, and the two must stay equal.
        head.addOrReplaceChild("right_ear", CubeListBuilder.create()
                .texOffs(80, 12).addBox(-3f, -0.5f, -1f, 3f, 1f, 2f),
                PartPose.offsetAndRotation(-2.5f, -2.5f, 0f, 0f, 0f, -0.3f));
        head.addOrReplaceChild("left_ear", CubeListBuilder.create()
                .texOffs(80, 12).mirror().addBox(0f, -0.5f, -1f, 3f, 1f, 2f),
                PartPose.offsetAndRotation(2.5f, -2.5f, 0f, 0f, 0f, 0.3f));

        // A short tuft of a tail.
        root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(52, 12).addBox(-1.5f, 0f, -1f, 3f, 5f, 2f),
                PartPose.offsetAndRotation(0f, 7f, 9f, 0.3f, 0f, 0f));

        for (int i = 0; i < LEGS.length; i++) {
            // Legs run from under the fleece down to the ground at y 24.
            root.addOrReplaceChild("leg_" + i, CubeListBuilder.create()
                    .texOffs(0, 52).mirror(LEGS[i][0] > 0).addBox(-1.5f, 0f, -1.5f, 3f, 10f, 3f),
                    PartPose.offset(LEGS[i][0], 14f, LEGS[i][1]));
        }

        // Texture sheet is 128x64. The offsets above, up to (80, 12) and (0, 52), fit inside it.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(SkygrazerRenderState state) {
        super.setupAnim(state);
        pose(state.ageInTicks, state.entityId, state.walkAnimationPos, state.walkAnimationSpeed, state.xRot,
                state.yRot);
    }

    private void pose(float ageInTicks, int entityId, float walkPos, float walkSpeed, float headPitch,
                      float headYaw) {
        // Offset by entity id so the herd grazes, flicks and swishes out of step.
        float t = ageInTicks + entityId * 37f;

        // A plain walk: diagonal legs in step.
        float gait = walkPos * 0.6662f;
        float swing = Math.min(walkSpeed, 1f) * 1.4f;
        legs[0].xRot = Mth.cos(gait) * swing;
        legs[3].xRot = Mth.cos(gait) * swing;
        legs[1].xRot = Mth.cos(gait + Mth.PI) * swing;
        legs[2].xRot = Mth.cos(gait + Mth.PI) * swing;

        // Grazing: for the first GRAZE_TICKS of each cycle the neck eases down to the ground and
        // back up, with the jaw working while it is down. It only grazes while standing still,
        // since swing is 0 then.
        float phase = Mth.positiveModulo(t, GRAZE_CYCLE);
        // The neck is fully down at phase 25, where sin(PI/2) = 1, and up at phases 0 and 50.
        float graze = phase < GRAZE_TICKS ? Mth.sin(phase / GRAZE_TICKS * Mth.PI) : 0f;
        // swing reaches 1.4, but min(swing, 1) cuts grazing to nothing once walkSpeed is about
        // 0.71 or more. A swing of 0.5 halves the dip.
        graze *= 1f - Math.min(swing, 1f);
        // Chewing runs only near the bottom of the dip. Standing still, graze is above 0.8 from
        // about phase 15 to 35.
        float chew = graze > 0.8f ? Mth.sin(t * 0.9f) * 0.08f : 0f;

        // 0.35 is the neck's base tilt from createLayer. A full graze brings it to 1.85 rad.
        neck.xRot = 0.35f + graze * 1.5f;
        // The neck and head each take half the yaw, so together they turn by the full head yaw.
        // Grazing fades the look to zero.
        neck.yRot = headYaw * Mth.DEG_TO_RAD * 0.5f * (1f - graze);
        // -0.35 cancels the neck's 0.35 base tilt so the head sits level at rest, matching the
        // head's base rotation in createLayer.
        head.xRot = -0.35f + headPitch * Mth.DEG_TO_RAD * (1f - graze) + chew;
        head.yRot = headYaw * Mth.DEG_TO_RAD * 0.5f * (1f - graze);

        // Ears flick now and then: a quick twitch every 80 ticks, the two ears half a cycle apart.
        rightEar.zRot = -0.3f - flick(t) * 0.4f;
        // Shifting by 40 ticks, half of 80, puts the left ear half a cycle behind the right.
        leftEar.zRot = 0.3f + flick(t + 40f) * 0.4f;

        // The tail swishes in short bursts.
        tail.zRot = Mth.sin(t * 0.5f) * 0.35f * flick(t * 0.5f + 17f);
    }

    /** 1 during a short twitch at the start of every 80 ticks, easing back to 0 over 6 ticks. */
    private static float flick(float t) {
        // positiveModulo keeps the phase in [0, 80) even for a negative t.
        float phase = Mth.positiveModulo(t, 80f);
        return phase < 6f ? Mth.sin(phase / 6f * Mth.PI) : 0f;
    }
}

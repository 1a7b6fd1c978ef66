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
 * The mistjelly: a drifting jellyfish. Everything softly <em>breathes</em> — the bell
 * swells and tightens with a slow pulse, and the whole creature sways with the current.
 */
public class MistjellyModel extends EntityModel<MistjellyRenderState>  {

    /** Layer location baked by the client event, referenced by the entity renderer. */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Upfall.id("mistjelly"), "main");

    /**
     * Uniform render-scale multiplier applied by the renderer. See {@code MistjellyRenderer#scale}.
     */
    public static final float RENDER_SCALE = 1.4f;

    /**
     * Fixed block light level the mistjelly is always drawn at, so it reads as a self-lit
     * creature. Returned by {@code MistjellyRenderer#getBlockLightLevel}.
     */
    public static final int BLOCK_LIGHT = 13;

    /** Tentacle (x, z) positions around the bell rim. */
    private static final float[][] TENTACLES = {
            {-3.5f, -3.5f}, {3.5f, -3.5f}, {-3.5f, 3.5f}, {3.5f, 3.5f},
    };

    /**
     * Oral arm (x, z) positions, set inside the tentacle ring. It must have the same length as
     * TENTACLES, because the constructor and the layer loops index both arrays with one counter.
     */
    private static final float[][] ARMS = {
            {-2f, -1.5f}, {2f, -1.5f}, {-2f, 1.5f}, {2f, 1.5f},
    };

    private final ModelPart bell;
    private final ModelPart under;
    /**
     * Each upper tentacle segment parents the lower one at index i, so a lower segment's rotation
     * adds to the rotation of its upper segment.
     */
    private final ModelPart[] upper = new ModelPart[TENTACLES.length];
    private final ModelPart[] lower = new ModelPart[TENTACLES.length];
    private final ModelPart[] arms = new ModelPart[ARMS.length];

    public MistjellyModel(ModelPart root) {
        super(root);
        this.bell = root.getChild("bell");
        this.under = root.getChild("under");
        for (int i = 0; i < TENTACLES.length; i++) {
            // Child names here must match the ones built in createLayer exactly, or getChild fails
            // when the model is baked.
            this.upper[i] = this.under.getChild("tentacle_" + i);
            this.lower[i] = this.upper[i].getChild("tentacle_end_" + i);
            this.arms[i] = this.under.getChild("arm_" + i);
        }
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition bell = root.addOrReplaceChild("bell", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4f, -5f, -4f, 8f, 5f, 8f),
                PartPose.offset(0f, 9f, 0f));
        // A dome cap over the top of the bell.
        PartDefinition dome = bell.addOrReplaceChild("dome", CubeListBuilder.create()
                .texOffs(0, 14).addBox(-3f, -2f, -3f, 6f, 2f, 6f),
                PartPose.offset(0f, -5f, 0f));
        // The knob hangs off the dome, which hangs off the bell, so it follows the bell's pulse
        // scaling and bob with no code of its own.
        dome.addOrReplaceChild("knob", CubeListBuilder.create()
                .texOffs(26, 14).addBox(-1f, -1f, -1f, 2f, 1f, 2f),
                PartPose.offset(0f, -2f, 0f));

        // Everything hanging below the bell rim swells and drifts as one.
        PartDefinition under = root.addOrReplaceChild("under", CubeListBuilder.create()
                .texOffs(0, 24).addBox(-5f, 0f, -5f, 10f, 1f, 10f),
                PartPose.offset(0f, 9f, 0f));

        // The arms are built in this loop too, so ARMS must be at least as long as TENTACLES.
        for (int i = 0; i < TENTACLES.length; i++) {
            PartDefinition upper = under.addOrReplaceChild("tentacle_" + i, CubeListBuilder.create()
                    .texOffs(52, 0).addBox(-0.5f, 0f, -0.5f, 1f, 6f, 1f),
                    PartPose.offset(TENTACLES[i][0], 1f, TENTACLES[i][1]));
            upper.addOrReplaceChild("tentacle_end_" + i, CubeListBuilder.create()
                    .texOffs(56, 0).addBox(-0.5f, 0f, -0.5f, 1f, 6f, 1f),
                    PartPose.offset(0f, 6f, 0f));

            under.addOrReplaceChild("arm_" + i, CubeListBuilder.create()
                    .texOffs(44, 0).addBox(-1f, 0f, -0.5f, 2f, 8f, 1f),
                    PartPose.offset(ARMS[i][0], 1f, ARMS[i][1]));
        }

        // Texture sheet is 64x64. The offsets above, up to (56, 0) and (0, 24), must fit inside
        // it.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(MistjellyRenderState state) {
        super.setupAnim(state);
        pose(state.ageInTicks, state.entityId, state.aggressive, state.horizontalSpeed);
    }

    private void pose(float ageInTicks, int entityId, boolean aggressive, float horizontalSpeed) {
        // Offset by entity id so neighbouring jellies don't pulse in lock-step.
        float t = ageInTicks + entityId * 13f;

        // The breath: the bell squashes flat and snaps back, and the skirt swells with it.
        // Spiking it when alarmed reads as the jelly startling.
        float rate = aggressive ? 0.28f : 0.12f;
        // Pulse runs from -1 to 1. At rate 0.12 one cycle takes about 52 ticks, and at 0.28 about
        // 22 ticks.
        float pulse = Mth.sin(t * rate);

        float bob = Mth.sin(t * 0.07f) * 0.6f;
        // Both parts share the same bob and base height 9, so bell and skirt move together. Only
        // the skirt takes the extra pulse offset, up to plus or minus 0.5.
        bell.y = 9f + bob;
        under.y = 9f + bob + pulse * 0.5f;

        // Height and width scale in opposite directions. At pulse 1 the bell is 1.10 tall and 0.94
        // wide, and at pulse -1 it is 0.90 tall and 1.06 wide.
        bell.yScale = 1f + pulse * 0.10f;
        bell.xScale = 1f - pulse * 0.06f;
        bell.zScale = bell.xScale;
        under.xScale = bell.xScale;
        under.zScale = bell.xScale;

        // horizontalSpeed is in blocks per tick. At 0.1 the drift is 0.2, which tilts every upper
        // tentacle by 0.1 rad.
        float drift = horizontalSpeed * 2f;

        for (int i = 0; i < TENTACLES.length; i++) {
            // Spacing each tentacle by 1.3 rad stops all four from swaying together.
            float phase = t * 0.09f + i * 1.3f;
            // Tentacles lean with horizontal speed and whip with the breath.
            upper[i].xRot = Mth.sin(phase) * 0.22f + drift * 0.5f - pulse * 0.10f;
            // The sign alternates by index, so even tentacles splay one way and odd ones the
            // other, spreading wider on the inhale.
            upper[i].zRot = Mth.cos(phase * 0.9f) * 0.18f
                    + ((i % 2 == 0 ? -1f : 1f) * (0.10f + pulse * 0.05f));
            // Lower segments lag their upper segment by 0.9 rad, so each tentacle bends like a
            // whip instead of swinging as one rod.
            lower[i].xRot = Mth.sin(phase - 0.9f) * 0.35f;
            lower[i].zRot = Mth.cos(phase * 0.9f - 0.9f) * 0.25f;

            // The oral arms sway slowly on their own idle phase, independent of the breath.
            arms[i].xRot = Mth.sin(t * 0.06f + i * 2.1f) * 0.15f;
            arms[i].zRot = Mth.cos(t * 0.06f + i * 2.1f) * 0.15f;
        }
    }
}

package net.eltarix.upfall.content.hamlet.client;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.hamlet.entity.Loftkin;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * The Loftkin: a small-statured villager of the cloud hamlets. It walks with swinging arms, shakes
 * its head when it has nothing to trade, waves at visitors, holds its parasol up overhead while
 * drifting down, and hangs from both hands on a zipline.
 */
public class LoftkinModel extends EntityModel<LoftkinRenderState> {

    /** Layer location baked by the client event, referenced by the entity renderer. */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Upfall.id("loftkin"), "main");

    /** One texture for each of the {@link Loftkin#VARIANTS} looks. */
    private static final Identifier[] TEXTURES = new Identifier[Loftkin.VARIANTS];

    static {
        for (int i = 0; i < TEXTURES.length; i++) {
            // This gives loftkin_0.png through loftkin_{VARIANTS-1}.png, so there must be one file
            // per look.
            TEXTURES[i] = Upfall.id("textures/entity/loftkin/loftkin_" + i + ".png");
        }
    }

    /** How long one wave lasts, in seconds (30 ticks). */
    private static final float WAVE_SECONDS = 1.5F;

    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart parasol;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public LoftkinModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        // The parasol is held in the right hand, so it follows the arm up.
        this.parasol = this.rightArm.getChild("parasol");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    /** The texture of a look; out-of-range variants wrap around like {@link Loftkin#setVariant}. */
    public static Identifier texture(int variant) {
        // Negative values wrap as well: -1 gives the last texture.
        return TEXTURES[Math.floorMod(variant, TEXTURES.length)];
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The head, tall like a villager's, with the nose hanging off its front.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4F, -10F, -4F, 8F, 10F, 8F),
                PartPose.ZERO);
        head.addOrReplaceChild("nose", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-1F, -1F, -6F, 2F, 4F, 2F),
                PartPose.offset(0F, -2F, 0F));

        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(16, 20).addBox(-4F, 0F, -3F, 8F, 12F, 6F),
                PartPose.ZERO);

        // Arms hang from the shoulders; the right one is at -X, the left one mirrored at +X.
        PartDefinition rightArm = root.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(44, 22).addBox(-3F, -2F, -2F, 4F, 10F, 4F),
                PartPose.offset(-5F, 2F, 0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(44, 22).mirror().addBox(-1F, -2F, -2F, 4F, 10F, 4F),
                PartPose.offset(5F, 2F, 0F));

        // The parasol grows out of the right fist along the arm: a shaft, and the canopy across
        // its end. With the arm raised the canopy is overhead.
        rightArm.addOrReplaceChild("parasol", CubeListBuilder.create()
                .texOffs(0, 40).addBox(-0.5F, 0F, -0.5F, 1F, 16F, 1F)
                .texOffs(8, 40).addBox(-7F, 16F, -7F, 14F, 1F, 14F),
                PartPose.offset(-1F, 8F, 0F));

        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(0, 22).addBox(-2F, 0F, -2F, 4F, 12F, 4F),
                PartPose.offset(-2F, 12F, 0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(0, 22).mirror().addBox(-2F, 0F, -2F, 4F, 12F, 4F),
                PartPose.offset(2F, 12F, 0F));

        // Texture sheet is 64x64; the canopy, the widest piece, runs from (8, 40) to (64, 55).
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(LoftkinRenderState state) {
        super.setupAnim(state);
        float age = state.ageInTicks;
        // Offset by entity id so neighbours don't sway in step.
        float t = age + state.entityId * 13F;

        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        if (state.unhappyCounter > 0) {
            // The head shake: tilted down, rocking from side to side.
            head.zRot = 0.3F * Mth.sin(0.45F * age);
            // This replaces the looked-at pitch while the shake lasts.
            head.xRot = 0.4F;
        }

        // Swing is capped at 1, so a fast run does not overswing.
        float gait = state.walkAnimationPos * 0.6662F;
        float swing = Math.min(state.walkAnimationSpeed, 1F);
        // The legs swing 0.7 rad at most, half a turn apart.
        rightLeg.xRot = Mth.cos(gait) * 1.4F * swing * 0.5F;
        leftLeg.xRot = Mth.cos(gait + Mth.PI) * 1.4F * swing * 0.5F;
        // Arms swing against the legs.
        rightArm.xRot = Mth.cos(gait + Mth.PI) * swing * 0.8F;
        // Each arm is in phase with the opposite leg, up to 0.8 rad.
        leftArm.xRot = Mth.cos(gait) * swing * 0.8F;

        parasol.visible = state.hasParasol;

        if (state.onZipline) {
            // Both hands up on the pulley's strap, legs dangling and swinging a little.
            rightArm.xRot = -Mth.PI + 0.15F;
            leftArm.xRot = -Mth.PI + 0.15F;
            rightArm.zRot = 0.2F;
            leftArm.zRot = -0.2F;
            rightLeg.xRot = Mth.sin(t * 0.2F) * 0.2F;
            leftLeg.xRot = Mth.sin(t * 0.2F + 0.6F) * 0.2F;
            // Returning here keeps the parasol and wave poses from overriding the zipline grip.
            return;
        }

        // Only the right arm is taken here, so the left arm is still free to wave below.
        if (state.hasParasol) {
            // The parasol is held straight up, swaying gently as the Loftkin drifts down; the legs
            // hang and kick a little.
            rightArm.xRot = -Mth.PI + Mth.sin(t * 0.1F) * 0.08F;
            rightArm.zRot = Mth.cos(t * 0.08F) * 0.08F;
            rightLeg.xRot = Mth.sin(t * 0.25F) * 0.25F;
            // The legs kick in opposition.
            leftLeg.xRot = -rightLeg.xRot;
        }

        if (state.waveAnimation.isStarted()) {
            float seconds = state.waveAnimation.getTimeInMillis(age) / 1000F;
            // Outside 0 to 1.5 s, the wave is over and the arm keeps its walking pose.
            if (seconds >= 0F && seconds < WAVE_SECONDS) {
                // The left arm goes up and out, waves back and forth about twice a second, and
                // comes down again. The lift eases in and out over the wave.
                float lift = Mth.sin(seconds / WAVE_SECONDS * Mth.PI);
                // 2.2 swings per second, ±0.35 rad around the raised angle of 2.6 rad.
                float wag = Mth.sin(seconds * Mth.TWO_PI * 2.2F) * 0.35F;
                // Lift follows a half sine that peaks at 0.75 s. Doubled and capped at 1, it holds
                // fully up from 0.25 s to 1.25 s and blends in and out at either end.
                leftArm.xRot = Mth.lerp(Math.min(1F, lift * 2F), leftArm.xRot, 0F);
                leftArm.zRot = -(2.6F + wag) * Math.min(1F, lift * 2F);
            }
        }
    }
}

package net.eltarix.upfall.content.reliquary.client;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.reliquary.boss.FoldWarden;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * The Fold Warden, cube and wyrm in one model. Two groups, and only their
 * poses differ:
 *
 * <ul>
 *   <li>{@code body} is the cube: the core with its frame, shell, shutters and
 *       eye, plus the halo, the debris and the plumb line. It shrinks to
 *       nothing as the unfold goes on.</li>
 *   <li>{@code head} is the wyrm. Hidden until the unfold is under way, then
 *       grown in as the cube goes.</li>
 * </ul>
 */
public class FoldWardenModel extends EntityModel<FoldWardenRenderState> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(Upfall.id("fold_warden"), "main");

    private static final float QUARTER = (float) Math.PI / 2F;
    private static final float EIGHTH = (float) Math.PI / 4F;

    /** Offset of the frame rods from the core's centre. */
    private static final float EDGE = 20.5F;
    /** Offset of the corner caps and shell panels from the core's centre. */
    private static final float FACE = 21F;
    /**
     * Resting height of the cube group; the hover bob swings around it.
     */
    private static final float BODY_Y = -12F;
    /**
     * Distance of each halo bar from the core's centre.
     */
    private static final float HALO = 52F;

    /** How far the shutters stand open in the preview. */
    private static final float PREVIEW_OPEN = 0.45F;

    private final ModelPart body;
    private final ModelPart core;
    private final ModelPart leftShutter;
    private final ModelPart rightShutter;
    private final ModelPart halo;
    private final ModelPart[] debris = new ModelPart[3];
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart crest;

    public FoldWardenModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.core = body.getChild("core");
        this.leftShutter = core.getChild("left_shutter");
        this.rightShutter = core.getChild("right_shutter");
        this.halo = body.getChild("halo");
        for (int i = 0; i < debris.length; i++) {
            debris[i] = body.getChild("debris_" + i);
        }
        this.head = root.getChild("head");
        this.jaw = head.getChild("jaw");
        this.crest = head.getChild("crest");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(),
                PartPose.offset(0F, BODY_Y, 0F));

        // The core is turned 45 degrees so it hangs as a diamond.
        PartDefinition core = body.addOrReplaceChild("core", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-20F, -20F, -20F, 40, 40, 40),
                PartPose.rotation(0F, 0F, EIGHTH));

        // The frame: twelve rods along the core's edges.
        CubeListBuilder edge = CubeListBuilder.create()
                .texOffs(160, 0).addBox(-2.5F, -22F, -2.5F, 5, 44, 5);
        int rod = 0;
        // Each (a, b) corner pair adds one rod along each of the three axes: 4 pairs times 3 gives
        // the twelve edges.
        for (int a = -1; a <= 1; a += 2) {
            for (int b = -1; b <= 1; b += 2) {
                // Rod names must stay unique, since addOrReplaceChild replaces a child with the
                // same name.
                core.addOrReplaceChild("edge_" + rod++, edge,
                        PartPose.offset(a * EDGE, 0F, b * EDGE));
                core.addOrReplaceChild("edge_" + rod++, edge,
                        PartPose.offsetAndRotation(0F, a * EDGE, b * EDGE, 0F, 0F, QUARTER));
                core.addOrReplaceChild("edge_" + rod++, edge,
                        PartPose.offsetAndRotation(a * EDGE, b * EDGE, 0F, QUARTER, 0F, 0F));
            }
        }

        // Eight caps, one on each corner.
        CubeListBuilder cap = CubeListBuilder.create()
                .texOffs(180, 0).addBox(-4F, -4F, -4F, 8, 8, 8);
        int corner = 0;
        for (int x = -1; x <= 1; x += 2) {
            for (int y = -1; y <= 1; y += 2) {
                for (int z = -1; z <= 1; z += 2) {
                    core.addOrReplaceChild("cap_" + corner++, cap,
                            PartPose.offset(x * FACE, y * FACE, z * FACE));
                }
            }
        }

        // The shell: a panel on every face but the front, which the shutters close.
        CubeListBuilder panel = CubeListBuilder.create()
                .texOffs(180, 16).addBox(-16F, -16F, -2F, 32, 32, 4);
        core.addOrReplaceChild("back_panel", panel, PartPose.offset(0F, 0F, FACE));
        core.addOrReplaceChild("left_panel", panel,
                PartPose.offsetAndRotation(-FACE, 0F, 0F, 0F, QUARTER, 0F));
        core.addOrReplaceChild("right_panel", panel,
                PartPose.offsetAndRotation(FACE, 0F, 0F, 0F, QUARTER, 0F));
        core.addOrReplaceChild("top_panel", panel,
                PartPose.offsetAndRotation(0F, -FACE, 0F, QUARTER, 0F, 0F));
        core.addOrReplaceChild("bottom_panel", panel,
                PartPose.offsetAndRotation(0F, FACE, 0F, QUARTER, 0F, 0F));

        // The shutters, each hinged on its outer edge; closed, they meet in
        // the middle of the front face.
        CubeListBuilder shutter = CubeListBuilder.create()
                .texOffs(200, 52).addBox(0F, -16F, -2F, 16, 32, 4);
        // Both shutter boxes start at their hinge, so turning yRot swings them outward from the
        // outer edges.
        core.addOrReplaceChild("left_shutter", shutter, PartPose.offset(-16F, 0F, -FACE));
        core.addOrReplaceChild("right_shutter", CubeListBuilder.create()
                        .texOffs(200, 52).mirror().addBox(-16F, -16F, -2F, 16, 32, 4),
                PartPose.offset(16F, 0F, -FACE));

        // The eye: three stepped plates on the front face.
        core.addOrReplaceChild("eye", CubeListBuilder.create()
                        .texOffs(0, 89).addBox(-11F, -11F, -20.5F, 22, 22, 2)
                        .texOffs(50, 89).addBox(-7F, -7F, -21.5F, 14, 14, 2)
                        .texOffs(84, 89).addBox(-3F, -3F, -22.5F, 6, 6, 2),
                PartPose.ZERO);

        // The halo: a tilted square ring of four bars around the core.
        PartDefinition halo = body.addOrReplaceChild("halo", CubeListBuilder.create(),
                PartPose.rotation(0.2F, 0F, 0F));

        CubeListBuilder longBar = CubeListBuilder.create()
                .texOffs(0, 115).addBox(-54.5F, -2F, -2.5F, 109, 4, 5);
        CubeListBuilder shortBar = CubeListBuilder.create()
                .texOffs(0, 124).addBox(-49.5F, -2F, -2.5F, 99, 4, 5);
        // The east and west bars are shorter so they fit between the north
        // and south ones.
        halo.addOrReplaceChild("bar_north", longBar, PartPose.offset(0F, 0F, -HALO));
        halo.addOrReplaceChild("bar_south", longBar, PartPose.offset(0F, 0F, HALO));
        halo.addOrReplaceChild("bar_east", shortBar,
                PartPose.offsetAndRotation(HALO, 0F, 0F, 0F, QUARTER, 0F));
        halo.addOrReplaceChild("bar_west", shortBar,
                PartPose.offsetAndRotation(-HALO, 0F, 0F, 0F, QUARTER, 0F));

        // Debris cubes hanging below the core.
        body.addOrReplaceChild("debris_0", CubeListBuilder.create()
                        .texOffs(100, 89).addBox(-4F, -4F, -4F, 8, 8, 8),
                PartPose.offsetAndRotation(0F, 42F, 0F, EIGHTH, 0F, EIGHTH));
        body.addOrReplaceChild("debris_1", CubeListBuilder.create()
                        .texOffs(132, 89).addBox(-3F, -3F, -3F, 6, 6, 6),
                PartPose.offsetAndRotation(2F, 50F, 0F, EIGHTH, 0F, EIGHTH));
        body.addOrReplaceChild("debris_2", CubeListBuilder.create()
                        .texOffs(156, 89).addBox(-2F, -2F, -2F, 4, 4, 4),
                PartPose.offsetAndRotation(-1F, 56F, 0F, EIGHTH, 0F, EIGHTH));

        // A thin plumb line hanging through the debris.
        body.addOrReplaceChild("plumb", CubeListBuilder.create()
                        .texOffs(172, 89).addBox(-0.5F, 0F, -0.5F, 1, 22, 1),
                PartPose.offset(0F, 37F, 0F));

        createHead(root);

        // Texture size must match the 256 by 256 image the texOffs values point into.
        return LayerDefinition.create(mesh, 256, 256);
    }

    private static void createHead(PartDefinition root) {
        // The skull with its snout and upper teeth.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(0, 170).addBox(-14F, -8F, -14F, 28, 16, 30)
                        .texOffs(116, 170).addBox(-15F, -11F, -10F, 30, 5, 12)
                        // The upper jaw; only the lower jaw moves.
                        .texOffs(116, 188).addBox(-10F, -4F, -24F, 20, 10, 10)
                        .texOffs(176, 188).addBox(-8F, -2F, -28F, 16, 6, 4)
                        .texOffs(216, 188).addBox(-14.5F, -4F, -12F, 1, 3, 5)
                        .texOffs(216, 188).mirror().addBox(13.5F, -4F, -12F, 1, 3, 5)
                        .texOffs(184, 216).addBox(-9F, 6F, -22F, 18, 2, 2),
                PartPose.offset(0F, 11F, 0F));

        // The crest, a diamond floating above the head.
        head.addOrReplaceChild("crest", CubeListBuilder.create()
                        .texOffs(200, 170).addBox(-4F, -4F, -4F, 8, 8, 8),
                PartPose.offsetAndRotation(0F, -13F, -2F, EIGHTH, 0F, EIGHTH));

        // A horn and a fin on each side.
        for (int side = -1; side <= 1; side += 2) {
            String which = side < 0 ? "left" : "right";
            head.addOrReplaceChild(which + "_horn", CubeListBuilder.create()
                            .texOffs(0, 216).addBox(-3F, -22F, -3F, 6, 22, 6)
                            .texOffs(24, 216).addBox(-2F, -27F, -2F, 4, 5, 4),
                    PartPose.offsetAndRotation(side * 9F, -8F, 6F, -0.7F, 0F, side * 0.3F));
            head.addOrReplaceChild(which + "_fin", CubeListBuilder.create()
                            .texOffs(40, 216).addBox(-1F, -7F, -8F, 2, 14, 16),
                    PartPose.offsetAndRotation(side * 14.5F, 0F, 2F, 0F, side * 0.5F, 0F));
        }

        // The lower jaw with its teeth.
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                        .texOffs(76, 216).addBox(-12F, 0F, -38F, 24, 6, 30)
                        .texOffs(184, 216).addBox(-9F, -2F, -36F, 18, 2, 2),
                PartPose.offset(0F, 8.2F, 10F));
    }

    @Override
    public void setupAnim(FoldWardenRenderState state) {
        super.setupAnim(state);
        pose(state.preview, state.ageInTicks, state.partialTick, state.phase,
                state.phaseTicks, state.attack, state.attackTicks, state.entityId,
                state.xRot, state.shutterO, state.shutter);
    }

    /** Poses the model from plain values taken off the render state. */
    private void pose(boolean preview, float ageInTicks, float livePartialTick,
                       FoldWarden.Phase livePhase, int phaseTicks,
                       FoldWarden.Attack attack, int attackTicks, int entityId,
                       float headPitch, float shutterO, float shutter) {
        // Wall-clock time wraps every hour, giving a tick count from 0 to 72000.
        if (preview) {
            // The preview has no live entity: it runs off the wall clock and
            // always shows the cube.
            ageInTicks = Util.getMillis() % 3_600_000L / 50F;
        }
        float partialTick = preview ? 0F : livePartialTick;
        FoldWarden.Phase phase = preview ? FoldWarden.Phase.CUBE : livePhase;
        // Unfold progress: 0 as the cube, 1 as the wyrm.
        float unfold = phase == FoldWarden.Phase.UNFOLD
                ? Mth.clamp((phaseTicks + partialTick) / FoldWarden.UNFOLD_TICKS, 0F, 1F)
                : phase == FoldWarden.Phase.WYRM ? 1F : 0F;

        // The head starts growing before the cube is gone, so the two overlap.
        float cubeScale = 1F - Mth.clamp((unfold - 0.2F) / 0.5F, 0F, 1F);
        float headScale = Mth.clamp((unfold - 0.35F) / 0.4F, 0F, 1F);
        // Near-zero scales are hidden rather than drawn as specks.
        this.body.visible = cubeScale > 0.01F;
        this.head.visible = headScale > 0.01F;
        // Scaled evenly on all three axes.
        this.body.xScale = this.body.yScale = this.body.zScale = cubeScale;
        this.head.xScale = this.head.yScale = this.head.zScale = headScale;
        // The head follows the entity's pitch, converted to radians.
        this.head.xRot = headPitch * ((float) Math.PI / 180F);

        // The jaw opens with the current attack and idles slightly otherwise.
        this.jaw.xRot = jawOpen(attack, attackTicks, ageInTicks);

        // The crest spins steadily.
        this.crest.yRot = ageInTicks * 0.1F;

        // While awakening, the core and halo spin fast and settle as it comes to.
        boolean awakening = phase == FoldWarden.Phase.AWAKEN;
        float awaken = awakening
                ? Mth.clamp(phaseTicks / (float) FoldWarden.AWAKEN_TICKS, 0F, 1F)
                : 1F;

        // The entity id offsets the idle motion so two wardens never move in step.
        float phi = ageInTicks + entityId * 3.1F;
        // A slow hover bob.
        this.body.y = BODY_Y + Mth.sin(phi * 0.08F) * 1.5F;
        // Squared so the extra spin dies off quickly: at awaken 0.5 only a quarter of it remains.
        float wind = (1F - awaken) * (1F - awaken);
        // The unfold term adds up to 30 radians of turn as the cube collapses.
        this.core.yRot = Mth.sin(phi * 0.03F) * 0.15F + wind * phi * 0.35F + unfold * unfold * 30F;
        this.core.xRot = Mth.sin(phi * 0.021F) * 0.06F;

        // The TILT attack leans the whole cube over, up to 45 degrees.
        this.body.zRot = preview ? 0F : tilt(attack, attackTicks, partialTick) * EIGHTH;

        // Shutter opening, interpolated between ticks.
        float open = preview ? PREVIEW_OPEN : Mth.lerp(partialTick, shutterO, shutter);
        // A small tremor in the shutters while they are open.
        float swing = open * 1.35F + Mth.sin(phi * 0.12F) * 0.04F * open;
        this.leftShutter.yRot = swing;
        // Opposite signs make the two shutters open as a mirrored pair.
        this.rightShutter.yRot = -swing;

        this.halo.yRot = phi * (0.02F + wind * 0.25F);
        this.halo.xRot = 0.2F + Mth.sin(phi * 0.02F) * 0.1F;
        this.halo.zRot = Mth.cos(phi * 0.017F) * 0.08F;
        for (int i = 0; i < debris.length; i++) {
            this.debris[i].yRot = phi * (0.05F + i * 0.03F);
            // Each debris piece sways further than the one above it: 1, 2 and 3 units.
            this.debris[i].x = Mth.sin(phi * 0.06F + i * 2.1F) * (1F + i);
        }
    }

    /** Jaw angle for the current attack, with a slight idle motion otherwise. */
    private static float jawOpen(FoldWarden.Attack attack, int ticks, float phi) {
        return switch (attack) {
            // Breath opens the jaw by 0.05 per tick up to 0.75, reached at tick 15.
            case BREATH -> Math.min(0.75F, ticks * 0.05F);
            case DIVE, COIL -> 0.35F;
            case SHED -> 0.5F;
            // Any attack not listed gets the idle motion, swinging 0.05 each way around 0.08.
            default -> 0.08F + Mth.sin(phi * 0.1F) * 0.05F;
        };
    }

    /** Tilt amount for the TILT attack: eases in over 30 ticks and out by tick 110. */
    private static float tilt(FoldWarden.Attack attack, int ticks, float partialTick) {
        if (attack != FoldWarden.Attack.TILT) return 0F;
        float t = ticks + partialTick;
        // Eases in from 0 at tick 0 to 1 at tick 30.
        if (t < FoldWarden.TILT_WINDUP) return Mth.clamp(t / FoldWarden.TILT_WINDUP, 0F, 1F);
        // Holds full tilt until tick 100, then eases out to 0 by tick 110; for example, tick 105
        // gives 0.5.
        return Mth.clamp((FoldWarden.TILT_WINDUP + FoldWarden.TILT_PUSH - t) / 10F, 0F, 1F);
    }
}

package net.eltarix.upfall.content.reliquary.client;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.reliquary.boss.FoldSatellite;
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
 * The minion. One cube, spinning. Its whole body lives in a single spinning
 * part, so each mode is posed by its own spin rate: slow while orbiting or
 * rising, faster while marking, fastest while diving. While marking it also
 * bobs up and down.
 */
public class FoldSatelliteModel extends EntityModel<FoldSatelliteRenderState> {

    /**
     * Registered layer name the renderer bakes from; it must match the layer registered with
     * createLayer.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(Upfall.id("fold_satellite"), "main");

    private final ModelPart spin;

    public FoldSatelliteModel(ModelPart root) {
        super(root);
        // The "spin" child must exist in the layer built by createLayer, or construction fails.
        this.spin = root.getChild("spin");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Pivot sits 15 units down so spin turns the body around its own centre.
        PartDefinition spin = root.addOrReplaceChild("spin", CubeListBuilder.create(),
                PartPose.offset(0F, 15F, 0F));

        // The block is rotated to a diamond and the band and studs follow it.
        spin.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-7F, -7F, -7F, 14, 14, 14)
                .texOffs(0, 28).addBox(-8F, -2.5F, -8F, 16, 5, 16)
                .texOffs(0, 49).addBox(-2F, -2F, -8.5F, 4, 4, 1)
                .texOffs(0, 49).addBox(-2F, -2F, 7.5F, 4, 4, 1)
                .texOffs(10, 49).addBox(-8.5F, -2F, -2F, 1, 4, 4)
                .texOffs(10, 49).addBox(7.5F, -2F, -2F, 1, 4, 4),
                PartPose.rotation((float) Math.PI / 4F, 0F, 0.61F));

        // Texture size must match the 64 by 64 image the texOffs values point into.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(FoldSatelliteRenderState state) {
        super.setupAnim(state);

        // Each mode spins at its own speed; the entity id staggers the
        // satellites so they don't turn in step.
        float speed = switch (state.mode) {
            case MARK -> 0.25F;
            case DIVE -> 0.5F;
            case ORBIT, RISE -> 0.04F;
        };
        // Speeds are radians per tick; the entity id is added as radians, so ids differing by
        // about 6.28 land near the same phase.
        this.spin.yRot = state.ageInTicks * speed + state.entityId;
        // While marking, the bob swings 0.6 units each way around the resting height of 15; other
        // modes sit at exactly 15.
        this.spin.y = 15F + (state.mode == FoldSatellite.Mode.MARK
                ? Mth.sin(state.ageInTicks * 0.8F) * 0.6F : 0F);
    }
}

package net.eltarix.upfall.content.hamlet.client;

import net.eltarix.upfall.Upfall;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Layer, texture and geometry of the zipline pulley model.
 */
final class ZiplinePulleyModelParts {

    /**
     * The layer and texture are package-visible so the renderer and its layer registration share
     * one instance of each.
     */
    static final ModelLayerLocation LAYER = new ModelLayerLocation(Upfall.id("zipline_pulley"), "main");
    static final Identifier TEXTURE = Upfall.id("textures/entity/zipline_pulley.png");

    /** Blocks of travel per full wheel rotation: the circumference of the 5-pixel wheel. */
    private static final double BLOCKS_PER_TURN = 0.9817477315664291;

    private ZiplinePulleyModelParts() {
    }

    static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The spinning wheel; the model only rotates it about X.
        root.addOrReplaceChild("wheel", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.0F, -2.5F, -2.5F, 2.0F, 5.0F, 5.0F),
                PartPose.offset(0.0F, 2.0F, 0.0F));

        // The hanger plates sit still; the wheel turns between them.
        root.addOrReplaceChild("plates", CubeListBuilder.create()
                        .texOffs(0, 10).addBox(-2.0F, 0.0F, -2.0F, 1.0F, 6.0F, 4.0F)
                        .texOffs(10, 10).addBox(1.0F, 0.0F, -2.0F, 1.0F, 6.0F, 4.0F),
                PartPose.ZERO);

        // The rider's strap, hanging below the plates.
        root.addOrReplaceChild("strap", CubeListBuilder.create()
                        .texOffs(20, 0).addBox(-1.0F, 6.0F, -0.5F, 2.0F, 5.0F, 1.0F),
                PartPose.ZERO);

        // The 32 by 32 texture size must match the PNG; the texOffs used above stay within it, up
        // to column 26 for the plates' second box.
        return LayerDefinition.create(mesh, 32, 32);
    }

    /**
     * Wheel rotation for a rider this far along the cable. Negative: moving
     * forward ({@code +Z}) turns the front of the wheel {@code +Y → +Z}, and
     * that visual direction is {@code -X} rotation.
     */
    static float wheelAngle(double travelled) {
        // One BLOCKS_PER_TURN of travel gives a full -2π turn; 0.49 blocks gives about -π. The
        // angle grows without bound, and trig treats it modulo 2π.
        return (float) (-travelled / BLOCKS_PER_TURN * Mth.TWO_PI);
    }
}

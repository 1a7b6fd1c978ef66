package net.eltarix.upfall.content.quantum.client;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.DelegateBlockStateModel;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Face-culled Veil Gas: renders gas only where its neighbour isn't gas, using the
 * SAME texture quads inset 0.4% along their normal (the push stops Z-fighting
 * with adjacent block faces without it being noticeable). Draws nothing unless
 * the Veil is active.
 */
public class VeilGasModel extends DelegateBlockStateModel {

    /**
     * One shared cache per wrapped block state. It is filled lazily and read from chunk-building
     * threads, so access goes through the synchronized method.
     */
    private final Map<Direction, List<BakedQuad>> inset = new EnumMap<>(Direction.class);

    public VeilGasModel(BlockStateModel original) {
        super(original);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state,
            RandomSource random, List<BlockStateModelPart> parts) {
        // The Veil: the gas only shows while the local player is protected — invisible otherwise.
        if (!VeilVision.isActive()) {
            return;
        }
        int mask = VeilGasFaces.exposedMask(level, pos);
        QuadCollection.Builder faces = new QuadCollection.Builder();
        for (Direction dir : Direction.values()) {
            if ((mask & (1 << dir.ordinal())) != 0) {
                for (BakedQuad quad : insetQuads(level, pos, state, dir, random)) {
                    // Added as unculled faces because culling is already decided by the
                    // gas-neighbour mask above.
                    faces.addUnculledFace(quad);
                }
            }
        }
        // The false argument is the ambient-occlusion flag of the wrapper; the particle material
        // still comes from the delegate.
        parts.add(new SimpleModelWrapper(faces.build(), false, delegate.particleMaterial(level, pos, state)));
    }

    /** The delegate's own quads for this direction, computed once per direction and pushed inward. */
    private synchronized List<BakedQuad> insetQuads(BlockAndTintGetter level, BlockPos pos,
            BlockState state, Direction dir, RandomSource random) {
        // The first call's pos and random decide the cached quads for each direction. Those quads
        // are reused at every position, so the delegate's quads must not depend on position.
        return inset.computeIfAbsent(dir, d -> {
            List<BlockStateModelPart> parts = new ArrayList<>();
            // All of the delegate's parts are collected, but only quads facing d are kept.
            delegate.collectParts(level, pos, state, random, parts);
            List<BakedQuad> pushed = new ArrayList<>();
            for (BlockStateModelPart part : parts) {
                for (BakedQuad quad : part.getQuads(d)) {
                    BakedQuad.MaterialInfo mat = quad.materialInfo();
                    pushed.add(new BakedQuad(
                            shifted(quad.position0(), d),
                            shifted(quad.position1(), d),
                            shifted(quad.position2(), d),
                            shifted(quad.position3(), d),
                            quad.packedUV0(), quad.packedUV1(), quad.packedUV2(), quad.packedUV3(),
                            quad.direction(),
                            // sprite, layer and tint kept; shading off
                            new BakedQuad.MaterialInfo(mat.sprite(), mat.layer(), mat.itemRenderType(),
                                    mat.tintIndex(), false, 0, false),
                            quad.bakedNormals(),
                            quad.bakedColors()));
                }
            }
            // The cached list is immutable, so callers cannot change what later calls get back.
            return List.copyOf(pushed);
        });
    }

    private static Vector3f shifted(Vector3fc pos, Direction dir) {
        // The face moves against its normal, so an up face at y=1 ends at y=0.996, just inside the
        // block.
        return new Vector3f(
                pos.x() - dir.getStepX() * VeilGasFaces.INSET,
                pos.y() - dir.getStepY() * VeilGasFaces.INSET,
                pos.z() - dir.getStepZ() * VeilGasFaces.INSET);
    }
}

/*
 * Produces block states and models for the grotto's prism pool, crystal clusters and lantern
 * through the shared block state provider. blockStates builds a custom short pool template, sends
 * every cluster of every crystal set through clusterStates, and dispatches the lantern's two
 * models on its hanging property. Each ModelTemplate.create call writes its model to the
 * provider's model output and returns that model's id. The block state entries then point at those
 * ids, so each model is created before the state that uses it.
 */
package net.eltarix.upfall.content.grotto;

import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Writes the grotto's block states and models.
 */
final class GrottoModels {
    private GrottoModels() {
    }

    static void blockStates(ModBlockStateProvider states) {
        // The pool is a 14-high slab rather than a full cube, with a forced
        // translucent texture; every face but the top is culled
        Material pool = states.blockMaterial("prism_pool").withForceTranslucent(true);
        // The template asks for the ALL and PARTICLE slots, so the texture mapping given to create
        // must fill both. Its single element is a full 16 by 16 footprint that stops at y 14.
        ModelTemplate poolTemplate = ExtendedModelTemplateBuilder.builder()
                .requiredTextureSlot(TextureSlot.ALL)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                .element(element -> element.from(0, 0, 0).to(16, 14, 16)
                        .allFaces((dir, face) -> {
                            // All six faces share the ALL texture.
                            face.texture(TextureSlot.ALL);
                            // The top face sits at y 14, two pixels below the block edge, so a
                            // block above would not hide it. Culling it would leave a gap. The
                            // other five faces lie on the block boundary and are safe to cull.
                            if (dir != Direction.UP) {
                                face.cullface(dir);
                            }
                        }))
                .build();
        // The pool's state uses the template's model, which is written under block/prism_pool with
        // the translucent material in both slots.
        states.simpleBlockWithItem(GrottoBlocks.PRISM_POOL.get(),
                poolTemplate.create(states.modLoc("block/prism_pool"),
                        new TextureMapping()
                                .put(TextureSlot.ALL, pool)
                                .put(TextureSlot.PARTICLE, pool),
                        states.modelOutput()));

        // A set can list several clusters, and each one gets its own model and rotated state.
        for (GrottoBlocks.CrystalSet set : GrottoBlocks.CRYSTALS) {
            for (DeferredBlock<AmethystClusterBlock> cluster : set.clusters()) {
                clusterStates(states, cluster.get());
            }
        }

        // The lantern - its own texture on vanilla's templates, with the
        // standing or hanging model picked by its hanging state
        LanternBlock lantern = GrottoBlocks.MISTGLOW_LANTERN.get();
        // One mapping serves both lantern templates, so the standing and hanging models share the
        // same texture.
        TextureMapping lanternTextures = new TextureMapping()
                .put(TextureSlot.LANTERN, states.blockMaterial("mistglow_lantern"));
        Identifier standing = ModelTemplates.LANTERN.create(
                states.modLoc("block/mistglow_lantern"), lanternTextures, states.modelOutput());
        Identifier hanging = ModelTemplates.HANGING_LANTERN.create(
                states.modLoc("block/mistglow_lantern_hanging"), lanternTextures, states.modelOutput());
        // Both values of HANGING are selected, so every lantern state resolves to a model.
        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(lantern)
                .with(PropertyDispatch.initial(LanternBlock.HANGING)
                        .select(true, BlockModelGenerators.plainVariant(hanging))
                        .select(false, BlockModelGenerators.plainVariant(standing))));
        // The held item is a flat model taken from the item's own texture, not the block's
        // standing model.
        states.itemModels().generateFlatItem(lantern.asItem(), ModelTemplates.FLAT_ITEM);
    }

    /** A cluster grows out of a face, so its one model turns with its facing. */
    private static void clusterStates(ModBlockStateProvider states, AmethystClusterBlock block) {
        String name = ModBlockStateProvider.name(block);
        // The same texture feeds both the cross block model and the flat item model.
        Material texture = states.blockMaterial(name);
        Identifier model = ModelTemplates.CROSS.create(
                states.modLoc("block/" + name), TextureMapping.cross(texture), states.modelOutput());
        // The cross model points up. Every other facing first tilts it 90 degrees on X, then turns
        // it on Y. For example, EAST is X 90 then Y 90, and WEST is X 90 then Y 270. DOWN is a
        // single 180-degree flip on X. All six facings are covered.
        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(block, BlockModelGenerators.plainVariant(model))
                .with(PropertyDispatch.modify(AmethystClusterBlock.FACING)
                        .select(Direction.UP, BlockModelGenerators.NOP)
                        .select(Direction.DOWN, BlockModelGenerators.X_ROT_180)
                        .select(Direction.NORTH, BlockModelGenerators.X_ROT_90)
                        .select(Direction.SOUTH, BlockModelGenerators.X_ROT_90.then(BlockModelGenerators.Y_ROT_180))
                        .select(Direction.EAST, BlockModelGenerators.X_ROT_90.then(BlockModelGenerators.Y_ROT_90))
                        .select(Direction.WEST, BlockModelGenerators.X_ROT_90.then(BlockModelGenerators.Y_ROT_270))));
        // The item is a flat sprite of the cluster texture, not the crossed planes used for the
        // block.
        states.blockModels().registerSimpleItemModel(block.asItem(),
                ModelTemplates.FLAT_ITEM.create(block.asItem(), TextureMapping.layer0(texture), states.modelOutput()));
    }
}

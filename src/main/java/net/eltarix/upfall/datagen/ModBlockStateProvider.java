package net.eltarix.upfall.datagen;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.block.HaloPortalBlock;
import net.eltarix.upfall.block.SkyCacheBlock;
import net.eltarix.upfall.block.SkygrassBlock;
import net.eltarix.upfall.client.UpfallClient;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModFluids;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.data.models.model.TexturedModel;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Block-state and model JSON generator. Wraps the vanilla
 * {@link BlockModelGenerators} / {@link net.minecraft.client.data.models.ItemModelGenerators} to
 * write the block state definitions, block models and item models for the mod's blocks.
 *
 * <p>Convenience helpers ({@link #stone}, {@link #wood}, {@link #crossPlant},
 * {@link #translucentCube}, {@link #glowingCube}, …) cover the cookie-cutter archetypes;
 * per-block one-offs are inline in the {@link #register()} body. The wrapped generators are
 * also exposed via {@link #blockModels()} / {@link #itemModels()}.</p>
 *
 * <p>The provider is also dispatched into by {@link UpfallModules#forEachData}, so feature
 * modules can append their own JSON without modifying this file.</p>
 *
 * @see BlockModelGenerators
 */
public class ModBlockStateProvider {
    // Custom texture slots: PORTAL for the halo-portal model, OVERLAY for the skygrass model.
    private static final TextureSlot PORTAL = TextureSlot.create("portal");
    private static final TextureSlot OVERLAY = TextureSlot.create("overlay");

    private final BlockModelGenerators blocks;
    private final ItemModelGenerators items;

    /**
     * Constructor for the model provider. Hand it the {@link BlockModelGenerators} and
     * {@link net.minecraft.client.data.models.ItemModelGenerators} that the datagen lambda
     * built.
     */
    public ModBlockStateProvider(BlockModelGenerators blocks, net.minecraft.client.data.models.ItemModelGenerators items) {
        this.blocks = blocks;
        this.items = items;
    }

    /** Direct access to the wrapped {@link BlockModelGenerators} when a one-off is needed that vanilla already supports. */
    public BlockModelGenerators blockModels() { return blocks; }

    /** Direct access to the wrapped item model generator. */
    public net.minecraft.client.data.models.ItemModelGenerators itemModels() { return items; }

    /** Underlying model writer — forwarded so feature modules can call vanilla APIs without a second handle. */
    public BiConsumer<Identifier, ModelInstance> modelOutput() { return blocks.modelOutput; }
    /** Underlying block state writer, paired with {@link #modelOutput()}. */
    public Consumer<BlockModelDefinitionGenerator> blockStateOutput() { return blocks.blockStateOutput; }

    public void register() {
        // === Stone families ===
        stone(ModBlocks.PEARLSTONE, ModBlocks.PEARLSTONE_VARIANTS);
        stone(ModBlocks.COBBLED_PEARLSTONE, ModBlocks.COBBLED_PEARLSTONE_VARIANTS);
        stone(ModBlocks.POLISHED_PEARLSTONE, ModBlocks.POLISHED_PEARLSTONE_VARIANTS);
        stone(ModBlocks.PEARLSTONE_BRICKS, ModBlocks.PEARLSTONE_BRICK_VARIANTS);
        stone(ModBlocks.MOSSY_PEARLSTONE_BRICKS, ModBlocks.MOSSY_PEARLSTONE_BRICK_VARIANTS);

        stoneColumn(ModBlocks.DUSKSLATE, ModBlocks.DUSKSLATE_VARIANTS);
        stone(ModBlocks.COBBLED_DUSKSLATE, ModBlocks.COBBLED_DUSKSLATE_VARIANTS);
        stone(ModBlocks.POLISHED_DUSKSLATE, ModBlocks.POLISHED_DUSKSLATE_VARIANTS);
        stone(ModBlocks.DUSKSLATE_BRICKS, ModBlocks.DUSKSLATE_BRICK_VARIANTS);

        // === Trivial cubes (no rotation, single texture) ===
        for (DeferredBlock<?> b : new DeferredBlock<?>[] {
                ModBlocks.CRACKED_PEARLSTONE_BRICKS, ModBlocks.CHISELED_PEARLSTONE_BRICKS,
                ModBlocks.SKYSOIL, ModBlocks.DENSE_CLOUD,
                ModBlocks.NIMBUSITE_ORE, ModBlocks.DUSKSLATE_NIMBUSITE_ORE, ModBlocks.LEVITITE_ORE,
                ModBlocks.RAW_NIMBUSITE_BLOCK, ModBlocks.NIMBUSITE_BLOCK, ModBlocks.LEVITITE_BLOCK,
                ModBlocks.HALO_FRAME
        }) blocks.createTrivialCube(b.get());

        // gilded_duskslate is a column cube (separate side and end textures).
        simpleBlock(ModBlocks.GILDED_DUSKSLATE.get(),
                ModelTemplates.CUBE_COLUMN.create(ModBlocks.GILDED_DUSKSLATE.get(),
                        TextureMapping.column(ModBlocks.GILDED_DUSKSLATE.get()), modelOutput()));

        // === Terrain ===
        simpleBlock(ModBlocks.MISTGLOW_CRYSTAL.get(), glowingCube("mistglow_crystal", "solid"));

        skygrass();

        // Sky cache has a closed/open model pair switched on the OPEN state.
        Identifier cacheClosed = cubeBottomTop("sky_cache", "sky_cache_side",
                "sky_cache_bottom", "sky_cache_top");
        Identifier cacheOpen = cubeBottomTop("sky_cache_open", "sky_cache_side",
                "sky_cache_bottom", "sky_cache_top_open");
        // Both OPEN values are selected. A dispatch that left either value unselected would be
        // incomplete for that property.
        blockStateOutput().accept(MultiVariantGenerator.dispatch(ModBlocks.SKY_CACHE.get())
                .with(PropertyDispatch.initial(SkyCacheBlock.OPEN)
                        .select(true, BlockModelGenerators.plainVariant(cacheOpen))
                        .select(false, BlockModelGenerators.plainVariant(cacheClosed))));

        // === Atmosphere ===
        translucentCube(ModBlocks.MIST, true);
        simpleBlock(ModBlocks.UPDRAFT_MIST.get(), glowingCube("updraft_mist", "translucent"));
        simpleBlock(ModBlocks.UPFALL_CASCADE.get(), glowingCube("upfall_cascade", "translucent"));
        simpleBlock(ModBlocks.UPDRAFT_VENT.get(),
                cubeBottomTop(name(ModBlocks.UPDRAFT_VENT.get()), "updraft_vent_side",
                        "pearlstone", "updraft_vent_top"));

        // === Wood families ===
        wood(ModBlocks.SKYREACH, false);
        wood(ModBlocks.GILDROOT, true); // hanging saplings
        wood(ModBlocks.IRONBARK, false);

        // === Cross plants ===
        crossPlant(ModBlocks.DUSKBLOOM.get(), "duskbloom");
        crossPlant(ModBlocks.CLOUD_FERN.get(), "cloud_fern");
        crossPlant(ModBlocks.GILDED_TUFT.get(), "gilded_tuft");
        crossPlant(ModBlocks.GLOWVINE.get(), "glowvine");
        // glowvine_plant gets only a block model and state, no item model.
        simpleBlock(ModBlocks.GLOWVINE_PLANT.get(),
                ModelTemplates.CROSS.create(modLoc("block/glowvine_plant"),
                        TextureMapping.cross(blockMaterial("glowvine_plant")), modelOutput()));

        // === Potted plants ===
        pottedPlant(ModBlocks.POTTED_DUSKBLOOM.get(), "duskbloom");
        pottedPlant(ModBlocks.POTTED_CLOUD_FERN.get(), "cloud_fern");
        pottedPlant(ModBlocks.POTTED_SKYREACH_SAPLING.get(), "skyreach_sapling");
        pottedPlant(ModBlocks.POTTED_IRONBARK_SAPLING.get(), "ironbark_sapling");

        // === Halo portal (separate north-south / east-west models selected by AXIS) ===
        Material portal = blockMaterial("halo_portal").withForceTranslucent(true);
        TextureMapping portalTextures = new TextureMapping()
                .put(PORTAL, portal)
                .put(TextureSlot.PARTICLE, portal);
        // The two model ids must differ. Both are created from the same textures, and writing them
        // to one id would collide.
        Identifier portalNs = portalTemplate("block/nether_portal_ns")
                .create(modLoc("block/halo_portal_ns"), portalTextures, modelOutput());
        Identifier portalEw = portalTemplate("block/nether_portal_ew")
                .create(modLoc("block/halo_portal_ew"), portalTextures, modelOutput());
        // X maps to the ns model and Z to the ew model, which pairs each axis with the parent
        // portal model facing along it. Only X and Z are selected, so a block state with any other
        // AXIS value would have no model.
        blockStateOutput().accept(MultiVariantGenerator.dispatch(ModBlocks.HALO_PORTAL.get())
                .with(PropertyDispatch.initial(HaloPortalBlock.AXIS)
                        .select(Direction.Axis.X, BlockModelGenerators.plainVariant(portalNs))
                        .select(Direction.Axis.Z, BlockModelGenerators.plainVariant(portalEw))));

        // === Fluid block ===
        simpleBlock(ModFluids.SKYWATER_BLOCK.get(),
                ModelTemplates.PARTICLE_ONLY.create(modLoc("block/skywater"),
                        new TextureMapping().put(TextureSlot.PARTICLE, blockMaterial("skywater_still")), modelOutput()));

        // === Feature-module sweep ===
        UpfallModules.forEachData(d -> d.blockStates(this));
    }

    /** Block's path-only registry id. */
    public static String name(Block b) {
        // getKey on an unregistered block gives no id, so this must run after registration.
        return BuiltInRegistries.BLOCK.getKey(b).getPath();
    }

    /** Helpers mirroring {@code ModelProvider#modLoc} / {@code mcLoc}. */
    public Identifier modLoc(String path) { return Upfall.id(path); }
    public Identifier mcLoc(String path) { return Identifier.withDefaultNamespace(path); }
    public Identifier blockTexture(String n) { return modLoc("block/" + n); }
    public Material blockMaterial(String n) { return new Material(blockTexture(n)); }

    // ====================================================================
    //  Primitive helpers
    // ====================================================================

    /** Wraps {@link BlockModelGenerators#createSimpleBlock} for a raw model id. */
    public void simpleBlock(Block block, Identifier model) {
        blockStateOutput().accept(BlockModelGenerators.createSimpleBlock(block, BlockModelGenerators.plainVariant(model)));
    }

    /** {@link #simpleBlock} plus the trivial inventory item model. */
    public void simpleBlockWithItem(Block block, Identifier model) {
        simpleBlock(block, model);
        blocks.registerSimpleItemModel(block, model);
    }

    /** {@code horizontalBlock} — one model rotated per horizontal facing. */
    public void horizontalBlock(Block block, Identifier model) {
        blockStateOutput().accept(MultiVariantGenerator.dispatch(block, BlockModelGenerators.plainVariant(model))
                .with(BlockModelGenerators.ROTATION_HORIZONTAL_FACING));
    }

    /** {@code ModelFile cubeAll(Block)} — vanilla returns the model {@link Identifier} instead of a {@code ModelFile}. */
    public Identifier cubeAll(Block block) {
        return TexturedModel.CUBE.create(block, modelOutput());
    }

    /** {@code blockItem(Block)} — resolves the model id from the block. */
    public void blockItem(Block block) {
        blocks.registerSimpleItemModel(block, ModelLocationUtils.getModelLocation(block));
    }

    /**
     * Build a {@code cube_bottom_top}-shaped model from {@code textures/block/}
     * files. {@code model} is the resulting model name (still in block/), so the same helper
     * can produce both the closed and open variants of the sky cache.
     */
    public Identifier cubeBottomTop(String model, String side, String bottom, String top) {
        return ModelTemplates.CUBE_BOTTOM_TOP.create(modLoc("block/" + model),
                new TextureMapping()
                        .put(TextureSlot.SIDE, blockMaterial(side))
                        .put(TextureSlot.BOTTOM, blockMaterial(bottom))
                        .put(TextureSlot.TOP, blockMaterial(top)),
                modelOutput());
    }

    // ====================================================================
    //  Archetype wrappers
    // ====================================================================

    /**
     * Wires a stone family: the base block plus its stairs, slab and wall, all sharing the
     * base block's texture.
     */
    public void stone(DeferredBlock<Block> base, ModBlocks.StoneVariants variants) {
        // family() derives the cube texture from the base block id. Stairs, slab and wall
        // therefore all reuse that single texture.
        blocks.family(base.get()).stairs(variants.stairs().get()).slab(variants.slab().get()).wall(variants.wall().get());
    }

    /**
     * Randomized stone: the full block has {@code 1 + n} texture variants picked at random.
     * No in-tree block uses it currently.
     */
    public void stoneRandomized(DeferredBlock<Block> base, ModBlocks.StoneVariants variants, int textureVariants) {
        Block b = base.get();
        String name = name(b);
        TextureMapping mapping = TextureMapping.cube(b);

        // full block — random variant from textureVariants total
        Identifier full = ModelTemplates.CUBE_ALL.create(b, mapping, modelOutput());
        // Sized textureVariants + 1 because slot 0 holds the base model and slots 1..n hold the
        // numbered ones. Example: textureVariants = 3 gives 4 entries: the base model plus name_1,
        // name_2 and name_3, each needing a matching texture file. A value of 0 leaves only the
        // base model, and a negative value makes the array size invalid and throws.
        Variant[] fullVariants = new Variant[textureVariants + 1];
        fullVariants[0] = BlockModelGenerators.plainModel(full);
        for (int i = 1; i <= textureVariants; ++i) {
            // The numbered models take explicit ids like "block/pearlstone_2" because the
            // block-derived model id is already used by the base model at index 0. Reusing it
            // would write two models to the same location.
            Identifier t = ModelTemplates.CUBE_ALL.create(modLoc("block/" + name + "_" + i),
                    TextureMapping.cube(blockMaterial(name + "_" + i)), modelOutput());
            fullVariants[i] = BlockModelGenerators.plainModel(t);
        }
        blockStateOutput().accept(BlockModelGenerators.createSimpleBlock(b, BlockModelGenerators.variants(fullVariants)));
        blocks.registerSimpleItemModel(b, full);

        // stairs
        Block stairs = variants.stairs().get();
        blockStateOutput().accept(BlockModelGenerators.createStairs(stairs,
                BlockModelGenerators.plainVariant(ModelTemplates.STAIRS_INNER.create(stairs, mapping, modelOutput())),
                BlockModelGenerators.plainVariant(ModelTemplates.STAIRS_STRAIGHT.create(stairs, mapping, modelOutput())),
                BlockModelGenerators.plainVariant(ModelTemplates.STAIRS_OUTER.create(stairs, mapping, modelOutput()))));
        blockItem(stairs);

        // slab — the "double" form uses the base full-block model
        Block slab = variants.slab().get();
        // The double slab reuses the full-block model instead of generating its own. Only the base
        // model is used, so a double slab never shows the randomized textures.
        blockStateOutput().accept(BlockModelGenerators.createSlab(slab,
                BlockModelGenerators.plainVariant(ModelTemplates.SLAB_BOTTOM.create(slab, mapping, modelOutput())),
                BlockModelGenerators.plainVariant(ModelTemplates.SLAB_TOP.create(slab, mapping, modelOutput())),
                BlockModelGenerators.plainVariant(full)));
        blockItem(slab);

        // wall
        Block wall = variants.wall().get();
        blockStateOutput().accept(BlockModelGenerators.createWall(wall,
                BlockModelGenerators.plainVariant(ModelTemplates.WALL_POST.create(wall, mapping, modelOutput())),
                BlockModelGenerators.plainVariant(ModelTemplates.WALL_LOW_SIDE.create(wall, mapping, modelOutput())),
                BlockModelGenerators.plainVariant(ModelTemplates.WALL_TALL_SIDE.create(wall, mapping, modelOutput()))));
        // Walls get a separate inventory model. The wall post and side models only make sense as
        // parts of a multipart state, so neither serves as an item icon.
        blocks.registerSimpleItemModel(wall, ModelTemplates.WALL_INVENTORY.create(wall, mapping, modelOutput()));
    }

    /**
     * Stone column (duskslate): side and end textures differ, like a log. The family helper
     * fans the column shape across stairs/slab/wall so they read as a unit.
     */
    public void stoneColumn(DeferredBlock<Block> base, ModBlocks.StoneVariants variants) {
        Material side = blockMaterial(name(base.get()) + "_side");
        Material top = blockMaterial(name(base.get()) + "_top");
        // END, TOP and BOTTOM all point at the same "_top" texture. Column models read END, while
        // stairs and slabs read TOP and BOTTOM, so every shape shows one cap texture. WALL uses
        // the side texture.
        TextureMapping mapping = new TextureMapping()
                .put(TextureSlot.SIDE, side)
                .put(TextureSlot.END, top)
                .put(TextureSlot.TOP, top)
                .put(TextureSlot.BOTTOM, top)
                .put(TextureSlot.WALL, side);
        // Built from an explicit mapping instead of blocks.family(...). family() would derive a
        // single cube texture from the block, while this mapping gives the full block a
        // CUBE_COLUMN shape and gives stairs, slab and wall the same side/top split.
        blocks.new BlockFamilyProvider(mapping)
                .fullBlock(base.get(), ModelTemplates.CUBE_COLUMN)
                .stairs(variants.stairs().get())
                .slab(variants.slab().get())
                .wall(variants.wall().get());
    }

    /**
     * Skygrass block: vanilla grass-block model parent with skysoil bottom, skygrass top/side
     * and a side overlay. The inverted state flips the model 180° on X; otherwise the model
     * gets the usual random rotations.
     */
    private void skygrass() {
        // The parent is vanilla grass_block, so this template must declare every texture slot that
        // parent reads, including the custom OVERLAY slot. A slot left out of the mapping would
        // fail model creation.
        Identifier model = new ModelTemplate(Optional.of(mcLoc("block/grass_block")),
                Optional.empty(),
                TextureSlot.PARTICLE, TextureSlot.BOTTOM, TextureSlot.TOP, TextureSlot.SIDE, OVERLAY)
                .create(modLoc("block/skygrass_block"),
                        new TextureMapping()
                                .put(TextureSlot.PARTICLE, blockMaterial("skysoil"))
                                .put(TextureSlot.BOTTOM, blockMaterial("skysoil"))
                                .put(TextureSlot.TOP, blockMaterial("skygrass_block_top"))
                                .put(TextureSlot.SIDE, blockMaterial("skygrass_block_side"))
                                .put(OVERLAY, blockMaterial("skygrass_block_side_overlay")),
                        modelOutput());
        MultiVariant plain = BlockModelGenerators.plainVariant(model);
        blockStateOutput().accept(MultiVariantGenerator.dispatch(ModBlocks.SKYGRASS_BLOCK.get())
                .with(PropertyDispatch.initial(SkygrassBlock.INVERTED)
                        .select(true, plain.with(BlockModelGenerators.X_ROT_180))
                        .select(false, BlockModelGenerators.createRotatedVariants(BlockModelGenerators.plainModel(model)))));
        // Item icon uses a constant tint.
        blocks.registerSimpleTintedItemModel(ModBlocks.SKYGRASS_BLOCK.get(), model,
                ItemModelUtils.constantTint(UpfallClient.SKYGRASS_ITEM_COLOR));
    }

    /**
     * Emits a custom full-cube model with {@code ambientocclusion=false},
     * {@code shade=false} and {@code lightEmission=15} so the texture renders at full
     * brightness regardless of in-world lighting. A {@code "translucent"} render type forces
     * the texture translucent.
     */
    public Identifier glowingCube(String name, String renderType) {
        Material texture = blockMaterial(name);
        // Only the exact, case-sensitive string "translucent" forces translucency. Any other
        // value, including "solid", keeps the plain texture. A null renderType throws here.
        if (renderType.equals("translucent")) texture = texture.withForceTranslucent(true);
        ModelTemplate t = ExtendedModelTemplateBuilder
                .builder()
                .parent(mcLoc("block/block"))
                .requiredTextureSlot(TextureSlot.ALL)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                .element(element -> element.from(0.0F, 0.0F, 0.0F).to(16.0F, 16.0F, 16.0F)
                        .shade(false)
                        .ambientOcclusion(false)
                        .lightEmission(15)
                        .cube(TextureSlot.ALL))
                .build();
        // The model id is taken from the name argument, which is also the texture name. Two calls
        // with the same name write the same model twice, whatever render type each one passes.
        return t.create(modLoc("block/" + name),
                new TextureMapping().put(TextureSlot.ALL, texture).put(TextureSlot.PARTICLE, texture),
                modelOutput());
    }

    /**
     * Wires a translucent {@code cubeAll} block. {@code withItem} includes an inventory item
     * model.
     */
    public void translucentCube(DeferredBlock<?> b, boolean withItem) {
        // The model id is built from the block's registry path, and the texture file is expected
        // to use the same name.
        Identifier model = modLoc("block/" + name(b.get()));
        Identifier created = ModelTemplates.CUBE_ALL.create(model,
                TextureMapping.cube(blockMaterial(name(b.get())).withForceTranslucent(true)),
                modelOutput());
        simpleBlock(b.get(), created);
        // With withItem false, the block gets a state and model but no item model.
        if (withItem) blocks.registerSimpleItemModel(b.get(), created);
    }

    /**
     * Wires the standard wood family ({@code log}, {@code stripped_log}, {@code wood},
     * {@code stripped_wood}, {@code planks}, {@code stairs}, {@code slab}, {@code fence},
     * {@code fence_gate}, {@code button}, {@code pressure_plate}, {@code door}, {@code trapdoor},
     * {@code leaves}, {@code sapling}).
     *
     * @param hangingSapling {@code true} renders the sapling as a flipped {@code cross} (used
     *                       by {@code gildroot} so it grows downward)
     */
    private void wood(ModBlocks.WoodSet set, boolean hangingSapling) {
        String w = set.name();

        // Log pillars: side uses log, end uses log_top.
        blocks.woodProvider(set.log().get()).logWithHorizontal(set.log().get());
        blocks.woodProvider(set.strippedLog().get()).logWithHorizontal(set.strippedLog().get());
        // Wood is a column using the log's side texture on both side and end faces.
        woodWithHorizontal(set.wood().get(), w + "_log");
        woodWithHorizontal(set.strippedWood().get(), "stripped_" + w + "_log");

        blocks.family(set.planks().get())
                .stairs(set.stairs().get())
                .slab(set.slab().get())
                .fence(set.fence().get())
                .fenceGate(set.fenceGate().get())
                .button(set.button().get())
                .pressurePlate(set.pressurePlate().get())
                .door(set.door().get())
                .trapdoor(set.trapdoor().get());

        blocks.createTrivialCube(set.leaves().get());

        Block sapling = set.sapling().get();
        if (hangingSapling) {
            // Flipped cross: the sapling hangs downward.
            Identifier model = ModelTemplates.CROSS.create(sapling,
                    TextureMapping.cross(blockMaterial(w + "_sapling")), modelOutput());
            blockStateOutput().accept(BlockModelGenerators.createSimpleBlock(sapling,
                    BlockModelGenerators.plainVariant(model).with(BlockModelGenerators.X_ROT_180)));
        } else {
            blocks.createCrossBlock(sapling, BlockModelGenerators.PlantType.NOT_TINTED,
                    TextureMapping.cross(blockMaterial(w + "_sapling")));
        }
        // A flat item model is registered for the sapling in both branches. This keeps the icon
        // independent of whether the placed block is flipped.
        blocks.registerSimpleFlatItemModel(sapling);
    }

    private void woodWithHorizontal(Block wood, String texture) {
        // Side and end both take the log's side texture, so bark shows on all six faces. Example:
        // for set "ironbark" the wood block uses "ironbark_log" everywhere.
        TextureMapping mapping = TextureMapping.column(blockMaterial(texture), blockMaterial(texture));
        Identifier model = ModelTemplates.CUBE_COLUMN.create(wood, mapping, modelOutput());
        // Both upright and horizontal models are generated because the state rotates along its
        // axis property. The item uses the upright model.
        blockStateOutput().accept(BlockModelGenerators.createRotatedPillarWithHorizontalVariant(wood,
                BlockModelGenerators.plainVariant(model),
                BlockModelGenerators.plainVariant(ModelTemplates.CUBE_COLUMN_HORIZONTAL.create(wood, mapping, modelOutput()))));
        blocks.registerSimpleItemModel(wood, model);
    }

    /**
     * Cross-plant helper. Wraps {@link BlockModelGenerators#createCrossBlock} with
     * {@code PlantType.NOT_TINTED} and adds an untinted flat item model from the same texture.
     */
    public void crossPlant(Block block, String textureName) {
        Material texture = blockMaterial(textureName);
        blocks.createCrossBlock(block, BlockModelGenerators.PlantType.NOT_TINTED, TextureMapping.cross(texture));

        // Item model: flat layer0 of the plant texture.
        blocks.registerSimpleItemModel(block.asItem(),
                ModelTemplates.FLAT_ITEM.create(block.asItem(),
                        TextureMapping.layer0(texture), modelOutput()));
    }

    /** Potted-plant variant — uses vanilla's {@code FLOWER_POT_CROSS} template. */
    public void pottedPlant(Block pot, String textureName) {
        simpleBlock(pot, ModelTemplates.FLOWER_POT_CROSS.create(pot,
                TextureMapping.plant(blockMaterial(textureName)), modelOutput()));
    }

    /**
     * Parents are in the minecraft namespace, so the nether portal geometry is reused and only the
     * PORTAL and PARTICLE textures are swapped.
     */
    private static ModelTemplate portalTemplate(String parent) {
        return new ModelTemplate(Optional.of(Identifier.withDefaultNamespace(parent)),
                Optional.empty(), PORTAL, TextureSlot.PARTICLE);
    }
}

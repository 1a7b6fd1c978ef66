/*
 * Supplies the quantum content's generated data: block states, item models, recipes, block, item
 * and damage type tags, sounds, particles, worldgen bootstraps, biome hooks, block loot,
 * advancements and English and French translations. Most overrides hand their provider or context
 * to a sibling class such as QuantumModels, QuantumWorldgen, QuantumRecipes or QuantumBlockLoot.
 * The rest fill the provider directly from this class's own tables. NAMES is filled once by the
 * static initializer and is read by both lang and langFr, which take column 0 or 1 of the same
 * rows. The blueprint translations come from BLUEPRINTS and BLUEPRINTS_FR, keyed by each
 * blueprint's registry path as returned by QuantumItems.blueprints().
 */
package net.eltarix.upfall.content.quantum;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.grotto.GrottoBlocks;
import net.eltarix.upfall.content.machines.MachinesRecipes;
import net.eltarix.upfall.content.machines.ModelBox;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModBlockLootProvider;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModFrenchLanguageProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModParticleProvider;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.item.UpfallSmithingTemplates;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Util;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * The datagen contribution for this module: assets, data and translations.
 */
final class QuantumData implements DataContribution {

    /** English and French display names, from which both languages' translations are built. */
    static final Map<String, String[]> NAMES = new LinkedHashMap<>();

    static {
        // Each row maps a registry path with no namespace to {English, French}. The LinkedHashMap
        // keeps these calls' order, so both languages emit their entries in this order.
        name("veil_gas", "Veil Gas", "Gaz voilé");
        name("veil_mask", "Veil Mask", "Masque voilé");
        name("veil_mask_blueprint", "Veil Mask Blueprint",
                "Plan de Masque voilé");
        name("quantum_pedestal_blueprint", "Quantum Pedestal Blueprint",
                "Plan de Piédestal quantique");
        name("flicker_shard", "Flicker Shard", "Éclat vacillant");
        name("quantum_stone", "Quantum Stone", "Pierre quantique");
        name("bottled_veil_gas", "Bottled Veil Gas", "Fiole de gaz voilé");
        name("abandoned_pickaxe", "Abandoned Pickaxe", "Pioche abandonnée");
        name("cracked_veil_mask", "Cracked Veil Mask",
                "Masque voilé fissuré");
        name("scattered_bones", "Scattered Bones", "Ossements épars");
        name("spent_lantern", "Spent Lantern", "Lanterne éteinte");
        name("flicker_shard_cluster", "Flicker Shard Cluster",
                "Amas d'éclats vacillants");
        name("vault_bricks", "Vault Bricks", "Briques de chambre forte");
        name("vault_tiles", "Vault Tiles", "Dalles de chambre forte");
        name("vault_glass", "Vault Glass", "Verre de chambre forte");
        name("frost_glass", "Frost Glass", "Verre givrant");
        name("vault_lamp", "Vault Lamp", "Lampe de chambre forte");
        name("crumbling_floor", "Crumbling Floor", "Sol friable");
        name("shifting_chest", "Shifting Chest", "Coffre changeant");
        name("vault_core", "Vault Core", "Cœur de chambre forte");
        name("pedestal", "Pedestal", "Piédestal");
        name("quantum_pedestal", "Quantum Pedestal", "Piédestal quantique");
    }

    /**
     * Map.put replaces on a duplicate path, so a second call for the same path silently overwrites
     * the first pair.
     */
    static void name(String path, String en, String fr) {
        NAMES.put(path, new String[]{en, fr});
    }

    // ---- models -------------------------------------------------------

    @Override
    public void blockStates(ModBlockStateProvider states) {
        QuantumModels.blockStates(states);
    }

    /**
     * A flat plane just above the floor, textured "deco" on its top and
     * bottom faces.
     */
    static List<ModelBox> floorDecoBoxes() {
        // Only UP and DOWN are given, so the model has no side faces. The LinkedHashMap keeps them
        // in the order they are put.
        var faces = new LinkedHashMap<Direction, ModelBox.Face>();
        faces.put(Direction.UP, ModelBox.Face.of("deco").uvs(0f, 0f, 16f, 16f));
        // The v range runs from 16 to 0 here, against 0 to 16 on the top face, so the bottom shows
        // the texture flipped vertically.
        faces.put(Direction.DOWN,
                ModelBox.Face.of("deco").uvs(0f, 16f, 16f, 0f));
        // Min and max Y are both 0.25, giving a box of zero thickness. It lies 0.25 of the 16
        // model units, a sixtieth-fourth of a block, above the floor.
        return List.of(new ModelBox(0f, 0.25f, 0f, 16f, 0.25f, 16f, faces));
    }

    /** The Quantum Pedestal pillar. */
    static List<ModelBox> pedestalBoxes() {
        // The parts stack without gaps. The footing spans y 0–3 at full width 0–16, the shaft
        // spans y 3–13 inset to 3–13, and the collar spans y 13–16 at 1–15.
        return List.of(pedestalPart(0f, 0f, 16f, 3f, Direction.DOWN), // Footing
                pedestalPart(3f, 3f, 13f, 13f, null),                        // Shaft
                pedestalPart(1f, 13f, 15f, 16f, Direction.UP));     // Collar
    }

    /** Each part culls its given side; full-width parts also cull their horizontal faces. */
    private static ModelBox pedestalPart(float min, float minY, float max,
                                         float maxY, Direction culled) {
        // The same min and max serve for both x and z, so every part is square in plan and centred
        // when min + max = 16.
        return ModelBox.cube(min, minY, min, max, maxY, max, dir -> {
            // Faces pick the "top", "bottom" or "side" texture key by direction.
            var face = ModelBox.Face.of(dir == Direction.UP
                    ? "top" : dir == Direction.DOWN ? "bottom" : "side");
            // Only a part with min 0, here the footing, reaches the block's sides, so its four
            // horizontal faces cull. The collar starts at 1, so its sides always render.
            boolean edge = dir.getAxis().isHorizontal() && min == 0f;
            // The footing culls DOWN plus all four sides, the collar culls UP only, and the shaft
            // culls nothing.
            return (dir == culled || edge) ? face.cull(dir) : face;
        });
    }

    /**
     * Each listed item gets a plain generated item model. The loop covers every blueprint in
     * QuantumItems.blueprints(), and the spent lantern's item model is left to QuantumModels.
     */
    @Override
    public void itemModels(ModItemModelProvider models) {
        models.basicItem(QuantumItems.VEIL_MASK.get());
        models.basicItem(QuantumItems.FLICKER_SHARD.get());
        models.basicItem(QuantumItems.QUANTUM_STONE.get());
        models.basicItem(QuantumItems.BOTTLED_VEIL_GAS.get());
        QuantumItems.blueprints().forEach(blueprint -> models.basicItem(blueprint.get()));
        QuantumModels.spentLanternItem(models);
    }

    @Override
    public void recipes(RecipeContext recipes) {
        // Veil mask: smithed from an iron helmet and a Kairite gear
        MachinesRecipes.smithing(recipes.output(), "veil_mask_smithing",
                Ingredient.of(QuantumItems.VEIL_MASK_BLUEPRINT.get()),
                Ingredient.of(Items.IRON_HELMET),
                Ingredient.of(RustworksItems.KAIRITE_GEAR.get()),
                QuantumItems.VEIL_MASK.get(), 1);

        // Blueprints: duplicated, two per craft
        for (var blueprint : QuantumItems.blueprints()) {
            // The blueprint is both an input and the output with count 2, so each craft turns one
            // blueprint into two. It uses 7 Kairite dust and one Rustslate, and it unlocks once
            // the player holds that blueprint.
            recipes.shaped(RecipeCategory.MISC, blueprint.get(), 2)
                    .define('#', RustworksItems.KAIRITE_DUST.get())
                    .define('C', RustworksBlocks.RUSTSLATE.get())
                    .define('S', blueprint.get())
                    .pattern("#S#")
                    .pattern("#C#")
                    .pattern("###")
                    .unlockedBy(RecipeContext.hasName(blueprint.get()),
                            recipes.has(blueprint.get()))
                    .save(recipes.output());
        }

        // Quantum stone: flicker shards around Pearlstone
        recipes.shaped(RecipeCategory.MISC, QuantumItems.QUANTUM_STONE.get())
                .define('S', QuantumItems.FLICKER_SHARD.get())
                .define('P', ModBlocks.PEARLSTONE.get())
                .pattern("SPS")
                .pattern("P P")
                .pattern("SPS")
                .unlockedBy(RecipeContext.hasName(
                        QuantumItems.FLICKER_SHARD.get()),
                        recipes.has(QuantumItems.FLICKER_SHARD.get()))
                .save(recipes.output());

        // Spent lantern
        var plate = RustworksItems.RUSTY_PLATE.get();
        // The pattern rings one glass pane with four rusty plates, one on each side, leaving the
        // corners empty.
        recipes.shaped(RecipeCategory.DECORATIONS, QuantumBlocks.SPENT_LANTERN.get())
                .define('P', plate)
                .define('G', Items.GLASS_PANE)
                .pattern(" P ")
                .pattern("PGP")
                .pattern(" P ")
                .unlockedBy(RecipeContext.hasName(plate), recipes.has(plate))
                .save(recipes.output());

        // Abandoned pickaxe
        recipes.shaped(RecipeCategory.DECORATIONS, QuantumBlocks.ABANDONED_PICKAXE.get())
                .define('P', plate)
                .define('S', Items.STICK)
                .pattern("PPP")
                .pattern(" S ")
                .pattern(" S ")
                .unlockedBy(RecipeContext.hasName(plate), recipes.has(plate))
                .save(recipes.output());

        // The remaining quantum recipes
        QuantumRecipes.register(recipes);
    }

    /**
     * Every call adds to the shared tag builders held by the provider.
     */
    @Override
    public void blockTags(ModTagProviders.Blocks tags) {
        // These are the blocks listed under MOSSWALKER_BLOCKS: two vanilla moss blocks and three
        // mod moss blocks.
        tags.tag(ModTags.Blocks.MOSSWALKER_BLOCKS)
                .add(Blocks.MOSS_BLOCK, Blocks.MOSS_CARPET,
                        RustworksBlocks.VERDIGRIS_MOSS.get(),
                        RustworksBlocks.VERDIGRIS_MOSS_BLOCK.get(),
                        GrottoBlocks.LUMEN_MOSS.get());
        // Along with the listed blocks, every block in UPFALL_STONE is pulled in by tag reference,
        // so the tag's content is resolved when the data loads.
        tags.tag(ModTags.Blocks.GAS_CAVE_REPLACEABLE)
                .addTag(ModTags.Blocks.UPFALL_STONE)
                .add(ModBlocks.PEARLSTONE.get(), ModBlocks.DUSKSLATE.get(),
                        ModBlocks.SKYSOIL.get(), ModBlocks.GILDED_DUSKSLATE.get(),
                        RustworksBlocks.RUSTSLATE.get(),
                        RustworksBlocks.RUSTSOIL.get());
        // Flicker clusters may sit on any gas cave wall
        tags.tag(ModTags.Blocks.FLICKER_CLUSTER_WALLS)
                .addTag(ModTags.Blocks.GAS_CAVE_REPLACEABLE);
        // These four blocks go into the vanilla pickaxe tag.
        tags.tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(QuantumBlocks.SPENT_LANTERN.get(),
                        QuantumBlocks.FLICKER_SHARD_CLUSTER.get(),
                        QuantumBlocks.PEDESTAL.get(),
                        QuantumBlocks.QUANTUM_PEDESTAL.get());
        // The vault is immune to the dragon and the wither
        tags.tag(BlockTags.DRAGON_IMMUNE).add(vaultBlocks());
        // vaultBlocks() builds a fresh array per call, so both immunity tags receive the same
        // eight blocks.
        tags.tag(BlockTags.WITHER_IMMUNE).add(vaultBlocks());
        // Vault glazing is impermeable
        tags.tag(BlockTags.IMPERMEABLE)
                .add(QuantumBlocks.VAULT_GLASS.get(), QuantumBlocks.FROST_GLASS.get());
    }

    /** The whole vault, one list for both immunity tags. */
    private static Block[] vaultBlocks() {
        // Adding a vault block here adds it to both DRAGON_IMMUNE and WITHER_IMMUNE at once.
        return new Block[]{
                QuantumBlocks.VAULT_BRICKS.get(), QuantumBlocks.VAULT_TILES.get(),
                QuantumBlocks.VAULT_GLASS.get(), QuantumBlocks.FROST_GLASS.get(),
                QuantumBlocks.VAULT_LAMP.get(), QuantumBlocks.CRUMBLING_FLOOR.get(),
                QuantumBlocks.SHIFTING_CHEST.get(), QuantumBlocks.VAULT_CORE.get()};
    }

    /**
     * The veil mask is the only item given VEIL_PROTECTION.
     */
    @Override
    public void itemTags(ModTagProviders.Items tags) {
        tags.tag(ModTags.Items.VEIL_PROTECTION)
                .add(QuantumItems.VEIL_MASK.get());
        // Items that count as handheld lights
        tags.tag(ModTags.Items.HANDHELD_LIGHTS)
                .add(Items.GLOWSTONE_DUST, Items.GLOW_BERRIES, Items.LAVA_BUCKET);
        // The veil mask is head armor and enchants as such
        tags.tag(ItemTags.HEAD_ARMOR).add(QuantumItems.VEIL_MASK.get());
        // Together with HEAD_ARMOR, these three enchantable tags decide which vanilla enchantments
        // can go on the mask.
        tags.tag(ItemTags.DURABILITY_ENCHANTABLE)
                .add(QuantumItems.VEIL_MASK.get());
        tags.tag(ItemTags.EQUIPPABLE_ENCHANTABLE)
                .add(QuantumItems.VEIL_MASK.get());
        tags.tag(ItemTags.HEAD_ARMOR_ENCHANTABLE)
                .add(QuantumItems.VEIL_MASK.get());
        // Gear the quantum upgrade applies to: the Levitite armor, sword and pickaxe
        tags.tag(ModTags.Items.QUANTUM_UPGRADABLE)
                .addTag(ModTags.Items.LEVITITE_ARMOR)
                .add(ModItems.LEVITITE_SWORD.get(), ModItems.LEVITITE_PICKAXE.get());
    }

    /**
     * Sound definitions are filled by QuantumSoundDefinitions.
     */
    @Override
    public void sounds(ModSoundProvider sounds) {
        QuantumSoundDefinitions.register(sounds);
    }

    /**
     * Each particle type is paired with a sprite set named by its Upfall.id path.
     */
    @Override
    public void particles(ModParticleProvider particles) {
        particles.addSpriteSet(QuantumParticles.VEIL_MOTE.get(), Upfall.id("veil_mote"), 2);
        particles.addSpriteSet(QuantumParticles.QUANTUM_SPARK.get(), Upfall.id("quantum_spark"), 2);
    }

    // ---- worldgen -----------------------------------------------------

    @Override
    public void structures(BootstrapContext<Structure> context) {
        QuantumWorldgen.structures(context);
    }

    @Override
    public void structureSets(BootstrapContext<StructureSet> context) {
        QuantumWorldgen.structureSets(context);
    }

    @Override
    public void damageTypes(BootstrapContext<DamageType> context) {
        QuantumDamageTypes.bootstrap(context);
    }

    @Override
    public void configuredCarvers(BootstrapContext<ConfiguredWorldCarver<?>> context) {
        QuantumWorldgen.configuredCarvers(context);
    }

    @Override
    public void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        QuantumWorldgen.configuredFeatures(context);
    }

    @Override
    public void placedFeatures(BootstrapContext<PlacedFeature> context) {
        QuantumWorldgen.placedFeatures(context);
    }

    @Override
    public void biomeFeatures(BiomeFeatureSink sink) {
        // The placed gas cave props feature is added at PROPS_STEP to each biome in CAVE_BIOMES.
        sink.add(QuantumWorldgen.PROPS_STEP, QuantumWorldgen.GAS_CAVE_PROPS_PLACED,
                QuantumWorldgen.CAVE_BIOMES);
    }

    /**
     * This is called with one biome at a time, and QuantumWorldgen decides which carvers that
     * biome's builder gets.
     */
    @Override
    public void biomeCarvers(ResourceKey<Biome> biome,
                             BiomeGenerationSettings.Builder generation) {
        QuantumWorldgen.biomeCarvers(biome, generation);
    }

    // ---- loot ---------------------------------------------------------

    @Override
    public void blockLoot(ModBlockLootProvider loot) {
        QuantumBlockLoot.register(loot);
    }

    // ---- aggregation ----------------------------------------------------

    @Override
    public void addProviders(DataGenContext ctx) {
        // This registers an extra tags provider for the damage type registry. The lambda fills
        // tags for the two quantum damage types.
        ctx.tags(Registries.DAMAGE_TYPE, "Quantum Damage Type Tags", tags -> {
            tags.tag(DamageTypeTags.BYPASSES_ARMOR).add(
                    QuantumDamageTypes.VEIL_GAS,
                    QuantumDamageTypes.ENTANGLEMENT);
            tags.tag(DamageTypeTags.NO_KNOCKBACK).add(
                    QuantumDamageTypes.VEIL_GAS);
            // Both add calls act on the same NO_KNOCKBACK builder, so the tag ends up holding both
            // VEIL_GAS and ENTANGLEMENT.
            tags.tag(DamageTypeTags.NO_KNOCKBACK).add(
                    QuantumDamageTypes.ENTANGLEMENT);
            tags.tag(DamageTypeTags.BYPASSES_SHIELD).add(
                    QuantumDamageTypes.VEIL_GAS,
                    QuantumDamageTypes.ENTANGLEMENT);
        });
        // QuantumWorldgen adds its own providers to the same context.
        QuantumWorldgen.addProviders(ctx);
        // The cast gives the method reference its functional interface type inside List.of, which
        // has no target type of its own.
        ctx.add(ctx.advancements("Quantum advancements",
                List.of((AdvancementSubProvider) QuantumAdvancements::generate)));
    }

    // ---- translations (assets) ----------------------------------------

    @Override
    public void lang(ModLanguageProvider lang) {
        // Display names from the shared table, English column
        NAMES.forEach((path, names) -> {
            // The path is checked against every registered QuantumBlocks id, a linear scan per
            // name. A match gets the key block.upfall.<path> and anything else gets
            // item.upfall.<path>, so a name shared by a block and its item yields only the block
            // key.
            var isBlock = QuantumBlocks.BLOCKS.getEntries().stream()
                    .anyMatch(entry -> entry.getId().getPath().equals(path));
            lang.add((isBlock ? "block.upfall." : "item.upfall.") + path,
                    names[0]);
        });
        // Each subtitle row supplies its English text as text[0].
        QuantumSounds.SUBTITLES.forEach((path, text) ->
                lang.add(ModLanguageProvider.subtitle(path), text[0]));
        QuantumLang.english(lang::add);
        // Each blueprint's path, for example veil_mask_blueprint, must be a key in BLUEPRINTS.
        // Otherwise get returns null and text[0] throws a NullPointerException, stopping
        // generation.
        for (var blueprint : QuantumItems.blueprints()) {
            var upgrade = blueprint.getId().getPath();
            var text = BLUEPRINTS.get(upgrade);
            // The upgrade's title key comes from Util.makeDescriptionId, which joins "upgrade",
            // the id's namespace and its path with dots. The other four keys come from
            // UpfallSmithingTemplates.key.
            lang.add(Util.makeDescriptionId("upgrade", Upfall.id(upgrade)), text[0]);
            lang.add(UpfallSmithingTemplates.key("applies_to", upgrade), text[1]);
            lang.add(UpfallSmithingTemplates.key("ingredients", upgrade), text[2]);
            lang.add(UpfallSmithingTemplates.key("base_slot_description", upgrade),
                    text[3]);
            lang.add(UpfallSmithingTemplates.key("additions_slot_description", upgrade),
                    text[4]);
        }
    }

    /**
     * Each value holds five columns in the order the loops read them: upgrade title, applies-to,
     * ingredients, base slot description and additions slot description. Map.of throws on a
     * duplicate key and gives an immutable map.
     */
    private static final Map<String, String[]> BLUEPRINTS = Map.of(
            "veil_mask_blueprint", new String[]{"Veil Mask", "Iron Helmet",
                    "Kairite Gear", "Add an iron helmet", "Add a Kairite Gear"},
            "quantum_pedestal_blueprint", new String[]{"Quantum Pedestal",
                    "Pedestal", "Quantum Stone", "Add a Pedestal",
                    "Add a Quantum Stone"});

    /**
     * This holds the French rows, with the same keys and the same five-column order as BLUEPRINTS.
     */
    private static final Map<String, String[]> BLUEPRINTS_FR = Map.of(
            "veil_mask_blueprint", new String[]{"Masque voilé", "Casque en fer",
                    "Engrenage de kairite", "Ajoutez un casque en fer",
                    "Ajoutez un engrenage de kairite"},
            "quantum_pedestal_blueprint", new String[]{"Piédestal quantique",
                    "Piédestal", "Pierre quantique", "Ajoutez un piédestal",
                    "Ajoutez une pierre quantique"});

    /**
     * This mirrors lang, using column 1 of NAMES and of the subtitles and BLUEPRINTS_FR for the
     * upgrades, and it builds the same keys.
     */
    @Override
    public void langFr(ModFrenchLanguageProvider lang) {
        // The block-or-item test here repeats the one in lang, so both languages agree on each
        // key.
        NAMES.forEach((path, names) -> {
            var isBlock = QuantumBlocks.BLOCKS.getEntries().stream()
                    .anyMatch(entry -> entry.getId().getPath().equals(path));
            lang.add((isBlock ? "block.upfall." : "item.upfall.") + path,
                    names[1]);
        });
        // Subtitle keys still come from ModLanguageProvider.subtitle, so the French keys match the
        // English ones.
        QuantumSounds.SUBTITLES.forEach((path, text) ->
                lang.add(ModLanguageProvider.subtitle(path), text[1]));
        QuantumLang.french(lang::add);
        // A blueprint with no key in BLUEPRINTS_FR fails here the same way it would for English.
        for (var blueprint : QuantumItems.blueprints()) {
            var upgrade = blueprint.getId().getPath();
            var text = BLUEPRINTS_FR.get(upgrade);
            lang.add(Util.makeDescriptionId("upgrade", Upfall.id(upgrade)), text[0]);
            lang.add(UpfallSmithingTemplates.key("applies_to", upgrade), text[1]);
            lang.add(UpfallSmithingTemplates.key("ingredients", upgrade), text[2]);
            lang.add(UpfallSmithingTemplates.key("base_slot_description", upgrade),
                    text[3]);
            lang.add(UpfallSmithingTemplates.key("additions_slot_description", upgrade),
                    text[4]);
        }
    }
}

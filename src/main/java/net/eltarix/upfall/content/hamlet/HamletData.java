/*
 * Supplies the Cloud Hamlet's share of the mod's generated resources: each overridden
 * DataContribution hook receives the provider or bootstrap context for one kind of output and adds
 * to it translations, block states and item models, slab loot, shaped recipes, block and item
 * tags, sound definitions or structures. addProviders registers two more providers, one for chest
 * loot tables and one for advancements. The class has no fields, so the hooks share no state. Each
 * hook reads registered holders from HamletBlocks, HamletItems, HamletEntities and ModBlocks
 * through get(), so it can only run once those registers are filled. Every recipe goes through the
 * private shaped helper, which the stairs and slab helpers reuse with fixed patterns.
 */
package net.eltarix.upfall.content.hamlet;

import java.util.List;

import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModBlockLootProvider;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModFrenchLanguageProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ExplorerMaps;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

/**
 * Wires the {@link HamletBlocks}, {@link HamletItems} and such to datagen:
 * language, models, tags, block loot, recipes, sounds, the structures,
 * the chest loot tables and the advancements.
 */
final class HamletData implements DataContribution {

    // =========================================================================
    // Language
    // =========================================================================

    @Override
    public void lang(ModLanguageProvider lang) {
        // Display names for the two Hamlet entity types, keyed from the registered types
        // themselves rather than from literal key strings.
        lang.add(HamletEntities.LOFTKIN.get(), "Loftkin");
        lang.add(HamletEntities.ZIPLINE_PULLEY.get(), "Zipline Pulley");
        // Subtitle text for each Hamlet sound.
        HamletSounds.SUBTITLES.forEach((path, text) -> lang.add(ModLanguageProvider.subtitle(path), text));

        // Item tooltips.
        lang.add("item.upfall.rope.desc",
                "Climbable. Use on two anchors to tie a line.");
        // Takes three %s arguments, filled in order by the code that formats this tooltip.
        lang.add("item.upfall.rope.tied",
                "Tied to the anchor at %s %s %s");
        lang.add("item.upfall.zipline_handle.desc",
                "Use on a Zipline Anchor, or near a zipline, to slide along it. Sneak to let go.");
        // Rope linking and ziplines.
        lang.add("message.upfall.rope.started",   "Rope tied to this anchor; use it on another anchor");
        lang.add("message.upfall.rope.cancelled", "Rope untied");
        // The single %s receives the number of rope the line needs; no other message in this group
        // takes an argument.
        lang.add("message.upfall.rope.not_enough", "You need %s rope for a line this long");
        lang.add("message.upfall.rope.linked",    "Line tied");
        lang.add("message.upfall.rope.not_anchors", "Lines can only be tied between anchors");
        lang.add("message.upfall.rope.mismatch",  "A zipline must join two Zipline Anchors");
        lang.add("message.upfall.rope.too_far",   "The anchors are too far apart");
        lang.add("message.upfall.rope.full",      "This anchor cannot hold another line");
        lang.add("message.upfall.rope.same",      "Choose another anchor");
        lang.add("message.upfall.zipline.needs_handle", "Hold a Zipline Handle to ride the line");
        lang.add("message.upfall.zipline.started", "Hold on!");
        lang.add("message.upfall.zipline.no_line", "No zipline within reach");
        lang.add("message.upfall.zipline.too_far", "Get closer to the anchor");
        lang.add("message.upfall.zipline.blocked", "Something is in the way");
        lang.add("message.upfall.zipline.busy",    "You are already riding");

        // Advancement texts come in title and description pairs under one
        // advancements.upfall.<name> prefix; the advancements must reference these exact keys, or
        // the game shows the raw key.
        lang.add("advancements.upfall.cloud_hamlet.title", "A Village in the Clouds");
        lang.add("advancements.upfall.cloud_hamlet.description",
                "Visit a Cloud Hamlet, hanging above the cloud sea");
        lang.add("advancements.upfall.zipline.title", "Hold On Tight");
        lang.add("advancements.upfall.zipline.description",
                "Slide along a zipline with a Zipline Handle");
        lang.add("advancements.upfall.loftkin_trade.title", "Rope-craft");
        lang.add("advancements.upfall.loftkin_trade.description",
                "Barter with a Loftkin in a Cloud Hamlet");

        // Explorer map names (see ExplorerMaps).
        lang.add(ExplorerMaps.PEARL_AERIE.translationKey(), "Pearl Aerie Map");
        lang.add(ExplorerMaps.CHRONOSPIRE.translationKey(),  "Chronospire Map");
        lang.add(ExplorerMaps.SHIFTING_VAULT.translationKey(), "Shifting Vault Map");
        lang.add(ExplorerMaps.STALLED_ENGINE.translationKey(), "Stalled Engine Map");
        lang.add(ExplorerMaps.TILTED_RELIQUARY.translationKey(), "Tilted Reliquary Map");
        // This map uses a literal key instead of an ExplorerMaps entry, so it has to be kept in
        // step by hand with the key the map item uses, both here and in the French file.
        lang.add("filled_map.upfall.gilded_ridge", "Gilded Ridge Map");
    }

    /**
     * Only the explorer map names are translated; every other key above is absent from the French
     * file, so the game falls back to the English text for it.
     */
    @Override
    public void langFr(ModFrenchLanguageProvider lang) {
        // French names for the explorer maps; keys match the English file.
        lang.add(ExplorerMaps.PEARL_AERIE.translationKey(), "Carte de l'Aire de pearlstone");

        lang.add(ExplorerMaps.CHRONOSPIRE.translationKey(), "Carte de la Chronospire");

        lang.add(ExplorerMaps.SHIFTING_VAULT.translationKey(), "Carte de la Chambre forte changeante");

        lang.add(ExplorerMaps.STALLED_ENGINE.translationKey(), "Carte du Moteur calé");

        lang.add(ExplorerMaps.TILTED_RELIQUARY.translationKey(), "Carte du Reliquaire incliné");

        lang.add("filled_map.upfall.gilded_ridge", "Carte de la Crête dorée");
    }

    // =========================================================================
    // Models
    // =========================================================================

    @Override
    public void blockStates(ModBlockStateProvider states) {
        // Block states and block models for the Hamlet blocks are generated entirely by
        // HamletModels.
        HamletModels.blockStates(states);
    }

    @Override
    public void itemModels(ModItemModelProvider models) {
        // The zipline handle gets a flat generated model that points at its own item texture;
        // HamletModels adds the other item models.
        models.basicItem(HamletItems.ZIPLINE_HANDLE.get());
        HamletModels.itemModels(models);
    }

    // =========================================================================
    // Loot
    // =========================================================================

    @Override
    public void blockLoot(ModBlockLootProvider loot) {
        // Slabs need the half-aware table so a double slab drops two.
        loot.add(HamletBlocks.WOVEN_SLAB.get(),
                loot.createSlabItemTable(HamletBlocks.WOVEN_SLAB.get()));
        // Each canopy set's slab needs the same half-aware table as the woven slab; no other
        // Hamlet block gets a table in this method.
        for (HamletBlocks.CanopySet canopy : HamletBlocks.CANOPIES) {
            loot.add(canopy.slab().get(), loot.createSlabItemTable(canopy.slab().get()));
        }
    }

    // =========================================================================
    // Recipes
    // =========================================================================

    @Override
    public void recipes(RecipeContext recipes) {
        // Woven planks: Skyreach planks woven with string.
        shaped(recipes, HamletBlocks.WOVEN_PLANKS.get(), 4,
                // Unlocks on the Skyreach planks.
                ModBlocks.SKYREACH.planks().get(), List.of("PS", "SP"),
                'P', ModBlocks.SKYREACH.planks().get(), 'S', Items.STRING);
        // Six woven planks in a staircase give four stairs, and three in a row give six slabs (see
        // the helpers below).
        stairs(recipes, HamletBlocks.WOVEN_STAIRS.get(), HamletBlocks.WOVEN_PLANKS.get());
        slab(recipes, HamletBlocks.WOVEN_SLAB.get(), HamletBlocks.WOVEN_PLANKS.get());

        // Canopy blocks: four wool in a 2×2, one wool colour per canopy set.
        net.minecraft.world.level.ItemLike[] wool = {
                Items.PINK_WOOL, Items.WHITE_WOOL, Items.LIGHT_BLUE_WOOL};
        // Colours are matched by index: canopy 0 takes pink, 1 white and 2 light blue, so CANOPIES
        // must keep that order and hold at most three sets, or wool[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < HamletBlocks.CANOPIES.size(); i++) {
            HamletBlocks.CanopySet canopy = HamletBlocks.CANOPIES.get(i);
            // Four wool give four canopy blocks, and the recipe unlocks once the player holds that
            // wool.
            shaped(recipes, canopy.block().get(), 4, wool[i], List.of("WW", "WW"),
                    'W', wool[i]);
            // The canopy stairs and slab are crafted from that set's canopy block, not from wool.
            stairs(recipes, canopy.stairs().get(), canopy.block().get());
            slab(recipes, canopy.slab().get(), canopy.block().get());
        }

        // Rope: three string in a column.
        shaped(recipes, HamletBlocks.ROPE_ITEM.get(), 3, Items.STRING,
                List.of("S", "S", "S"), 'S', Items.STRING);

        // Rope bridge: two rope above a row of three woven slabs.
        shaped(recipes, HamletBlocks.ROPE_BRIDGE.get(), 4,
                HamletBlocks.ROPE_ITEM.get(), List.of("R R", "SSS"),
                'R', HamletBlocks.ROPE_ITEM.get(), 'S', HamletBlocks.WOVEN_SLAB.get());

        // Rope anchor: rope above a stick.
        shaped(recipes, HamletBlocks.ROPE_ANCHOR.get(), 2, HamletBlocks.ROPE_ITEM.get(),
                List.of("R", "T"), 'R', HamletBlocks.ROPE_ITEM.get(), 'T', Items.STICK);
        // Zipline anchor: a nimbusite ingot above a Skyreach log flanked by rope.
        shaped(recipes, HamletBlocks.ZIPLINE_ANCHOR.get(), 2, ModItems.NIMBUSITE_INGOT.get(),
                List.of(" N ", "RLR"), 'N', ModItems.NIMBUSITE_INGOT.get(),
                'R', HamletBlocks.ROPE_ITEM.get(), 'L', ModBlocks.SKYREACH.log().get());

        // Zipline handle: a nimbusite ingot above two sticks.
        shaped(recipes, HamletItems.ZIPLINE_HANDLE.get(), 1, ModItems.NIMBUSITE_INGOT.get(),
                List.of(" N ", "T T"), 'N', ModItems.NIMBUSITE_INGOT.get(), 'T', Items.STICK);

        // Cloud lantern: a mistglow crystal ringed with gold nuggets.
        shaped(recipes, HamletBlocks.CLOUD_LANTERN.get(), 1, ModBlocks.MISTGLOW_CRYSTAL.get(),
                List.of("GGG", "GMG", "GGG"), 'G', Items.GOLD_NUGGET,
                'M', ModBlocks.MISTGLOW_CRYSTAL.get());

        // Rope spool: a Skyreach log ringed with rope.
        shaped(recipes, HamletBlocks.ROPE_SPOOL.get(), 1, HamletBlocks.ROPE_ITEM.get(),
                List.of("RRR", "RLR", "RRR"), 'R', HamletBlocks.ROPE_ITEM.get(),
                'L', ModBlocks.SKYREACH.log().get());
    }

    /**
     * Builds and saves one shaped recipe. The caller passes the grid rows, then alternating pairs
     * of a key character and an ingredient. unlock names the item whose possession unlocks the
     * recipe.
     */
    private static void shaped(RecipeContext recipes, net.minecraft.world.level.ItemLike result,
                               int count, net.minecraft.world.level.ItemLike unlock,
                               List<String> pattern, Object... keys) {
        // Only the zipline handle is filed under tools; every other result here lands in building
        // blocks.
        var builder = recipes.shaped(result == HamletItems.ZIPLINE_HANDLE.get()
                ? RecipeCategory.TOOLS : RecipeCategory.BUILDING_BLOCKS, result, count);
        // Each string is one grid row, top to bottom, and a space leaves that slot empty.
        pattern.forEach(builder::pattern);
        // Reads keys two at a time. The array must have even length, with a Character at each even
        // index and an ItemLike after it, or the casts or the i + 1 access throw.
        for (int i = 0; i < keys.length; i += 2) {
            builder.define((Character) keys[i], (net.minecraft.world.level.ItemLike) keys[i + 1]);
        }
        // The criterion name comes from the unlock item and the trigger fires when the player
        // holds it. save without an explicit id names the recipe after its result, so each result
        // can be crafted by at most one recipe through this helper.
        builder.unlockedBy(RecipeContext.hasName(unlock), recipes.has(unlock))
                .save(recipes.output());
    }

    /**
     * Six base blocks in a left-aligned staircase give four stairs, which unlock on the base
     * block.
     */
    private static void stairs(RecipeContext recipes, net.minecraft.world.level.block.Block stairs,
                               net.minecraft.world.level.block.Block base) {
        shaped(recipes, stairs, 4, base, List.of("#  ", "## ", "###"), '#', base);
    }

    /**
     * A single row of three base blocks gives six slabs.
     */
    private static void slab(RecipeContext recipes, net.minecraft.world.level.block.Block slab,
                             net.minecraft.world.level.block.Block base) {
        shaped(recipes, slab, 6, base, List.of("###"), '#', base);
    }

    // =========================================================================
    // Tags
    // =========================================================================

    @Override
    public void blockTags(ModTagProviders.Blocks tags) {
        // Rope joins the climbable tag, so entities can climb it like a ladder.
        tags.tag(BlockTags.CLIMBABLE)
                .add(HamletBlocks.ROPE.get());
        // The axe tag makes these wooden pieces break faster with an axe; the cloud lantern goes
        // to the pickaxe tag below.
        tags.tag(BlockTags.MINEABLE_WITH_AXE)
                .add(HamletBlocks.WOVEN_PLANKS.get(), HamletBlocks.WOVEN_STAIRS.get(),
                        HamletBlocks.WOVEN_SLAB.get(), HamletBlocks.ROPE_BRIDGE.get(),
                        HamletBlocks.ROPE_ANCHOR.get(), HamletBlocks.ZIPLINE_ANCHOR.get(),
                        HamletBlocks.ROPE_SPOOL.get());
        tags.tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(HamletBlocks.CLOUD_LANTERN.get());
        // Woven wood joins the vanilla wooden tags; the canopy sets join the
        // general stairs and slabs tags.
        tags.tag(BlockTags.PLANKS).add(HamletBlocks.WOVEN_PLANKS.get());
        tags.tag(BlockTags.WOODEN_STAIRS).add(HamletBlocks.WOVEN_STAIRS.get());
        tags.tag(BlockTags.WOODEN_SLABS).add(HamletBlocks.WOVEN_SLAB.get());
        // The canopy sets join only the general stairs and slabs tags, not the wooden ones.
        for (HamletBlocks.CanopySet canopy : HamletBlocks.CANOPIES) {
            tags.tag(BlockTags.STAIRS).add(canopy.stairs().get());
            tags.tag(BlockTags.SLABS).add(canopy.slab().get());
        }
    }

    @Override
    public void itemTags(ModTagProviders.Items tags) {
        // Mirror the block tags: recipes that name `minecraft:planks` /
        // `wooden_stairs` / `wooden_slabs` accept the woven wood.
        tags.tag(ItemTags.PLANKS).add(HamletBlocks.WOVEN_PLANKS.asItem());
        tags.tag(ItemTags.WOODEN_STAIRS).add(HamletBlocks.WOVEN_STAIRS.asItem());
        tags.tag(ItemTags.WOODEN_SLABS).add(HamletBlocks.WOVEN_SLAB.asItem());
        // Canopy items join the same general tags as their blocks, keeping the block and item tags
        // in step.
        for (HamletBlocks.CanopySet canopy : HamletBlocks.CANOPIES) {
            tags.tag(ItemTags.STAIRS).add(canopy.stairs().asItem());
            tags.tag(ItemTags.SLABS).add(canopy.slab().asItem());
        }
    }

    // =========================================================================
    // Sounds
    // =========================================================================

    @Override
    public void sounds(ModSoundProvider sounds) {
        // Each play of a sound with several listed entries picks one of them at random, equally
        // weighted since no weight is given. Pitch and volume default to 1, so 0.7 plays lower and
        // 1.5 higher than the source event.
        sounds.addSound(HamletSounds.LOFTKIN_AMBIENT, ModSoundProvider.def(HamletSounds.LOFTKIN_AMBIENT)
                .with(
                        ModSoundProvider.event("entity.allay.ambient_without_item")
                                .pitch(0.7).volume(0.6),
                        ModSoundProvider.event("entity.wandering_trader.ambient")
                                .pitch(1.5).volume(0.4)));
        // Hurt and death keep the 0.7 pitch of the first ambient entry, so these Loftkin sounds
        // share one lowered voice, and their volume stays at the default.
        sounds.addSound(HamletSounds.LOFTKIN_HURT, ModSoundProvider.def(HamletSounds.LOFTKIN_HURT)
                .with(ModSoundProvider.event("entity.allay.hurt").pitch(0.7)));
        sounds.addSound(HamletSounds.LOFTKIN_DEATH, ModSoundProvider.def(HamletSounds.LOFTKIN_DEATH)
                .with(ModSoundProvider.event("entity.allay.death").pitch(0.7)));
        sounds.addSound(HamletSounds.LOFTKIN_YES, ModSoundProvider.def(HamletSounds.LOFTKIN_YES)
                .with(ModSoundProvider.event("entity.allay.item_given").pitch(0.8)));
        // At 0.55, the refusal sound plays lower than the 0.8 acceptance above.
        sounds.addSound(HamletSounds.LOFTKIN_NO, ModSoundProvider.def(HamletSounds.LOFTKIN_NO)
                .with(ModSoundProvider.event("entity.allay.item_taken").pitch(0.55)));
        sounds.addSound(HamletSounds.LOFTKIN_GREET, ModSoundProvider.def(HamletSounds.LOFTKIN_GREET)
                .with(
                        ModSoundProvider.event("entity.allay.ambient_with_item")
                                .pitch(0.9).volume(0.7),
                        ModSoundProvider.event("block.amethyst_block.chime")
                                .pitch(1.2).volume(0.5)));
        sounds.addSound(HamletSounds.LOFTKIN_PARASOL, ModSoundProvider.def(HamletSounds.LOFTKIN_PARASOL)
                .with(ModSoundProvider.event("item.armor.equip_elytra").pitch(1.4)));
        // Zipline attach, ride and detach each reuse a single vanilla event at a raised pitch.
        sounds.addSound(HamletSounds.ZIPLINE_ATTACH, ModSoundProvider.def(HamletSounds.ZIPLINE_ATTACH)
                .with(ModSoundProvider.event("block.chain.place").pitch(1.4)));
        sounds.addSound(HamletSounds.ZIPLINE_RIDE, ModSoundProvider.def(HamletSounds.ZIPLINE_RIDE)
                .with(ModSoundProvider.event("entity.minecart.riding").pitch(1.7)));
        sounds.addSound(HamletSounds.ZIPLINE_DETACH, ModSoundProvider.def(HamletSounds.ZIPLINE_DETACH)
                .with(ModSoundProvider.event("block.chain.hit").pitch(1.2)));
        // Rope tying picks either the lead sound or the wool placing sound, both slightly lowered.
        sounds.addSound(HamletSounds.ROPE_TIE, ModSoundProvider.def(HamletSounds.ROPE_TIE)
                .with(
                        ModSoundProvider.event("item.lead.tied").pitch(0.9),
                        ModSoundProvider.event("block.wool.place").pitch(0.8)));
    }

    // =========================================================================
    // Worldgen
    // =========================================================================

    @Override
    public void structures(BootstrapContext<Structure> context) {
        // The Hamlet structures are defined in HamletStructures; this hook only forwards the
        // bootstrap context.
        HamletStructures.bootstrapStructures(context);
    }

    @Override
    public void structureSets(BootstrapContext<StructureSet> context) {
        // The structure sets that place the structures are also built in HamletStructures.
        HamletStructures.bootstrapSets(context);
    }

    // =========================================================================
    // Extra providers
    // =========================================================================

    @Override
    public void addProviders(DataGenContext ctx) {
        // Adds one chest loot sub-provider, built by HamletLootProvider's constructor, and checked
        // against the chest parameter set. The tables it fills are the ones keyed in HamletLoot.
        ctx.add(ctx.lootTables("Cloud Hamlet loot tables",
                List.of(new LootTableProvider.SubProviderEntry(
                        HamletLootProvider::new, LootContextParamSets.CHEST))));
        // Advancement generation goes through a single HamletAdvancements generator registered as
        // its own provider.
        ctx.add(ctx.advancements("Cloud Hamlet advancements", List.of(new HamletAdvancements())));
    }
}

/*
 * Supplies the mob module's generated data through the DataContribution hooks, each override
 * writing into the provider or context it is handed. The only state shared between hooks is the
 * two static item lists: BASIC_ITEMS feeds itemModels, and SPAWN_EGGS is read by MobsModels.
 * Subtitles are derived by parsing each registered sound's path rather than listed by hand.
 * Recipes go through RecipeContext, with the cook helper expanding one raw/cooked pair into three
 * cooking recipes. biomeSpawns runs once per biome and picks spawn weights by comparing the biome
 * key, while addProviders registers the entity loot-table provider.
 */
package net.eltarix.upfall.content.mobs;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * All datagen for the mob module, in one place: sound subtitles, the item
 * models, the sounds, recipes (wool from down tufts, arrows from Duskwing
 * plumes, cloudberry jelly, skygrazer cooking) and the biome spawn table.
 * Entity loot lives in {@link MobLootProvider}.
 */
public class MobsData implements DataContribution {

    /**
     * Items that get a flat generated model in itemModels; adding a simple item here is enough to
     * give it a model.
     */
    private static final List<DeferredHolder<Item, ? extends Item>> BASIC_ITEMS = List.of(
            MobItems.DUSKWING_PLUME,
            MobItems.CRAGMAW_FANG,
            MobItems.MIST_GEL,
            MobItems.DOWN_TUFT,
            MobItems.RAW_SKYGRAZER_MEAT,
            MobItems.COOKED_SKYGRAZER_MEAT,
            MobItems.CLOUDBERRY_JELLY
    );

    /**
     * Package-private so MobsModels.spawnEggs can iterate it; the eggs go through the same
     * basicItem call as BASIC_ITEMS.
     */
    static final List<DeferredHolder<Item, ? extends Item>> SPAWN_EGGS = List.of(
            MobItems.DUSKWING_SPAWN_EGG,
            MobItems.CRAGMAW_SPAWN_EGG,
            MobItems.MISTJELLY_SPAWN_EGG,
            MobItems.SKYGRAZER_SPAWN_EGG
    );

    @Override
    public void lang(ModLanguageProvider lang) {
        // Subtitles come from the sound path: "<prefix>.<mob>.ambient" reads "<Mob> calls".
        for (var sound : MobSounds.SOUND_EVENTS.getEntries()) {
            String path = sound.getId().getPath();
            // The dot is escaped because String.split takes a regex; a path with fewer than three
            // segments makes parts[2] throw ArrayIndexOutOfBoundsException, and segments after the
            // third are ignored.
            String[] parts = path.split("\\.");
            // parts[1] is the mob segment, turned into a display name by ModLanguageProvider.name.
            String name = ModLanguageProvider.name(parts[1]);
            lang.add(ModLanguageProvider.subtitle(path), switch (parts[2]) {
                case "ambient" -> name + " calls";
                case "hurt" -> name + " is hurt";
                // Any suffix other than ambient or hurt lands here, not only death, and gets the
                // "dies" subtitle.
                default -> name + " dies";
            });
        }
    }

    @Override
    public void itemModels(ModItemModelProvider models) {
        for (var item : BASIC_ITEMS) {
            models.basicItem(item.get());
        }
        // Spawn egg models are delegated to MobsModels, which reads SPAWN_EGGS.
        MobsModels.spawnEggs(models);
    }

    @Override
    public void sounds(ModSoundProvider sounds) {
        // Each mob sound is built from one or more vanilla events, each with its own pitch and
        // volume multiplier; pitch above 1 plays higher, and events without volume() keep the
        // builder's default.
        sounds.addSound(MobSounds.DUSKWING_AMBIENT, ModSoundProvider.def(MobSounds.DUSKWING_AMBIENT)
                .with(ModSoundProvider.event("entity.phantom.ambient").pitch(1.9).volume(0.6),
                        ModSoundProvider.event("entity.bat.ambient").pitch(0.8).volume(0.5)));
        sounds.addSound(MobSounds.DUSKWING_HURT, ModSoundProvider.def(MobSounds.DUSKWING_HURT)
                .with(ModSoundProvider.event("entity.bat.hurt").pitch(0.7),
                        ModSoundProvider.event("entity.phantom.hurt").pitch(1.8)));
        sounds.addSound(MobSounds.DUSKWING_DEATH, ModSoundProvider.def(MobSounds.DUSKWING_DEATH)
                .with(ModSoundProvider.event("entity.phantom.death").pitch(1.7),
                        ModSoundProvider.event("entity.bat.death").pitch(0.6)));

        sounds.addSound(MobSounds.CRAGMAW_AMBIENT, ModSoundProvider.def(MobSounds.CRAGMAW_AMBIENT)
                .with(ModSoundProvider.event("entity.ravager.ambient").pitch(1.25).volume(0.8),
                        ModSoundProvider.event("entity.hoglin.ambient").pitch(0.7).volume(0.7)));
        // Cragmaw hurt uses a single ravager event, while its ambient and death sounds layer
        // ravager over a lower-pitched hoglin.
        sounds.addSound(MobSounds.CRAGMAW_HURT, ModSoundProvider.def(MobSounds.CRAGMAW_HURT)
                .with(ModSoundProvider.event("entity.ravager.hurt").pitch(1.45)));
        sounds.addSound(MobSounds.CRAGMAW_DEATH, ModSoundProvider.def(MobSounds.CRAGMAW_DEATH)
                .with(ModSoundProvider.event("entity.ravager.death").pitch(1.3),
                        ModSoundProvider.event("entity.hoglin.death").pitch(0.7)));

        // The amethyst chime sits quietly under the glow squid call at 0.25 volume and 0.6 pitch.
        sounds.addSound(MobSounds.MISTJELLY_AMBIENT, ModSoundProvider.def(MobSounds.MISTJELLY_AMBIENT)
                .with(ModSoundProvider.event("entity.glow_squid.ambient").pitch(1.5).volume(0.6),
                        ModSoundProvider.event("block.amethyst_block.chime").pitch(0.6).volume(0.25)));
        sounds.addSound(MobSounds.MISTJELLY_HURT, ModSoundProvider.def(MobSounds.MISTJELLY_HURT)
                .with(ModSoundProvider.event("entity.squid.hurt").pitch(1.6)));
        sounds.addSound(MobSounds.MISTJELLY_DEATH, ModSoundProvider.def(MobSounds.MISTJELLY_DEATH)
                .with(ModSoundProvider.event("entity.squid.death").pitch(1.5),
                        ModSoundProvider.event("block.amethyst_block.break").pitch(1.2).volume(0.5)));

        // Skygrazer sounds each use one llama event, pitched up by 1.35 to 1.45.
        sounds.addSound(MobSounds.SKYGRAZER_AMBIENT, ModSoundProvider.def(MobSounds.SKYGRAZER_AMBIENT)
                .with(ModSoundProvider.event("entity.llama.ambient").pitch(1.45).volume(0.8)));
        sounds.addSound(MobSounds.SKYGRAZER_HURT, ModSoundProvider.def(MobSounds.SKYGRAZER_HURT)
                .with(ModSoundProvider.event("entity.llama.hurt").pitch(1.45)));
        sounds.addSound(MobSounds.SKYGRAZER_DEATH, ModSoundProvider.def(MobSounds.SKYGRAZER_DEATH)
                .with(ModSoundProvider.event("entity.llama.death").pitch(1.35)));
    }

    /**
     * Every recipe is saved under an explicit Upfall id, so none reuses the result item's own id,
     * which the vanilla arrow and white wool recipes already use.
     */
    @Override
    public void recipes(RecipeContext recipes) {
        // The vanilla arrow pattern with the plume in place of the feather.
        recipes.shaped(RecipeCategory.COMBAT, Items.ARROW, 6)
                .define('F', Items.FLINT)
                .define('S', Items.STICK)
                .define('P', MobItems.DUSKWING_PLUME.get())
                .pattern("F")
                .pattern("S")
                .pattern("P")
                .unlockedBy(RecipeContext.hasName(MobItems.DUSKWING_PLUME.get()), recipes.has(MobItems.DUSKWING_PLUME.get()))
                .save(recipes.output(), Upfall.id("arrow_from_duskwing_plume").toString());
        // Four down tufts make one white wool.
        recipes.shaped(RecipeCategory.BUILDING_BLOCKS, Items.WHITE_WOOL)
                .define('T', MobItems.DOWN_TUFT.get())
                .pattern("TT")
                .pattern("TT")
                .unlockedBy(RecipeContext.hasName(MobItems.DOWN_TUFT.get()), recipes.has(MobItems.DOWN_TUFT.get()))
                .save(recipes.output(), Upfall.id("white_wool_from_down_tuft").toString());
        // This recipe goes through recipes.save with the id instead of calling save on the
        // builder; it takes five inputs (two gel, two cloudberries, one bowl) and unlocks on
        // having mist gel.
        recipes.save(recipes.shapeless(RecipeCategory.FOOD, MobItems.CLOUDBERRY_JELLY.get())
                .requires(MobItems.MIST_GEL.get(), 2)
                .requires(ModItems.CLOUDBERRY.get(), 2)
                .requires(Items.BOWL)
                .unlockedBy(RecipeContext.hasName(MobItems.MIST_GEL.get()), recipes.has(MobItems.MIST_GEL.get())),
                Upfall.id("cloudberry_jelly"));
        // Skygrazer meat gets furnace, smoker and campfire recipes from cook.
        cook(recipes, MobItems.RAW_SKYGRAZER_MEAT.get(), MobItems.COOKED_SKYGRAZER_MEAT.get());
    }

    /**
     * Ids are the cooked item's name plus a suffix, so a cooked item named x yields x_smelting,
     * x_smoking and x_campfire_cooking, and the three recipes never collide; all three give 0.35
     * experience.
     */
    private static void cook(RecipeContext recipes, ItemLike raw, ItemLike cooked) {
        String base = RecipeContext.itemName(cooked);
        // One Ingredient is built once and shared by the three builders.
        var input = Ingredient.of(raw);
        // 200 ticks is 10 seconds at 20 ticks per second.
        recipes.smelting(input, RecipeCategory.FOOD, cooked, 0.35f, 200)
                .unlockedBy(RecipeContext.hasName(raw), recipes.has(raw))
                .save(recipes.output(), Upfall.id(base + "_smelting").toString());
        // The smoker takes half the furnace time: 100 ticks, 5 seconds.
        recipes.smoking(input, RecipeCategory.FOOD, cooked, 0.35f, 100)
                .unlockedBy(RecipeContext.hasName(raw), recipes.has(raw))
                .save(recipes.output(), Upfall.id(base + "_smoking").toString());
        // Campfire cooking is three times the furnace time: 600 ticks, 30 seconds.
        recipes.campfireCooking(input, RecipeCategory.FOOD, cooked, 0.35f, 600)
                .unlockedBy(RecipeContext.hasName(raw), recipes.has(raw))
                .save(recipes.output(), Upfall.id(base + "_campfire_cooking").toString());
    }

    @Override
    public void biomeSpawns(ResourceKey<Biome> biome, MobSpawnSettings.Builder spawns) {
        // A biome matching none of the four flags gets Duskwing weight 3, Cragmaw 6 and Mistjelly
        // 3, and no Skygrazer.
        boolean archipelago = biome == ModBiomes.DRIFTING_ARCHIPELAGO;
        boolean mistsea = biome == ModBiomes.MISTSEA;
        boolean roots = biome == ModBiomes.HANGING_ROOTS;
        boolean ridge = biome == ModBiomes.GILDED_RIDGE;
        // Duskwings are added in every biome, always singly; weight 2 in the mistsea, 4 on the
        // ridge, 3 elsewhere.
        addSpawn(spawns, MobCategory.MONSTER, MobEntities.DUSKWING.get(),
                mistsea ? 2 : ridge ? 4 : 3, 1, 1);
        if (!mistsea) {
            // The ridge check comes first, so the weight is 10 on the ridge, 5 in the hanging
            // roots and 6 elsewhere, in groups of 1 to 2.
            addSpawn(spawns, MobCategory.MONSTER, MobEntities.CRAGMAW.get(),
                    ridge ? 10 : roots ? 5 : 6, 1, 2);
        }
        if (archipelago || roots) {
            // Herds of 2 to 4, weighted 10 in the archipelago and 6 in the hanging roots.
            addSpawn(spawns, MobCategory.CREATURE, MobEntities.SKYGRAZER.get(), archipelago ? 10 : 6, 2, 4);
            // Only these two biomes override the creature generation probability, setting it to
            // 0.3.
            spawns.creatureGenerationProbability(0.3f);
        }
        if (!ridge) {
            // Mistjellies spawn everywhere except the ridge, weighted 14 in the mistsea against 3
            // elsewhere, in groups of 1 to 3.
            addSpawn(spawns, MobCategory.WATER_AMBIENT, MobEntities.MISTJELLY.get(), mistsea ? 14 : 3, 1, 3);
        }
    }

    private static void addSpawn(MobSpawnSettings.Builder spawns, MobCategory category,
                                 EntityType<?> type, int weight, int min, int max) {
        // min and max are group sizes packed into SpawnerData; weight is relative to the other
        // entries of the same category in that biome.
        spawns.addSpawn(category, weight, new MobSpawnSettings.SpawnerData(type, min, max));
    }

    @Override
    public void addProviders(DataGenContext ctx) {
        // The single sub-provider is built with MobLootProvider::new under the ENTITY parameter
        // set, and the string is the name passed to ctx.lootTables.
        ctx.add(ctx.lootTables("Upfall Mob Loot Tables", List.of(
                new LootTableProvider.SubProviderEntry(MobLootProvider::new, LootContextParamSets.ENTITY)
        )));
    }
}

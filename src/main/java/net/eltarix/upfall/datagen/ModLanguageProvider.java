/*
 * Fills the en_us language file in two stages. First come the hand-written keys for tabs, special
 * blocks, messages, advancements, biomes, smithing templates, sound subtitles and module strings.
 * Then autoNames gives every upfall block, item, entity type and mob effect still lacking a key a
 * name built from its registry path. The overridden add records every key in a set that autoNames
 * and has() both read, so autoNames must run after every other source. Unlike the French provider,
 * a key is not filtered here: a repeat still reaches the parent.
 */
package net.eltarix.upfall.datagen;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McIds;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.item.UpfallSmithingTemplates;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModEntities;
import net.eltarix.upfall.registry.ModFluids;
import net.eltarix.upfall.registry.ModSounds;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Util;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.LanguageProvider;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * English names. Every block, item, entity and effect registered under the
 * upfall namespace gets an automatic translation ("skyreach_log" -> "Skyreach Log"),
 * and only special names are hand-written: fluid and technical blocks, mod
 * strings, creative tabs, advancements, ... Hand-written lines are added
 * first and the automatic pass skips their keys.
 *
 * <p>French is its own file, falling back to this one for any key it omits.
 */
public class ModLanguageProvider extends LanguageProvider {

    /// Names that don't follow the plain path mapping.
    private static final Map<String, String> OVERRIDES = Map.ofEntries(
            Map.entry("raw_nimbusite_block", "Block of Raw Nimbusite"),
            Map.entry("nimbusite_block", "Block of Nimbusite"),
            Map.entry("levitite_block", "Block of Levitite"),
            // Both templates are plainly named "Smithing Template".
            Map.entry("nimbusite_upgrade_smithing_template", "Smithing Template"),
            Map.entry("levitite_upgrade_smithing_template", "Smithing Template"));

    /**
     * Every key passed through add, whether from this class, a typed overload or a module.
     */
    private final Set<String> added = new HashSet<>();

    public ModLanguageProvider(PackOutput output) {
        super(output, "upfall", "en_us");
    }

    @Override
    public void add(String key, String value) {
        // Remember every key so the automatic pass can skip it.
        added.add(key);
        // No duplicate check here, so a key added twice is passed to the parent twice.
        super.add(key, value);
    }

    @Override
    protected void addTranslations() {
        // --- creative tabs ----------------------------------------------
        add("itemGroup.upfall.building", "Upfall: Building");
        add("itemGroup.upfall.nature", "Upfall: Nature");
        add("itemGroup.upfall.functional", "Upfall: Functional");
        add("itemGroup.upfall.items", "Upfall: Items & Gear");

        // --- special blocks ---------------------------------------------
        add(ModFluids.SKYWATER_BLOCK.get(), "Skywater");
        // The typed overloads resolve the block's description id and route through the overridden
        // add, so these keys are recorded too and autoNames leaves them alone.
        add(ModBlocks.UPDRAFT_MIST.get(), "Updraft Mist");
        add(ModBlocks.UPFALL_CASCADE.get(), "Upfall Cascade");
        add(ModBlocks.GLOWVINE_PLANT.get(), "Glowvine");
        add(ModBlocks.POTTED_DUSKBLOOM.get(), "Potted Duskbloom");
        add(ModBlocks.POTTED_CLOUD_FERN.get(), "Potted Cloud Fern");
        add(ModBlocks.POTTED_SKYREACH_SAPLING.get(), "Potted Skyreach Sapling");

        // --- mod strings --------------------------------------------------
        add("message.upfall.key_too_low", "The key stays silent... it only resonates in the Overworld sky, above Y %s.");
        add("item.upfall.updraft_compass.desc", "Points to the nearest Updraft Vent in The Upfall.");
        // The %s is a format argument filled in where the text is shown, not here.
        add("item.upfall.skyward_key.desc", "Lights a Halo Frame high in the Overworld sky (above Y %s).");
        add("container.upfall.sky_cache", "Sky Cache");

        // --- entities + advancements ----------------------------------------
        add(ModEntities.SKYRAY.get(), "Skyray");
        // Each call writes two keys, for example advancements.upfall.root.title and
        // advancements.upfall.root.description.
        advancement("root", "The Upfall", "Somewhere above the clouds, the sky falls upward");
        advancement("skyward_key", "A Key to the Sky", "Craft a Skyward Key from an Elytra, a Nether Star and feathers");
        advancement("light_portal", "Halo of the Heavens", "Light a Halo Portal high in the Overworld sky, above Y 200");
        advancement("enter", "Upfall", "Step through the Halo Portal into The Upfall");
        advancement("updraft", "Lifted", "Ride a column of Updraft Mist");
        advancement("updraft_compass", "Following the Currents", "Obtain an Updraft Compass");
        advancement("hanging_roots", "Where Forests Hang", "Discover the Hanging Roots");
        advancement("weightless", "Unbearable Lightness", "Become Weightless");
        advancement("crystal_grotto", "Glittering Depths", "Find a Crystal Grotto, a geode hidden under the cloud sea");
        advancement("sky_enchantment", "Sky-Touched", "Enchant an item with Skywalker, Uplifted, Cloudsight or Jumpstart");
        advancement("mine_nimbusite", "Cloud Metal", "Mine Nimbusite with a netherite pickaxe");
        advancement("nimbusite_template", "Blueprint of the Skies", "Find a Nimbusite Upgrade Smithing Template in Drifting Ruins, an Inverted Observatory or a Pearl Aerie, or buy one from a Loftkin");
        advancement("nimbusite_armor", "Lighter than Netherite", "Wear a full set of Nimbusite armor; 7 diamonds and a Pearlstone block copy the template");
        advancement("gilded_ridge", "Gilded Heights", "Reach the rare Gilded Ridge, the only place where Levitite ore grows");
        advancement("mine_levitite", "Pieces of Lightness", "Mine Levitite ore in the Gilded Ridge; it needs a Nimbusite pickaxe");
        advancement("levitite_template", "The Inverted Observatory", "Recover a Levitite Upgrade Smithing Template; every Inverted Observatory, hanging under the Hanging Roots, holds one");
        advancement("levitite_armor", "Above It All", "Wear a full set of Levitite armor");

        // --- chat ---------------------------------------------------------------
        add("message.upfall.void_rescue", "The sky lets you go... you drift back to the Overworld.");

        // --- biome names --------------------------------------------------------
        for (ResourceKey<Biome> biome : ModBiomes.ALL) {
            // The biome's path drives both the key and the text, so a path hanging_roots gives
            // biome.upfall.hanging_roots = "Hanging Roots".
            add("biome.upfall." + McIds.id(biome).getPath(), name(McIds.id(biome).getPath()));
        }

        // --- smithing templates ("Nimbusite Upgrade") ---------------------------
        template("nimbusite_upgrade", "Nimbusite Upgrade", "Netherite Equipment",
                "Nimbusite Ingot", "Add netherite armor, weapon, or tool", "Add Nimbusite Ingot");
        template("levitite_upgrade", "Levitite Upgrade", "Nimbusite Equipment",
                "Levitite Ingot", "Add nimbusite armor, weapon, or tool", "Add Levitite Ingot");

        // --- sound subtitles ----------------------------------------------------
        for (DeferredHolder<SoundEvent, ? extends SoundEvent> sound : ModSounds.SOUND_EVENTS.getEntries()) {
            // Every sound registered in ModSounds.SOUND_EVENTS gets a subtitle key. A path with no
            // case in subtitleText gets the generic default text.
            add(subtitle(sound.getId().getPath()), subtitleText(sound.getId().getPath()));
        }

        // --- per-module strings --------------------------------------------------
        UpfallModules.forEachData(data -> data.lang(this));

        // --- automatic block/item/entity/effect names (keep LAST: keys already
        // added above are skipped) ------------------------------------------------
        autoNames();
    }

    /**
     * Builds the title and description keys from one short name, for example "updraft" gives
     * advancements.upfall.updraft.title.
     */
    private void advancement(String name, String title, String description) {
        add("advancements.upfall." + name + ".title", title);
        add("advancements.upfall." + name + ".description", description);
    }

    /// Registered upfall names whose description keys the hand-written lines
    /// didn't already cover.
    private void autoNames() {
        // Four identical loops, one per registry, each keeping only upfall ids whose description
        // key is still unused. The block loop runs first, so an item whose description key equals
        // one already written for a block is skipped.
        for (Map.Entry<ResourceKey<Block>, Block> entry : BuiltInRegistries.BLOCK.entrySet()) {
            if (isUpfall(McIds.id(entry.getKey())) && !added.contains(entry.getValue().getDescriptionId())) {
                // This add also goes through the overridden add and is recorded. A later loop that
                // meets the same key skips it.
                add(entry.getValue(), name(McIds.id(entry.getKey()).getPath()));
            }
        }
        for (Map.Entry<ResourceKey<Item>, Item> entry : BuiltInRegistries.ITEM.entrySet()) {
            if (isUpfall(McIds.id(entry.getKey())) && !added.contains(entry.getValue().getDescriptionId())) {
                add(entry.getValue(), name(McIds.id(entry.getKey()).getPath()));
            }
        }
        for (Map.Entry<ResourceKey<EntityType<?>>, EntityType<?>> entry : BuiltInRegistries.ENTITY_TYPE.entrySet()) {
            if (isUpfall(McIds.id(entry.getKey())) && !added.contains(entry.getValue().getDescriptionId())) {
                add(entry.getValue(), name(McIds.id(entry.getKey()).getPath()));
            }
        }
        for (Map.Entry<ResourceKey<MobEffect>, MobEffect> entry : BuiltInRegistries.MOB_EFFECT.entrySet()) {
            if (isUpfall(McIds.id(entry.getKey())) && !added.contains(entry.getValue().getDescriptionId())) {
                add(entry.getValue(), name(McIds.id(entry.getKey()).getPath()));
            }
        }
    }

    /**
     * Tells a caller whether a key was already added by any route, so it can avoid writing it
     * twice.
     */
    public boolean has(String key) {
        return added.contains(key);
    }

    /**
     * An exact namespace match, so vanilla entries and other mods' entries in the shared
     * registries are ignored.
     */
    private static boolean isUpfall(Identifier id) {
        return id.getNamespace().equals("upfall");
    }

    private void template(String upgrade, String title, String appliesTo, String ingredients,
                          String baseSlot, String additionSlot) {
        // makeDescriptionId joins the type, namespace and path with dots, giving
        // upgrade.<namespace>.nimbusite_upgrade for the first template. The other four keys come
        // from UpfallSmithingTemplates.key, built from a slot name and the upgrade.
        add(Util.makeDescriptionId("upgrade", Upfall.id(upgrade)), title);
        add(UpfallSmithingTemplates.key("applies_to", upgrade), appliesTo);
        add(UpfallSmithingTemplates.key("ingredients", upgrade), ingredients);
        add(UpfallSmithingTemplates.key("base_slot_description", upgrade), baseSlot);
        add(UpfallSmithingTemplates.key("additions_slot_description", upgrade), additionSlot);
    }

    /// Subtitle translation key for a sound path.
    public static String subtitle(String soundPath) {
        // For example "block.halo_portal.ambient" becomes
        // subtitles.upfall.block.halo_portal.ambient.
        return "subtitles.upfall." + soundPath;
    }

    private static String subtitleText(String soundPath) {
        // Matches the exact sound path. Any path not listed falls to the default text.
        return switch (soundPath) {
            case "music.upfall" -> "Music plays";
            case "block.halo_portal.ambient" -> "Halo Portal hums";
            case "block.halo_portal.trigger" -> "Halo Portal stirs";
            case "block.halo_portal.travel" -> "Halo Portal chimes";
            case "block.halo_portal.ignite" -> "Halo Portal ignites";
            case "block.updraft_vent.whoosh" -> "Updraft whooshes";
            case "item.armor.equip_nimbusite" -> "Nimbusite armor clinks";
            case "item.armor.equip_levitite" -> "Levitite armor rings";
            case "entity.player.levitite_double_jump" -> "Air bursts";
            case "entity.player.void_rescue" -> "The sky lets go";
            case "entity.skyray.ambient" -> "Skyray hums";
            case "entity.skyray.hurt" -> "Skyray hurts";
            case "entity.skyray.death" -> "Skyray dies";
            default -> "Sky winds whisper";
        };
    }

    /// sky_lantern -> Sky Lantern, with the names spelled differently from
    /// their key taken from {@link #OVERRIDES}.
    public static String name(String path) {
        // Overrides are checked first, so levitite_block becomes "Block of Levitite" instead of
        // "Levitite Block".
        if (OVERRIDES.containsKey(path)) {
            return OVERRIDES.get(path);
        }
        StringBuilder sb = new StringBuilder();
        // Splits on underscores, so "cloud_fern" gives "cloud" and "fern", hence "Cloud Fern". An
        // empty path, or one with a leading or doubled underscore, yields an empty word, and
        // substring(0, 1) then throws.
        for (String word : path.split("_")) {
            // The separator is written only after the first word, so the result has no leading or
            // trailing space.
            if (!sb.isEmpty()) {
                sb.append(' ');
            }
            // Only the first letter is upper-cased and the rest is kept as written, so "xp"
            // becomes "Xp".
            sb.append(word.substring(0, 1).toUpperCase(java.util.Locale.ROOT))
                    .append(word.substring(1));
        }
        return sb.toString();
    }
}

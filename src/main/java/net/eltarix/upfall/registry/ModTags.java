/*
 * Declares tag keys in the mod's namespace, grouped by registry into nested classes that each
 * build keys with their own private helper. A key is only a name: which blocks, items, biomes or
 * structures it contains comes from tag data files, and a tag with no data simply matches nothing.
 * ModTiers uses the INCORRECT_FOR_* block keys and the REPAIRS_* item keys for its tool materials.
 */
package net.eltarix.upfall.registry;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Block, item, biome and structure tag keys in the mod's namespace. */
public final class ModTags {

    private ModTags() {}

    /**
     * Block-registry keys; their names never collide with the item keys, even where the strings
     * match, because the registry is part of a tag's identity.
     */
    public static final class Blocks {

        public static final TagKey<Block> SKY_PLANTABLE = tag("sky_plantable");
        public static final TagKey<Block> UPFALL_STONE = tag("upfall_stone");
        public static final TagKey<Block> NEEDS_NIMBUSITE_TOOL = tag("needs_nimbusite_tool");
        /** Blocks the Nimbusite tool tier cannot correctly mine. */
        public static final TagKey<Block> INCORRECT_FOR_NIMBUSITE_TOOL = tag("incorrect_for_nimbusite_tool");
        /** Blocks the Levitite tool tier cannot correctly mine. */
        public static final TagKey<Block> INCORRECT_FOR_LEVITITE_TOOL = tag("incorrect_for_levitite_tool");

        /**
         * Each wood set has a matching item tag of the same name in Items, so the logs can be
         * matched both as placed blocks and as items.
         */
        public static final TagKey<Block> SKYREACH_LOGS = tag("skyreach_logs");
        public static final TagKey<Block> GILDROOT_LOGS = tag("gildroot_logs");
        public static final TagKey<Block> IRONBARK_LOGS = tag("ironbark_logs");

        /**
         * Names a block tag for replaceable blocks; its contents and its callers are outside this
         * class.
         */
        public static final TagKey<Block> FEATURE_REPLACEABLE = tag("feature_replaceable");

        public static final TagKey<Block> HALO_PORTAL_FRAMES = tag("halo_portal_frames");
        public static final TagKey<Block> MOSSWALKER_BLOCKS = tag("mosswalker_blocks");

        public static final TagKey<Block> GAS_CAVE_REPLACEABLE = tag("gas_cave_replaceable");

        public static final TagKey<Block> FLICKER_CLUSTER_WALLS = tag("flicker_cluster_walls");

        /**
         * Builds a block tag key from the name under the mod's namespace via Upfall.id.
         */
        private static TagKey<Block> tag(String name) {
            return TagKey.create(Registries.BLOCK, Upfall.id(name));
        }
    }

    /**
     * Item-registry keys, built the same way as the block keys but against Registries.ITEM.
     */
    public static final class Items {

        /** Item-side mirrors of the wood sets above (log items). */
        public static final TagKey<Item> SKYREACH_LOGS = tag("skyreach_logs");
        public static final TagKey<Item> GILDROOT_LOGS = tag("gildroot_logs");
        public static final TagKey<Item> IRONBARK_LOGS = tag("ironbark_logs");

        public static final TagKey<Item> NIMBUSITE_ARMOR = tag("nimbusite_armor");
        public static final TagKey<Item> LEVITITE_ARMOR = tag("levitite_armor");
        public static final TagKey<Item> HANDHELD_LIGHTS = tag("handheld_lights");
        public static final TagKey<Item> VEIL_PROTECTION = tag("veil_protection");

        public static final TagKey<Item> QUANTUM_UPGRADABLE = tag("quantum_upgradable");

        /** Repair ingredients for the matching tool tiers in {@link ModTiers}. */
        public static final TagKey<Item> REPAIRS_NIMBUSITE = tag("repairs_nimbusite");
        /**
         * Supplies the repair ingredients for ModTiers.LEVITITE, just as REPAIRS_NIMBUSITE does
         * for the Nimbusite tier.
         */
        public static final TagKey<Item> REPAIRS_LEVITITE = tag("repairs_levitite");
        /**
         * Has no matching tier in ModTiers; its users are outside this class.
         */
        public static final TagKey<Item> REPAIRS_FOLD_ANCHOR = tag("repairs_fold_anchor");

        private static TagKey<Item> tag(String name) {
            return TagKey.create(Registries.ITEM, Upfall.id(name));
        }
    }

    public static final class Biomes {

        /**
         * The only biome key, named is_upfall; its membership comes entirely from biome tag data.
         */
        public static final TagKey<Biome> IS_UPFALL = tag("is_upfall");

        private static TagKey<Biome> tag(String name) {
            return TagKey.create(Registries.BIOME, Upfall.id(name));
        }
    }

    public static final class Structures {

        /**
         * One structure key per structure name, all following the on_<name>_maps pattern.
         */
        public static final TagKey<Structure> ON_PEARL_AERIE_MAPS = tag("on_pearl_aerie_maps");
        public static final TagKey<Structure> ON_CHRONOSPIRE_MAPS = tag("on_chronospire_maps");
        public static final TagKey<Structure> ON_SHIFTING_VAULT_MAPS = tag("on_shifting_vault_maps");
        public static final TagKey<Structure> ON_STALLED_ENGINE_MAPS = tag("on_stalled_engine_maps");
        public static final TagKey<Structure> ON_TILTED_RELIQUARY_MAPS = tag("on_tilted_reliquary_maps");

        /**
         * Builds a structure tag key in the mod's namespace, the same way as the other helpers.
         */
        private static TagKey<Structure> tag(String name) {
            return TagKey.create(Registries.STRUCTURE, Upfall.id(name));
        }
    }
}

// Plain stand-in for the host's net.minecraft.tags.TagLoader.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Binds the data packs' tags into the registries: the host's own entries that the mods' tags
 * extend, then the mods' values appended. "#ns:path" names a nested tag; an id the registry does
 * not hold is left out, as an optional entry is.
 */
public final class TagLoader {
    private static final List<String> BELOW_IRON = List.of("#minecraft:needs_iron_tool", "#minecraft:needs_diamond_tool", "#c:needs_netherite_tool");

    /** The host's own tag entries (vanilla data and the loader's common tags) that the mods' tags extend, in their plainest form. */
    private static final Map<ResourceKey<? extends Registry<?>>, Map<String, List<String>>> HOST = Map.of(
            Registries.ITEM, Map.of(
                    "minecraft:head_armor", List.of("minecraft:iron_helmet", "minecraft:diamond_helmet", "minecraft:netherite_helmet"),
                    "minecraft:chest_armor", List.of("minecraft:diamond_chestplate", "minecraft:netherite_chestplate"),
                    "minecraft:leg_armor", List.of("minecraft:netherite_leggings"),
                    "minecraft:foot_armor", List.of("minecraft:diamond_boots", "minecraft:netherite_boots"),
                    "minecraft:enchantable/head_armor", List.of("#minecraft:head_armor"),
                    "minecraft:enchantable/chest_armor", List.of("#minecraft:chest_armor"),
                    "minecraft:enchantable/leg_armor", List.of("#minecraft:leg_armor"),
                    "minecraft:enchantable/foot_armor", List.of("#minecraft:foot_armor"),
                    "minecraft:enchantable/mining_loot", List.of("#minecraft:pickaxes", "#minecraft:axes", "#minecraft:shovels", "#minecraft:hoes")),
            Registries.BLOCK, Map.of(
                    "minecraft:incorrect_for_wooden_tool", BELOW_IRON,
                    "minecraft:incorrect_for_stone_tool", BELOW_IRON,
                    "minecraft:incorrect_for_copper_tool", BELOW_IRON,
                    "minecraft:incorrect_for_gold_tool", BELOW_IRON,
                    "minecraft:incorrect_for_iron_tool", List.of("#minecraft:needs_diamond_tool", "#c:needs_netherite_tool"),
                    "minecraft:incorrect_for_diamond_tool", List.of("#c:needs_netherite_tool")));

    private TagLoader() {
    }

    /** Binds the host's tags and the given ones (registry to tag id to values) into the registries that hold them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void bind(RegistryAccess registries, Map<ResourceKey<? extends Registry<?>>, Map<String, List<String>>> tags) {
        // Values for the same tag from the host map and from the given map are always appended,
        // because this stub has no counterpart to a tag file's replace flag, which in the game
        // discards the earlier entries.
        Map<ResourceKey<? extends Registry<?>>, Map<String, List<String>>> all = new LinkedHashMap<>();
        for (Map<ResourceKey<? extends Registry<?>>, Map<String, List<String>>> source : List.of(HOST, tags)) {
            source.forEach((registry, byTag) -> byTag.forEach((tag, values) -> all.computeIfAbsent(registry, k -> new LinkedHashMap<>())
                    .computeIfAbsent(tag, k -> new ArrayList<>()).addAll(values)));
        }
        all.forEach((registry, byTag) -> registries.lookup((ResourceKey) registry)
                .ifPresent(found -> bind((MappedRegistry<?>) found, byTag)));
    }

    private static <T> void bind(MappedRegistry<T> registry, Map<String, List<String>> tags) {
        Map<String, List<Holder<T>>> resolved = new HashMap<>();
        for (String tag : tags.keySet()) {
            registry.bindTag(TagKey.create(registry.key(), Identifier.parse(tag)), resolve(registry, tags, tag, resolved, new HashSet<>()));
        }
    }

    private static <T> List<Holder<T>> resolve(MappedRegistry<T> registry, Map<String, List<String>> tags, String tag,
                                               Map<String, List<Holder<T>>> resolved, Set<String> visiting) {
        List<Holder<T>> done = resolved.get(tag);
        if (done != null) return done;
        if (!visiting.add(tag)) throw new IllegalStateException("Tag " + tag + " includes itself");
        Set<Holder<T>> members = new LinkedHashSet<>();
        // A plain id the registry lacks is skipped silently here even when it is not marked
        // optional, whereas the game's tag loader leaves out that whole tag and logs its missing
        // references.
        for (String value : tags.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) members.addAll(resolve(registry, tags, value.substring(1), resolved, visiting));
            else registry.get(Identifier.parse(value)).ifPresent(members::add);
        }
        List<Holder<T>> list = List.copyOf(members);
        resolved.put(tag, list);
        return list;
    }
}

// Plain stand-in for the host's net.minecraft.data.DataPaths.
package net.minecraft.data;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/**
 * Helpers of the stand-in's data side (the host has no such class): output paths, ids of
 * registered things, and values written as plain JSON (by their codec, or by their shape).
 */
public final class DataPaths {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private DataPaths() {
    }

    /** {namespace, path} of an identifier. */
    public static String[] split(Identifier id) {
        return split(str(id));
    }

    /** {namespace, path} of an id written "ns:path". */
    public static String[] split(String s) {
        int i = s.indexOf(':');
        return i < 0 ? new String[] {"minecraft", s} : new String[] {s.substring(0, i), s.substring(i + 1)};
    }

    /** Folder of a registry's elements: its path, e.g. {@code loot_table} or {@code worldgen/biome}. */
    public static String path(ResourceKey<? extends Registry<?>> registry) {
        return split(id(registry))[1];
    }

    public static CompletableFuture<?> save(CachedOutput output, JsonElement json, Path path) {
        return CompletableFuture.runAsync(() -> output.writeIfNeeded(path, (GSON.toJson(json) + "\n").getBytes(StandardCharsets.UTF_8)));
    }

    /** The identifier a key names. */
    public static Identifier id(ResourceKey<?> key) {
        return key.identifier();
    }

    /** A value encoded with its codec, or its text when the codec cannot encode it. */
    public static <T> JsonElement encode(Codec<T> codec, T value) {
        try {
            return codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow();
        } catch (RuntimeException e) {
            return new JsonPrimitive(String.valueOf(value));
        }
    }

    /** A value encoded with the codec its class declares (DIRECT_CODEC or CODEC), or its text. */
    @SuppressWarnings("unchecked")
    public static JsonElement encodeValue(Object value) {
        if (value == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        for (Class<?> type = value.getClass(); type != null; type = type.getSuperclass()) {
            for (String name : new String[] {"DIRECT_CODEC", "CODEC"}) {
                try {
                    java.lang.reflect.Field field = type.getField(name);
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof Codec<?> codec) {
                        return encode((Codec<Object>) codec, value);
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // try the next name or the superclass
                }
            }
        }
        return plain(value, 0);
    }

    /**
     * A value as plain JSON by its shape: ids for registered things and keys, text for
     * components, lower-case names for enums, objects for records and maps, arrays for lists.
     */
    public static JsonElement plain(Object value, int depth) {
        if (value == null) return com.google.gson.JsonNull.INSTANCE;
        if (depth > 24) return new JsonPrimitive(String.valueOf(value));
        if (value instanceof JsonElement json) return json;
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof CharSequence || value instanceof Character) return new JsonPrimitive(value.toString());
        if (value instanceof Identifier id) return new JsonPrimitive(str(id));
        if (value instanceof ResourceKey<?> key) return new JsonPrimitive(str(key.identifier()));
        if (value instanceof TagKey<?> tag) return new JsonPrimitive("#" + tagId(tag));
        if (value instanceof Block block) return new JsonPrimitive(blockId(block));
        if (value instanceof Item item) return new JsonPrimitive(itemId(item));
        if (value instanceof net.minecraft.network.chat.Component component) return new JsonPrimitive(component.getString());
        if (value instanceof Enum<?> e) return new JsonPrimitive(e.name().toLowerCase(java.util.Locale.ROOT));
        if (value instanceof java.util.Optional<?> optional) return optional.map(v -> plain(v, depth + 1)).orElse(com.google.gson.JsonNull.INSTANCE);
        if (value instanceof net.minecraft.core.Holder<?> holder) {
            return holder.unwrapKey().<JsonElement>map(k -> new JsonPrimitive(str(k.identifier()))).orElseGet(() -> encodeValue(holder.value()));
        }
        if (value instanceof Criterion<?> criterion) return criterion(criterion);
        if (value instanceof java.util.Map<?, ?> map) {
            JsonObject json = new JsonObject();
            map.forEach((k, v) -> json.add(k instanceof JsonPrimitive p ? p.getAsString() : plainKey(k), plain(v, depth + 1)));
            return json;
        }
        if (value instanceof Iterable<?> iterable) {
            JsonArray array = new JsonArray();
            iterable.forEach(v -> array.add(plain(v, depth + 1)));
            return array;
        }
        if (value.getClass().isArray()) {
            JsonArray array = new JsonArray();
            int n = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < n; i++) array.add(plain(java.lang.reflect.Array.get(value, i), depth + 1));
            return array;
        }
        if (value instanceof Record record) {
            JsonObject json = new JsonObject();
            for (java.lang.reflect.RecordComponent component : record.getClass().getRecordComponents()) {
                try {
                    java.lang.reflect.Method accessor = component.getAccessor();
                    accessor.setAccessible(true);
                    Object v = accessor.invoke(record);
                    if (v instanceof java.util.Optional<?> o && o.isEmpty()) continue;
                    json.add(snake(component.getName()), v instanceof Record || v instanceof Iterable<?> || v instanceof java.util.Map<?, ?>
                            ? plain(v, depth + 1) : encodeNested(v, depth + 1));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    json.addProperty(snake(component.getName()), "?");
                }
            }
            return json;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    private static JsonElement encodeNested(Object value, int depth) {
        return value == null || value instanceof Number || value instanceof Boolean || value instanceof CharSequence
                || value instanceof Enum<?> || value instanceof Identifier ? plain(value, depth) : encodeValue(value);
    }

    private static String plainKey(Object key) {
        JsonElement json = plain(key, 0);
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }

    private static String snake(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(java.util.Locale.ROOT);
    }

    /** "namespace:path" of an identifier. */
    public static String str(Identifier id) {
        return String.valueOf(id);
    }

    /** "ns:path" of a block. */
    public static String blockId(Block block) {
        return str(BuiltInRegistries.BLOCK.getKey(block));
    }

    /** "ns:path" of an item. */
    public static String itemId(Object item) {
        if (item instanceof Block block) {
            return blockId(block);
        }
        return str(BuiltInRegistries.ITEM.getKey(((ItemLike) item).asItem()));
    }

    /** "ns:path" of a tag. */
    public static String tagId(TagKey<?> tag) {
        return str(tag.location());
    }

    /** An ingredient as plain JSON. */
    public static JsonElement ingredient(Ingredient ingredient) {
        JsonElement json = encode(Ingredient.CODEC, ingredient);
        return json.isJsonArray() && json.getAsJsonArray().size() == 1 ? json.getAsJsonArray().get(0) : json;
    }

    /** An advancement criterion as plain JSON. */
    public static JsonElement criterion(Criterion<?> criterion) {
        JsonObject json = new JsonObject();
        json.addProperty("trigger", triggerId(criterion.trigger()));
        JsonElement conditions = encodeValue(criterion.triggerInstance());
        if (!conditions.isJsonNull()) {
            json.add("conditions", conditions);
        }
        return json;
    }

    /** "minecraft:<name>" from the CriteriaTriggers field holding the trigger, else its class name. */
    private static String triggerId(Object trigger) {
        for (java.lang.reflect.Field field : net.minecraft.advancements.CriteriaTriggers.class.getFields()) {
            try {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.get(null) == trigger) {
                    return "minecraft:" + field.getName().toLowerCase(java.util.Locale.ROOT);
                }
            } catch (ReflectiveOperationException ignored) {
                // next field
            }
        }
        return String.valueOf(trigger);
    }

    /** The criterion "holds this item". */
    public static Criterion<InventoryChangeTrigger.TriggerInstance> hasItem(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    /** The criterion "holds an item of this tag". */
    public static Criterion<InventoryChangeTrigger.TriggerInstance> hasTag(TagKey<Item> tag) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(
                net.minecraft.advancements.criterion.ItemPredicate.Builder.item().of(BuiltInRegistries.ITEM, tag));
    }

    /** The ingredient "any item of this tag". */
    public static Ingredient tagIngredient(TagKey<Item> tag) {
        return Ingredient.of(tag);
    }

    /** A recipe object encoded as plain JSON. */
    public static JsonElement recipe(Recipe<?> recipe) {
        return encodeValue(recipe);
    }

    /** An advancement encoded as plain JSON. */
    public static JsonElement advancement(AdvancementHolder advancement) {
        JsonElement json = plain(advancement.value(), 0);
        if (json.isJsonObject() && json.getAsJsonObject().get("requirements") instanceof JsonObject requirements
                && requirements.has("requirements")) {
            json.getAsJsonObject().add("requirements", requirements.get("requirements"));
        }
        return json;
    }

    /** The id of an advancement. */
    public static Identifier advancementId(AdvancementHolder advancement) {
        return advancement.id();
    }

    /** A loot table builder, fixed to its parameter set, as plain JSON. */
    public static JsonElement lootTable(net.minecraft.world.level.storage.loot.LootTable.Builder builder,
                                        net.minecraft.util.context.ContextKeySet paramSet) {
        return encode(net.minecraft.world.level.storage.loot.LootTable.DIRECT_CODEC, builder.setParamSet(paramSet).build());
    }

    /** "ns:path" of a particle type. */
    public static String particleId(net.minecraft.core.particles.ParticleType<?> type) {
        return str(BuiltInRegistries.registry(Registries.PARTICLE_TYPE).getKey(type));
    }

    /** The id with a prefix on its path ("ns:block/x" from "ns:x"). */
    public static Identifier prefixed(Identifier id, String prefix) {
        return Identifier.fromNamespaceAndPath(id.getNamespace(), prefix + id.getPath());
    }
}

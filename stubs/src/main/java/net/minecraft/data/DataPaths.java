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

    /** A value encoded with its codec, or by its shape when the codec cannot encode it. */
    public static <T> JsonElement encode(Codec<T> codec, T value) {
        try {
            return codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow();
        } catch (RuntimeException e) {
            return plain(value, 0);
        }
    }

    /** A value as plain JSON (see {@link #plain}). */
    public static JsonElement encodeValue(Object value) {
        return plain(value, 0);
    }

    /**
     * A value as plain JSON by its shape: ids for registered things, keys and tags, holders by key
     * (or by value when direct), text for components, lower-case names for enums, arrays for lists,
     * objects for maps; else by the codec its class declares, or by its fields, with a "type" when
     * it is one kind of a broader type (its registered type, or its class's name).
     */
    public static JsonElement plain(Object value, int depth) {
        if (value == null || depth > 40) return com.google.gson.JsonNull.INSTANCE;
        if (value instanceof JsonElement json) return json;
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof CharSequence || value instanceof Character) return new JsonPrimitive(value.toString());
        if (value instanceof Identifier id) return new JsonPrimitive(str(id));
        if (value instanceof ResourceKey<?> key) return new JsonPrimitive(str(key.identifier()));
        if (value instanceof TagKey<?> tag) return new JsonPrimitive("#" + tagId(tag));
        if (value instanceof net.minecraft.core.HolderSet.Named<?> named) return new JsonPrimitive("#" + tagId(named.key()));
        if (value instanceof net.minecraft.core.Holder<?> holder) {
            return holder.unwrapKey().<JsonElement>map(k -> new JsonPrimitive(str(k.identifier()))).orElseGet(() -> plain(holder.value(), depth + 1));
        }
        if (value instanceof net.minecraft.core.component.DataComponentType<?> type && type.name() != null) return new JsonPrimitive(type.name());
        if (value instanceof net.minecraft.network.chat.Component component) return new JsonPrimitive(component.getString());
        if (value instanceof Criterion<?> criterion) return criterion(criterion);
        if (value instanceof Recipe<?> recipe) return recipe(recipe);
        if (value instanceof java.util.Optional<?> optional) return optional.map(v -> plain(v, depth + 1)).orElse(com.google.gson.JsonNull.INSTANCE);
        if (value instanceof java.util.Map<?, ?> map) {
            JsonObject json = new JsonObject();
            map.forEach((k, v) -> json.add(plainKey(k), plain(v, depth + 1)));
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
        String registered = depth > 0 ? registeredId(value) : null;
        if (registered != null) return new JsonPrimitive(registered);
        if (value instanceof net.minecraft.util.context.ContextKeySet set) return new JsonPrimitive(constantId(set, net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.class));
        if (value instanceof Enum<?> e && !e.name().equals("INSTANCE")) return new JsonPrimitive(e.name().toLowerCase(java.util.Locale.ROOT));
        if (value.getClass().isHidden() || value.getClass().isSynthetic()) return com.google.gson.JsonNull.INSTANCE; // a lambda: code, not data
        if (value.getClass().getName().startsWith("java.")) return new JsonPrimitive(value.toString());
        JsonElement coded = byCodec(value);
        if (coded == null) return fields(value, depth);
        String type = registeredType(value);
        if (type == null || !coded.isJsonObject() || coded.getAsJsonObject().has("type")) return coded;
        JsonObject typed = new JsonObject();
        typed.addProperty("type", type);
        coded.getAsJsonObject().entrySet().forEach(e -> typed.add(e.getKey(), e.getValue()));
        return typed;
    }

    /** A value by its fields (all but static, transient and null ones, named in snake case), after its "type" when it has one. */
    public static JsonObject fields(Object value, int depth) {
        JsonObject json = new JsonObject();
        String type = typeOf(value);
        if (type != null) json.addProperty("type", type);
        java.util.List<Class<?>> chain = new java.util.ArrayList<>();
        for (Class<?> c = value.getClass(); c != null && c != Object.class && c != Record.class && c != Enum.class; c = c.getSuperclass()) chain.add(0, c);
        for (Class<?> c : chain) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || java.lang.reflect.Modifier.isTransient(field.getModifiers()) || field.isSynthetic()) continue;
                try {
                    field.setAccessible(true);
                    Object v = field.get(value);
                    JsonElement encoded = plain(v, depth + 1);
                    if (!encoded.isJsonNull()) json.add(snake(field.getName()), encoded);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field the stand-in cannot read is left out
                }
            }
        }
        return json;
    }

    /** A codec that writes its values as plain JSON by their fields and reads nothing back. */
    @SuppressWarnings("unchecked")
    public static <A> Codec<A> fieldsCodec(String what) {
        return new Codec<>() {
            @Override
            public <T> com.mojang.serialization.DataResult<T> encode(A value, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
                return ops instanceof JsonOps ? com.mojang.serialization.DataResult.success((T) fields(value, 0))
                        : com.mojang.serialization.DataResult.error(() -> what + " are written as JSON only");
            }

            @Override
            public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<A, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
                return com.mojang.serialization.DataResult.error(() -> what + " are not read back");
            }
        };
    }

    /** The id of a registered thing (a block, item, feature, trigger, type...), or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String registeredId(Object value) {
        for (Registry registry : BuiltInRegistries.REGISTRY) {
            Identifier id = registry.getKey(value);
            if (id != null) return str(id);
        }
        return null;
    }

    /** The value encoded by the codec its class declares (CODEC, DIRECT_CODEC or MAP_CODEC), or null. */
    @SuppressWarnings("unchecked")
    private static JsonElement byCodec(Object value) {
        for (Class<?> type = value.getClass(); type != null; type = type.getSuperclass()) {
            for (String name : new String[] {"DIRECT_CODEC", "CODEC", "MAP_CODEC"}) {
                try {
                    java.lang.reflect.Field field = type.getField(name);
                    if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
                    Object codec = field.get(null);
                    Codec<Object> c = codec instanceof com.mojang.serialization.MapCodec<?> map ? (Codec<Object>) map.codec() : (Codec<Object>) codec;
                    if (c != null) return c.encodeStart(JsonOps.INSTANCE, value).getOrThrow();
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // try the next name or the superclass
                }
            }
        }
        return null;
    }

    /**
     * The "type" of a value that is one kind of a broader type: its registered type, else the
     * snake-case name of its class; null for a value of a class of its own (extending and
     * implementing nothing but Java's own types).
     */
    private static String typeOf(Object value) {
        String registered = registeredType(value);
        if (registered != null) return registered;
        Class<?> c = value.getClass();
        boolean kind = c.getSuperclass() != null && !c.getSuperclass().getName().startsWith("java.")
                || java.util.Arrays.stream(c.getInterfaces()).anyMatch(i -> !i.getName().startsWith("java."));
        return kind && !c.isAnonymousClass() ? snake(c.getSimpleName()) : null;
    }

    /** The id of the type a value's type() or getType() reports, when that type is registered. */
    private static String registeredType(Object value) {
        for (String name : new String[] {"type", "getType"}) {
            try {
                java.lang.reflect.Method method = value.getClass().getMethod(name);
                String id = registeredId(method.invoke(value));
                if (id != null) return id;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // no such method, or its type is not registered
            }
        }
        return null;
    }

    /** A map key as text: its plain JSON, or the one value of a key written as an object of one value (its name). */
    private static String plainKey(Object key) {
        JsonElement json = plain(key, 1);
        if (json instanceof JsonObject object && object.size() == 1 && object.entrySet().iterator().next().getValue().isJsonPrimitive()) {
            json = object.entrySet().iterator().next().getValue();
        }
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
        JsonElement conditions = plain(criterion.triggerInstance(), 1);
        if (conditions.isJsonObject()) conditions.getAsJsonObject().remove("type");
        if (!conditions.isJsonNull()) {
            json.add("conditions", conditions);
        }
        return json;
    }

    /** The trigger's registered id, else "minecraft:<name>" from the CriteriaTriggers field holding it. */
    private static String triggerId(Object trigger) {
        String registered = registeredId(trigger);
        return registered != null ? registered : constantId(trigger, net.minecraft.advancements.CriteriaTriggers.class);
    }

    /** "minecraft:<name>" from the static field of {@code holder} holding the value, else its class name. */
    private static String constantId(Object value, Class<?> holder) {
        for (java.lang.reflect.Field field : holder.getFields()) {
            try {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.get(null) == value) {
                    return "minecraft:" + field.getName().toLowerCase(java.util.Locale.ROOT);
                }
            } catch (ReflectiveOperationException ignored) {
                // next field
            }
        }
        return value.getClass().getName();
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

    /**
     * A recipe object as plain JSON: its serializer's id as "type" and its serializer's codec, or
     * (a recipe the stand-in gives no serializer) its class's name as "type" and its fields.
     */
    @SuppressWarnings("unchecked")
    public static JsonElement recipe(Recipe<?> recipe) {
        net.minecraft.world.item.crafting.RecipeSerializer<Recipe<?>> serializer =
                (net.minecraft.world.item.crafting.RecipeSerializer<Recipe<?>>) recipe.getSerializer();
        JsonObject json = new JsonObject();
        json.addProperty("type", serializer != null ? registeredId(serializer)
                : "minecraft:" + snake(recipe.getClass().getSimpleName().replaceFirst("Recipe$", "")));
        JsonElement body = serializer != null ? encode(serializer.codec().codec(), recipe) : fields(recipe, 0);
        body.getAsJsonObject().entrySet().forEach(e -> { if (!json.has(e.getKey())) json.add(e.getKey(), e.getValue()); });
        return json;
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

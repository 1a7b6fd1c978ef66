// Plain stand-in for the host's net.minecraft.server.ReloadableServerResources.
package net.minecraft.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import net.minecraft.client.data.models.ModelProvider;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.Launcher;

/**
 * The mods' data pack as a server loads it: the loot tables, recipes, tags, datapack registries and
 * structure templates of the started mods' data run, built in memory once per JVM (no files are written or read).
 */
public final class ReloadableServerResources {
    private static Map<ResourceKey<LootTable>, LootTable> lootTables;
    private static Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes;
    private static RegistryAccess registryAccess = RegistryAccess.BUILT_IN;
    private static Map<Identifier, CompoundTag> templates;

    private ReloadableServerResources() {}

    /** Binds the data pack's loot tables and recipes into the server's holders (nothing before the mods start). */
    public static void loadInto(ReloadableServerRegistries.Holder registries, RecipeManager recipeManager) {
        if (!load()) return;
        lootTables.forEach(registries::registerLootTable);
        recipes.forEach(recipeManager::add);
    }

    /** The datapack registries of the data run (with the host's own entries its data reads) over the built-in ones, tags bound. */
    public static RegistryAccess registryAccess() {
        return load() ? registryAccess : RegistryAccess.BUILT_IN;
    }

    /** The structure template the data pack holds at data/<ns>/structure/<path>.nbt, as read from its file; null when none. */
    public static CompoundTag template(Identifier id) {
        return load() ? templates.get(id) : null;
    }

    /**
     * Runs the started mods' data providers once per JVM into memory, where the host reads data
     * pack files on each reload; before the launcher starts it builds nothing and returns false,
     * and any provider failure becomes an IllegalStateException.
     */
    private static synchronized boolean load() {
        if (lootTables != null) return true;
        if (!Launcher.hasStarted()) return false;
        Map<ResourceKey<LootTable>, LootTable> tables = new LinkedHashMap<>();
        Map<ResourceKey<Recipe<?>>, Recipe<?>> built = new LinkedHashMap<>();
        Map<ResourceKey<? extends Registry<?>>, Map<String, List<String>>> tags = new LinkedHashMap<>();
        List<Registry<?>> datapackRegistries = new ArrayList<>();
        Map<Identifier, CompoundTag> structures = new java.util.concurrent.ConcurrentHashMap<>();
        try {
            DataGenerator generator = new DataGenerator(Path.of("in-memory"));
            Launcher.gatherData(generator);
            CachedOutput output = new CachedOutput() {
                /** Keeps a structure template saved at .../data/<ns>/structure/<path>.nbt, read as the host reads it. */
                @Override
                public void writeIfNeeded(Path path, byte[] data) {
                    String file = path.toString().replace('\\', '/');
                    // Only structure NBT and loot table JSON under a namespace folder are kept
                    // from the output, so .../data/mymod/structure/house/a.nbt becomes
                    // mymod:house/a.
                    int at = file.indexOf("/structure/");
                    if (at < 0 || !file.endsWith(".nbt")) return;
                    String ns = file.substring(file.lastIndexOf('/', at - 1) + 1, at);
                    try {
                        structures.put(Identifier.fromNamespaceAndPath(ns, file.substring(at + "/structure/".length(), file.length() - ".nbt".length())),
                                NbtIo.readCompressed(new ByteArrayInputStream(data)));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }

                /** A loot table saved at .../data/<ns>/loot_table/<path>.json. */
                @Override
                public void value(Path path, Object value) {
                    String file = path.toString().replace('\\', '/');
                    int at = file.indexOf("/loot_table/");
                    if (!(value instanceof LootTable table) || at < 0 || !file.endsWith(".json")) return;
                    String ns = file.substring(file.lastIndexOf('/', at - 1) + 1, at);
                    String id = ns + ":" + file.substring(at + "/loot_table/".length(), file.length() - ".json".length());
                    tables.put(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(id)), table);
                }

                @Override
                public synchronized void tags(ResourceKey<? extends Registry<?>> registry, Map<String, List<String>> values) {
                    values.forEach((tag, list) -> tags.computeIfAbsent(registry, k -> new LinkedHashMap<>())
                            .computeIfAbsent(tag, k -> new ArrayList<>()).addAll(list));
                }

                @Override
                public void registries(RegistrySetBuilder.Built registries) {
                    datapackRegistries.addAll(registries.registries());
                }

                @Override
                public void recipe(ResourceKey<Recipe<?>> key, Recipe<?> recipe) {
                    built.put(key, recipe);
                }

                @Override
                public void recipe(String id, JsonObject json) {
                    Recipe<?> recipe = conditionsHold(json) ? fromJson(json) : null;
                    if (recipe != null) built.put(ResourceKey.create(Registries.RECIPE, Identifier.parse(id)), recipe);
                }
            };
            // Models are assets of the client side, which a server neither has nor loads.
            List<CompletableFuture<?>> runs = new ArrayList<>();
            for (DataProvider provider : generator.providers()) {
                if (!(provider instanceof ModelProvider)) runs.add(provider.run(output));
            }
            CompletableFuture.allOf(runs.toArray(CompletableFuture[]::new)).join();
        } catch (Exception e) {
            throw new IllegalStateException("The data pack did not load", e);
        }
        // The host's own smelting of raw iron, which the mod's furnace jobs start from.
        built.putIfAbsent(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace("iron_ingot_from_smelting_raw_iron")),
                new SmeltingRecipe("iron_ingot", CookingBookCategory.MISC, Ingredient.of(Items.RAW_IRON), new ItemStackTemplate(Items.IRON_INGOT), 0.7F, 200));
        RegistryAccess access = new RegistryAccess.ImmutableRegistryAccess(datapackRegistries);
        Registry<Enchantment> enchantments = access.lookupOrThrow(Registries.ENCHANTMENT);
        // The host's enchantments are registered by hand into the data run's enchantment registry
        // rather than read from the host's data pack.
        Enchantments.bootstrap(new BootstrapContext<>() {
            @Override
            public Holder.Reference<Enchantment> register(ResourceKey<Enchantment> key, Enchantment value) {
                return ((MappedRegistry<Enchantment>) enchantments).register(key, value);
            }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry) {
                return access.lookupOrThrow(registry);
            }
        });
        TagLoader.bind(access, tags);
        registryAccess = access;
        lootTables = tables;
        recipes = built;
        templates = structures;
        return true;
    }

    /** The "neoforge:conditions" of a recipe: each mod named by a mod_loaded condition is loaded. */
    private static boolean conditionsHold(JsonObject json) {
        if (!json.has("neoforge:conditions")) return true;
        for (JsonElement condition : json.getAsJsonArray("neoforge:conditions")) {
            JsonObject c = condition.getAsJsonObject();
            // Only mod_loaded is tested and every other condition type counts as met, where
            // NeoForge evaluates each registered type, such as not, or and item_exists.
            if (c.get("type").getAsString().equals("neoforge:mod_loaded") && !ModList.get().isLoaded(c.get("modid").getAsString())) return false;
        }
        return true;
    }

    /** A recipe from the JSON the stand-in builders write; null for a type it does not know. */
    private static Recipe<?> fromJson(JsonObject json) {
        String group = json.has("group") ? json.get("group").getAsString() : "";
        ItemStackTemplate result = result(json.getAsJsonObject("result"));
        if (result == null) return null;
        String book = json.has("category") ? json.get("category").getAsString() : "misc";
        // An unknown category falls back to misc here, where the host's codec rejects it.
        CookingBookCategory cooking = book.equals("food") || book.equals("blocks") ? CookingBookCategory.valueOf(book.toUpperCase(Locale.ROOT)) : CookingBookCategory.MISC;
        float xp = json.has("experience") ? json.get("experience").getAsFloat() : 0;
        // A missing cooking time is 200 for every type, where the host defaults blasting, smoking
        // and campfire cooking to 100.
        int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200;
        // Types other than these, or an unknown result item, give null and the recipe is silently
        // skipped; the host decodes every registered serializer and logs a parse error.
        return switch (json.get("type").getAsString()) {
            case "minecraft:crafting_shaped" -> shaped(json, group, result);
            case "minecraft:crafting_shapeless" -> {
                List<Ingredient> ingredients = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("ingredients")) ingredients.add(ingredient(e));
                yield new ShapelessRecipe(group, result, ingredients);
            }
            case "minecraft:smelting" -> new SmeltingRecipe(group, cooking, ingredient(json.get("ingredient")), result, xp, time);
            case "minecraft:blasting" -> new BlastingRecipe(group, cooking, ingredient(json.get("ingredient")), result, xp, time);
            case "minecraft:smoking" -> new SmokingRecipe(group, cooking, ingredient(json.get("ingredient")), result, xp, time);
            case "minecraft:campfire_cooking" -> new CampfireCookingRecipe(group, cooking, ingredient(json.get("ingredient")), result, xp, time);
            case "minecraft:stonecutting" -> new StonecutterRecipe(group, ingredient(json.get("ingredient")), result);
            // Template and addition are read as required here; the host's codec lets either be
            // absent.
            case "minecraft:smithing_transform" -> new SmithingTransformRecipe(new Recipe.CommonInfo(true),
                    Optional.of(ingredient(json.get("template"))), ingredient(json.get("base")),
                    Optional.of(ingredient(json.get("addition"))), result);
            default -> null;
        };
    }

    /** The pattern with its empty outer rows and columns cut off, as the host reads it. */
    private static ShapedRecipe shaped(JsonObject json, String group, ItemStackTemplate result) {
        List<String> rows = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("pattern")) rows.add(e.getAsString());
        int top = rows.size(), bottom = -1, left = Integer.MAX_VALUE, right = -1;
        for (int y = 0; y < rows.size(); y++) {
            String row = rows.get(y);
            for (int x = 0; x < row.length(); x++) {
                if (row.charAt(x) == ' ') continue;
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                left = Math.min(left, x);
                right = Math.max(right, x);
            }
        }
        JsonObject key = json.getAsJsonObject("key");
        List<Optional<Ingredient>> cells = new ArrayList<>();
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                char c = rows.get(y).charAt(x);
                cells.add(c == ' ' ? Optional.empty() : Optional.of(ingredient(key.get(String.valueOf(c)))));
            }
        }
        return new ShapedRecipe(group, right - left + 1, bottom - top + 1, cells, result);
    }

    private static Ingredient ingredient(JsonElement json) {
        JsonArray names = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
        if (!json.isJsonArray()) names.add(json);
        return Ingredient.CODEC.parse(JsonOps.INSTANCE, names).getOrThrow();
    }

    private static ItemStackTemplate result(JsonObject json) {
        Item item = Item.byId(Identifier.parse(json.get("id").getAsString()));
        return item == null ? null : new ItemStackTemplate(item, json.has("count") ? json.get("count").getAsInt() : 1);
    }
}

// Plain stand-in for the host's net.minecraft.world.item.crafting.Ingredient.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Either a list of items or an item tag; matches stacks of those items. */
public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private final TagKey<Item> tag;
    private final HolderSet<Item> set;

    private Ingredient(List<Item> items, TagKey<Item> tag, HolderSet<Item> set) {
        this.items = items;
        this.tag = tag;
        this.set = set;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items));
    }

    public static Ingredient of(ItemLike item) {
        return new Ingredient(List.of(item.asItem()), null, null);
    }

    public static Ingredient of(Stream<? extends ItemLike> items) {
        return new Ingredient(items.map(ItemLike::asItem).distinct().toList(), null, null);
    }

    public static Ingredient of(HolderSet<Item> set) {
        TagKey<Item> tag = set instanceof HolderSet.Named<Item> named ? named.key() : null;
        return new Ingredient(tag != null ? List.of() : set.stream().map(Holder::value).toList(), tag, set);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag, null);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        if (tag != null) return stack.is(tag) || (set != null && set.contains(stack.getItem().builtInRegistryHolder()));
        return items.contains(stack.getItem());
    }

    /** The items this ingredient accepts (for a tag: its currently bound entries). */
    public Stream<Holder<Item>> items() {
        if (tag != null) {
            if (set != null) return set.stream();
            return Item.allItems().stream().filter(i -> i.builtInRegistryHolder().is(tag)).map(Item::builtInRegistryHolder);
        }
        return items.stream().map(Item::builtInRegistryHolder);
    }

    public Optional<TagKey<Item>> tag() {
        return Optional.ofNullable(tag);
    }

    public List<Item> itemList() {
        return items;
    }

    public static boolean testOptionalIngredient(Optional<Ingredient> ingredient, ItemStack stack) {
        return ingredient.map(i -> i.test(stack)).orElse(stack.isEmpty());
    }

    public boolean isEmpty() {
        return tag == null && items.isEmpty();
    }

    public boolean acceptsItem(Holder<Item> item) {
        return test(new ItemStack(item));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ingredient other && items.equals(other.items) && java.util.Objects.equals(tag, other.tag);
    }

    @Override
    public int hashCode() {
        return items.hashCode() * 31 + (tag == null ? 0 : tag.hashCode());
    }

    /** "#namespace:tag", "namespace:item" or "[a, b]". */
    @Override
    public String toString() {
        if (tag != null) return "#" + tag.location();
        if (items.size() == 1) return String.valueOf(items.get(0));
        return items.toString();
    }

    private static DataResult<Ingredient> parse(List<String> names) {
        List<Item> out = new ArrayList<>();
        for (String name : names) {
            if (name.startsWith("#")) {
                if (names.size() != 1) return DataResult.error(() -> "A tag ingredient stands alone: " + names);
                Identifier id = Identifier.parse(name.substring(1));
                return DataResult.success(new Ingredient(List.of(), TagKey.create(Item.ITEM_REGISTRY, id), null));
            }
            Item item = Item.byId(Identifier.parse(name));
            if (item == null) return DataResult.error(() -> "Unknown item " + name);
            out.add(item);
        }
        return DataResult.success(new Ingredient(List.copyOf(out), null, null));
    }

    private static List<String> names(Ingredient ingredient) {
        if (ingredient.tag != null) return List.of("#" + ingredient.tag.location());
        return ingredient.items.stream().map(String::valueOf).toList();
    }

    /**
     * Reads and writes only a list of names, with a tag written as a one-element list holding
     * "#namespace:path". An empty list parses here as an ingredient that matches nothing.
     * Minecraft's codec also takes a single bare id or tag string, and it rejects an empty list.
     */
    public static final Codec<Ingredient> CODEC = Codec.STRING.listOf().comapFlatMap(Ingredient::parse, Ingredient::names);

    /**
     * Sends names and "#tag" strings as UTF text; Minecraft sends the set as registry ids or a tag
     * key.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                List<String> names = names(ingredient);
                buf.writeVarInt(names.size());
                for (String name : names) buf.writeUtf(name);
            },
            buf -> {
                int n = buf.readVarInt();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < n; i++) names.add(buf.readUtf());
                return parse(names).getOrThrow();
            });
}

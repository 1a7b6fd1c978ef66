// Plain stand-in for the host's net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.saveddata.maps.MapId;

public class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = make("max_stack_size", Codec.intRange(1, 99));
    public static final DataComponentType<Integer> MAX_DAMAGE = make("max_damage", Codec.intRange(1, Integer.MAX_VALUE));
    public static final DataComponentType<Integer> DAMAGE = make("damage", Codec.intRange(0, Integer.MAX_VALUE));
    public static final DataComponentType<Boolean> UNBREAKABLE = make("unbreakable", Codec.BOOL);
    public static final DataComponentType<Rarity> RARITY = make("rarity", Codec.STRING.xmap(n -> Rarity.valueOf(n.toUpperCase(java.util.Locale.ROOT)), r -> r.name().toLowerCase(java.util.Locale.ROOT)));
    public static final DataComponentType<Boolean> FIRE_RESISTANT = make("damage_resistant", Codec.BOOL);
    public static final DataComponentType<Integer> ENCHANTABLE = make("enchantable", Codec.INT);
    public static final DataComponentType<TagKey<Item>> REPAIRABLE = make("repairable");
    public static final DataComponentType<Component> CUSTOM_NAME = make("custom_name");
    public static final DataComponentType<Component> ITEM_NAME = make("item_name");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = make("enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = make("stored_enchantments");
    public static final DataComponentType<FoodProperties> FOOD = make("food");
    public static final DataComponentType<Consumable> CONSUMABLE = make("consumable");
    public static final DataComponentType<UseEffects> USE_EFFECTS = make("use_effects");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = make("potion_contents");
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = make("written_book_content");
    public static final DataComponentType<MapId> MAP_ID = make("map_id", Codec.INT.xmap(MapId::new, MapId::id));
    public static final DataComponentType<MapDecorations> MAP_DECORATIONS = make("map_decorations");

    /**
     * Types made here have no codec, so isTransient() is true and codecOrThrow() throws, though
     * the host saves most of these components with a codec.
     */
    private static <T> DataComponentType<T> make(String name) {
        return DataComponentType.<T>builder().build().named("minecraft:" + name);
    }

    /**
     * No stream codec is set, so streamCodec() gives null, where each host component type has one.
     */
    private static <T> DataComponentType<T> make(String name, Codec<T> codec) {
        return DataComponentType.<T>builder().persistent(codec).build().named("minecraft:" + name);
    }
}

/*
 * Registers the mob drops, two meats, a food that applies Weightless for 240 ticks and four spawn
 * eggs in one item register. Every item passes through simple or egg, which register it through
 * McRegistration and add it to the Upfall items creative tab. The spawn eggs take the entity
 * holders as suppliers, so no entity type is resolved while this class loads.
 */
package net.eltarix.upfall.content.mobs;

import java.util.function.Supplier;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.ModEffects;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MobItems {
    private MobItems() {}

    /**
     * Items exist only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("upfall");

    // ---- Drops ----
    public static final DeferredItem<Item> DUSKWING_PLUME = simple("duskwing_plume", new Item.Properties());
    public static final DeferredItem<Item> CRAGMAW_FANG = simple("cragmaw_fang", new Item.Properties());
    public static final DeferredItem<Item> MIST_GEL = simple("mist_gel", new Item.Properties());
    public static final DeferredItem<Item> DOWN_TUFT = simple("down_tuft", new Item.Properties());

    // ---- Skygrazer meat ----
    public static final DeferredItem<Item> RAW_SKYGRAZER_MEAT = simple("raw_skygrazer_meat",
            new Item.Properties().food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.3f).build()));
    /**
     * Using vanilla's saturation rule of nutrition times modifier times 2, raw meat gives 1.8
     * saturation and cooked meat gives 12.8.
     */
    public static final DeferredItem<Item> COOKED_SKYGRAZER_MEAT = simple("cooked_skygrazer_meat",
            new Item.Properties().food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8f).build()));

    // ---- Utility food: grants a short Weightless effect when eaten ----
    public static final DeferredItem<Item> CLOUDBERRY_JELLY = simple("cloudberry_jelly",
            new Item.Properties().stacksTo(16).craftRemainder(Items.BOWL)
                    .food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6f).build(),
                            Consumable.builder()
                                    .onConsume(new ApplyStatusEffectsConsumeEffect(
                                            new MobEffectInstance(ModEffects.WEIGHTLESS, 240), 1.0f))
                                    .build()));

    // ---- Spawn eggs ----
    public static final DeferredItem<Item> DUSKWING_SPAWN_EGG = egg("duskwing", MobEntities.DUSKWING, 0x4E5A78, 0xE2B85A);
    /**
     * The two ints are the primary and secondary egg colours as RGB hex.
     */
    public static final DeferredItem<Item> CRAGMAW_SPAWN_EGG = egg("cragmaw", MobEntities.CRAGMAW, 0x7C7A9E, 0xE8B4C0);
    public static final DeferredItem<Item> MISTJELLY_SPAWN_EGG = egg("mistjelly", MobEntities.MISTJELLY, 0xE8B4C0, 0x9FD4C4);
    public static final DeferredItem<Item> SKYGRAZER_SPAWN_EGG = egg("skygrazer", MobEntities.SKYGRAZER, 0xF2EEF5, 0xE2B85A);

    /**
     * Registering and adding to the tab happen together, so every item is listed.
     */
    private static DeferredItem<Item> simple(String name, Item.Properties props) {
        DeferredItem<Item> item = McRegistration.simpleItem(ITEMS, name, props);
        ModCreativeTabs.add(item, UpfallTab.ITEMS);
        return item;
    }

    /**
     * The registry name gets a suffix, so "cragmaw" becomes "cragmaw_spawn_egg"; the type stays a
     * supplier until the egg is used.
     */
    private static DeferredItem<Item> egg(String name, Supplier<? extends EntityType<? extends Mob>> type,
                                          int primary, int secondary) {
        DeferredItem<Item> item = McRegistration.spawnEgg(ITEMS, name + "_spawn_egg", type, primary, secondary);
        ModCreativeTabs.add(item, UpfallTab.ITEMS);
        return item;
    }
}

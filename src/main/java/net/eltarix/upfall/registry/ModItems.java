/*
 * Declares the mod's items on a deferred item register, and records each one in a shared ordered
 * list and in the items creative tab as it is created. Every item field goes through one of three
 * helpers (simple, the register pair, spawnEgg), and each of them does the same three steps:
 * register through McRegistration, append to CREATIVE_ORDER, then add to UpfallTab.ITEMS. The gear
 * shorthands build on register by pairing a tier with fixed per-shape numbers and shared
 * fire-resistant properties. Static fields initialize in textual order, so ITEMS and
 * CREATIVE_ORDER must stay above the first item field, and the list order follows the order of the
 * field declarations.
 */
package net.eltarix.upfall.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.eltarix.upfall.compat.mc.McGear;
import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.item.SkywardKeyItem;
import net.eltarix.upfall.item.UpdraftCompassItem;
import net.eltarix.upfall.item.UpfallSmithingTemplates;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Every item the mod adds. Each one is also recorded in {@link #CREATIVE_ORDER} and added to the items creative tab. */
public final class ModItems {

    /**
     * Holds only static registrations and is never instantiated.
     */
    private ModItems() {}

    /**
     * Deferred item register in the "upfall" namespace. Entries exist only once this register has
     * been attached to the mod event bus, so calling get() on the DeferredItem fields before then
     * fails.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("upfall");

    /** The items in the order they were registered. */
    public static final List<DeferredItem<? extends Item>> CREATIVE_ORDER = new ArrayList<>();

    // --- Materials -----------------------------------------------------------
    public static final DeferredItem<Item> RAW_NIMBUSITE = simple("raw_nimbusite",
            new Item.Properties().fireResistant());
    public static final DeferredItem<Item> NIMBUSITE_INGOT = simple("nimbusite_ingot",
            new Item.Properties().fireResistant());
    /**
     * Levitite materials add UNCOMMON rarity on top of fire resistance, matching the rarity of the
     * Levitite gear set below.
     */
    public static final DeferredItem<Item> LEVITITE_SHARD = simple("levitite_shard",
            new Item.Properties().fireResistant().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<Item> LEVITITE_INGOT = simple("levitite_ingot",
            new Item.Properties().fireResistant().rarity(Rarity.UNCOMMON));

    // --- Smithing upgrade templates ------------------------------------------
    public static final DeferredItem<SmithingTemplateItem> NIMBUSITE_UPGRADE_SMITHING_TEMPLATE =
            register("nimbusite_upgrade_smithing_template", UpfallSmithingTemplates.factory("nimbusite_upgrade"));
    /**
     * Uses the two-argument register, so the template gets default properties and a factory keyed
     * by the upgrade name "levitite_upgrade".
     */
    public static final DeferredItem<SmithingTemplateItem> LEVITITE_UPGRADE_SMITHING_TEMPLATE =
            register("levitite_upgrade_smithing_template", UpfallSmithingTemplates.factory("levitite_upgrade"));

    // --- Nimbusite gear (first-tier full set) ----------------------------------------------
    public static final DeferredItem<Item> NIMBUSITE_SWORD =
            sword("nimbusite_sword", ModTiers.NIMBUSITE, Rarity.COMMON);
    /**
     * The tool shapes differ only in the fixed numbers inside their shorthands; switching between
     * the sets changes just the tier and the rarity.
     */
    public static final DeferredItem<Item> NIMBUSITE_PICKAXE =
            pickaxe("nimbusite_pickaxe", ModTiers.NIMBUSITE, Rarity.COMMON);
    public static final DeferredItem<Item> NIMBUSITE_AXE =
            axe("nimbusite_axe", ModTiers.NIMBUSITE, Rarity.COMMON);
    public static final DeferredItem<Item> NIMBUSITE_SHOVEL =
            shovel("nimbusite_shovel", ModTiers.NIMBUSITE, Rarity.COMMON);
    public static final DeferredItem<Item> NIMBUSITE_HOE =
            hoe("nimbusite_hoe", ModTiers.NIMBUSITE, Rarity.COMMON);
    /**
     * Armor durability comes from the per-set factor in ModGearStats, not from the tool tier.
     */
    public static final DeferredItem<Item> NIMBUSITE_HELMET =
            armor("nimbusite_helmet", ModArmorMaterials.NIMBUSITE, McGear.Piece.HELMET, ModGearStats.NIMBUSITE_DURABILITY_FACTOR, Rarity.COMMON);
    public static final DeferredItem<Item> NIMBUSITE_CHESTPLATE =
            armor("nimbusite_chestplate", ModArmorMaterials.NIMBUSITE, McGear.Piece.CHESTPLATE, ModGearStats.NIMBUSITE_DURABILITY_FACTOR, Rarity.COMMON);
    public static final DeferredItem<Item> NIMBUSITE_LEGGINGS =
            armor("nimbusite_leggings", ModArmorMaterials.NIMBUSITE, McGear.Piece.LEGGINGS, ModGearStats.NIMBUSITE_DURABILITY_FACTOR, Rarity.COMMON);
    public static final DeferredItem<Item> NIMBUSITE_BOOTS =
            armor("nimbusite_boots", ModArmorMaterials.NIMBUSITE, McGear.Piece.BOOTS, ModGearStats.NIMBUSITE_DURABILITY_FACTOR, Rarity.COMMON);

    // --- Levitite gear (second-tier full set) ----------------------------------------------
    public static final DeferredItem<Item> LEVITITE_SWORD =
            sword("levitite_sword", ModTiers.LEVITITE, Rarity.UNCOMMON);
    public static final DeferredItem<Item> LEVITITE_PICKAXE =
            pickaxe("levitite_pickaxe", ModTiers.LEVITITE, Rarity.UNCOMMON);
    public static final DeferredItem<Item> LEVITITE_AXE =
            axe("levitite_axe", ModTiers.LEVITITE, Rarity.UNCOMMON);
    public static final DeferredItem<Item> LEVITITE_SHOVEL =
            shovel("levitite_shovel", ModTiers.LEVITITE, Rarity.UNCOMMON);
    public static final DeferredItem<Item> LEVITITE_HOE =
            hoe("levitite_hoe", ModTiers.LEVITITE, Rarity.UNCOMMON);
    public static final DeferredItem<Item> LEVITITE_HELMET =
            armor("levitite_helmet", ModArmorMaterials.LEVITITE, McGear.Piece.HELMET, ModGearStats.LEVITITE_DURABILITY_FACTOR, Rarity.UNCOMMON);
    public static final DeferredItem<Item> LEVITITE_CHESTPLATE =
            armor("levitite_chestplate", ModArmorMaterials.LEVITITE, McGear.Piece.CHESTPLATE, ModGearStats.LEVITITE_DURABILITY_FACTOR, Rarity.UNCOMMON);
    public static final DeferredItem<Item> LEVITITE_LEGGINGS =
            armor("levitite_leggings", ModArmorMaterials.LEVITITE, McGear.Piece.LEGGINGS, ModGearStats.LEVITITE_DURABILITY_FACTOR, Rarity.UNCOMMON);
    public static final DeferredItem<Item> LEVITITE_BOOTS =
            armor("levitite_boots", ModArmorMaterials.LEVITITE, McGear.Piece.BOOTS, ModGearStats.LEVITITE_DURABILITY_FACTOR, Rarity.UNCOMMON);

    // --- Food ----------------------------------------------------------------
    /** Has a 35% chance to grant Weightless for 160 ticks when eaten. */
    public static final DeferredItem<Item> GILDFRUIT = simple("gildfruit",
            new Item.Properties().food(
                    new FoodProperties.Builder().nutrition(4).saturationModifier(0.6f).build(),
                    Consumables.defaultFood()
                            .onConsume(new ApplyStatusEffectsConsumeEffect(
                                    new MobEffectInstance(ModEffects.WEIGHTLESS, 160), 0.35f))
                            .build()));
    /**
     * Overrides only the eat time, to 0.8 seconds; otherwise it keeps the default food consumable
     * and has no effect on consume.
     */
    public static final DeferredItem<Item> CLOUDBERRY =
            simple("cloudberry", new Item.Properties().food(
                    new FoodProperties.Builder().nutrition(2).saturationModifier(0.3f).build(),
                    Consumables.defaultFood().consumeSeconds(0.8f).build()));
    /**
     * Uses the single-argument food(...), so it gets the default food consumable and no consume
     * effect.
     */
    public static final DeferredItem<Item> CLOUDBERRY_TART = simple("cloudberry_tart",
            new Item.Properties().food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.7f).build()));

    // --- Special items -------------------------------------------------------
    public static final DeferredItem<SkywardKeyItem> SKYWARD_KEY =
            register("skyward_key", SkywardKeyItem::new,
                    new Item.Properties().stacksTo(16).rarity(Rarity.EPIC).fireResistant());
    /**
     * Stacks to 1, unlike the key, which stacks to 16.
     */
    public static final DeferredItem<UpdraftCompassItem> UPDRAFT_COMPASS =
            register("updraft_compass", UpdraftCompassItem::new,
                    new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));

    /** Bucket holding {@code ModFluids.SKYWATER}; leaves an empty bucket behind when used in crafting. */
    public static final DeferredItem<BucketItem> SKYWATER_BUCKET =
            register("skywater_bucket", props -> new BucketItem(ModFluids.SKYWATER.get(), props),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1));

    // --- Entities (spawn eggs) -----------------------------------------------
    public static final DeferredItem<Item> SKYRAY_SPAWN_EGG = spawnEgg("skyray_spawn_egg", ModEntities.SKYRAY, 0xA9C8E8, 0xE2B85A);

    // --- Helpers --------------------------------------------------------------

    private static DeferredItem<Item> simple(String name, Item.Properties props) {
        // Registers with the given properties as they are, with no factory, so the result is a
        // plain Item.
        DeferredItem<Item> item = McRegistration.simpleItem(ITEMS, name, props);
        // Appending here, in field order, is what defines the creative ordering; an item created
        // without this helper would be missing from CREATIVE_ORDER.
        CREATIVE_ORDER.add(item);
        ModCreativeTabs.add(item, UpfallTab.ITEMS);
        return item;
    }

    /**
     * Convenience overload that starts from fresh default properties.
     */
    private static <I extends Item> DeferredItem<I> register(String name, Function<Item.Properties, I> factory) {
        return register(name, factory, new Item.Properties());
    }

    /**
     * Generic path for items with a custom class: the factory receives the properties and builds
     * the item when the register runs.
     */
    private static <I extends Item> DeferredItem<I> register(String name, Function<Item.Properties, I> factory, Item.Properties props) {
        DeferredItem<I> item = McRegistration.item(ITEMS, name, factory, props);
        CREATIVE_ORDER.add(item);
        ModCreativeTabs.add(item, UpfallTab.ITEMS);
        return item;
    }

    /**
     * The entity type is passed as a supplier because entity types are themselves deferred and not
     * yet built when this field initializes; the two ints are packed RGB colours for the egg.
     */
    private static DeferredItem<Item> spawnEgg(String name, Supplier<? extends EntityType<? extends Mob>> type,
                                               int background, int highlight) {
        DeferredItem<Item> item = McRegistration.spawnEgg(ITEMS, name, type, background, highlight);
        CREATIVE_ORDER.add(item);
        ModCreativeTabs.add(item, UpfallTab.ITEMS);
        return item;
    }

    // --- Gear shorthands (materials + tiers live in ModArmorMaterials / ModTiers; geometry in McGear) ------------

    /** Shared properties for every gear piece: fire resistant, with the given rarity. */
    private static Item.Properties gear(Rarity rarity) {
        // A new Properties object on every call, so no two gear items share a mutable builder.
        return new Item.Properties().fireResistant().rarity(rarity);
    }

    private static DeferredItem<Item> sword(String name, ToolMaterial tier, Rarity rarity) {
        // Swords pass the fixed numbers 3 and -2.4f to McGear.sword alongside the tier.
        return register(name, p -> McGear.sword(tier, 3, -2.4f, p), gear(rarity));
    }

    private static DeferredItem<Item> pickaxe(String name, ToolMaterial tier, Rarity rarity) {
        return register(name, p -> McGear.pickaxe(tier, 1.0f, -2.8f, p), gear(rarity));
    }

    private static DeferredItem<Item> axe(String name, ToolMaterial tier, Rarity rarity) {
        // Axes get the largest first number (5.0f) and share -3.0f with the shovel.
        return register(name, p -> McGear.axe(tier, 5.0f, -3.0f, p), gear(rarity));
    }

    private static DeferredItem<Item> shovel(String name, ToolMaterial tier, Rarity rarity) {
        return register(name, p -> McGear.shovel(tier, 1.5f, -3.0f, p), gear(rarity));
    }

    /**
     * The bonus is read here, at class initialization, and captured by the lambda, so later
     * registration uses this fixed value. For example, a tier bonus of 3.0 is passed to McGear.hoe
     * as -3.0.
     */
    private static DeferredItem<Item> hoe(String name, ToolMaterial tier, Rarity rarity) {
        // Cancels the tier's attack bonus for the hoe.
        float bonus = McGear.attackBonus(tier);
        return register(name, p -> McGear.hoe(tier, -bonus, 0.0f, p), gear(rarity));
    }

    private static DeferredItem<Item> armor(String name, ArmorMaterial material,
                                            McGear.Piece piece, int durabilityFactor, Rarity rarity) {
        // Armor takes a material, piece and durability factor instead of a ToolMaterial tier, but
        // shares the same gear properties.
        return register(name, p -> McGear.armor(material, piece, durabilityFactor, p), gear(rarity));
    }
}

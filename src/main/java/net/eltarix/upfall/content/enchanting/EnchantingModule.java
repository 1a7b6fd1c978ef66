/*
 * Declares the keys for four custom enchantments and the Jumpstart item tag, hooks the runtime
 * effects into the game, and supplies their generated data. register attaches the entity tick and
 * jump handlers of EnchantingEffects, which read enchantment levels through the keys declared
 * here. data() returns callbacks that data generation invokes to write translations, the Jumpstart
 * item tag, the enchantment definitions and the enchantment tags. Because the same keys name both
 * the generated definitions and the runtime level lookups, renaming one changes both sides at
 * once.
 */
package net.eltarix.upfall.content.enchanting;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McIds;
import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Mist-warped enchanting: four custom enchantments, effects in
 * {@link EnchantingEffects}.
 *
 * <ul>
 *   <li><b>Skywalker</b> (boots, I-III) &mdash; eases the Mist drift drag and
 *       speeds the wearer up while standing in Mist.</li>
 *   <li><b>Uplifted</b> (chestplate, I-III).</li>
 *   <li><b>Cloudsight</b> (helmet, I) &mdash; removes the Mist drift drag.</li>
 *   <li><b>Jumpstart</b> (tagged boots, I-III) &mdash; jump strength plus a
 *       horizontal boost on each jump.</li>
 * </ul>
 */
public class EnchantingModule implements UpfallModule {

    /**
     * Keys in the enchantment registry, shared by the definitions built in data() and by
     * EnchantingEffects.level, which returns 0 when a key has no registered enchantment.
     */
    public static final ResourceKey<Enchantment> SKYWALKER = key("skywalker");
    public static final ResourceKey<Enchantment> UPLIFTED = key("uplifted");
    public static final ResourceKey<Enchantment> CLOUDSIGHT = key("cloudsight");
    public static final ResourceKey<Enchantment> JUMPSTART = key("jumpstart");

    /** Tag gating which items can take Jumpstart. */
    public static final TagKey<Item> JUMPSTART_ENCHANTABLE =
            TagKey.create(Registries.ITEM, Upfall.id("enchantable/jumpstart"));

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Upfall.id(name));
    }

    /**
     * The handlers go on NeoForge.EVENT_BUS rather than on the mod bus passed in, because entity
     * ticks and jumps are game events; the parameter type of each method reference decides which
     * event it receives.
     */
    @Override
    public void register(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.addListener(EnchantingEffects::onEntityTick);
        NeoForge.EVENT_BUS.addListener(EnchantingEffects::onJump);
    }

    @Override
    public DataContribution data() {
        return new DataContribution() {
            @Override
            public void lang(ModLanguageProvider lang) {
                // Display names for the four enchantments, one per key declared above.
                lang.add("enchantment.upfall.skywalker", "Skywalker");
                lang.add("enchantment.upfall.uplifted", "Uplifted");
                lang.add("enchantment.upfall.cloudsight", "Cloudsight");
                lang.add("enchantment.upfall.jumpstart", "Jumpstart");
            }

            @Override
            public void itemTags(ModTagProviders.Items tags) {
                // Only Levitite boots are added here, and Jumpstart's definition takes its
                // supported items from this tag, so this list decides what Jumpstart can be
                // applied to.
                tags.tag(JUMPSTART_ENCHANTABLE)
                        .add(ModItems.LEVITITE_BOOTS.get());
            }

            @Override
            public void enchantments(BootstrapContext<Enchantment> context) {
                HolderGetter<Item> items = context.lookup(Registries.ITEM);
                HolderSet<Item> boots = items.getOrThrow(ItemTags.FOOT_ARMOR_ENCHANTABLE);

                // Skywalker carries no effect component; its drag and speed behaviour comes
                // entirely from EnchantingEffects reading this key.
                context.register(SKYWALKER, Enchantment.enchantment(
                                        Enchantment.definition(boots, 5, 3,
                                                Enchantment.dynamicCost(8, 9),
                                                Enchantment.dynamicCost(28, 9),
                                                4, EquipmentSlotGroup.FEET))
                                .build(McIds.id(SKYWALKER)));

                context.register(UPLIFTED, Enchantment.enchantment(
                                        Enchantment.definition(items.getOrThrow(ItemTags.CHEST_ARMOR_ENCHANTABLE),
                                                5, 3,
                                                Enchantment.dynamicCost(8, 9),
                                                Enchantment.dynamicCost(28, 9),
                                                4, EquipmentSlotGroup.CHEST))
                                .build(McIds.id(UPLIFTED)));

                // Cloudsight has a single level, so its costs are constant (15 to 45) and its
                // weight of 3 makes it less common than the weight-5 boots and chest enchantments.
                context.register(CLOUDSIGHT, Enchantment.enchantment(
                                        Enchantment.definition(items.getOrThrow(ItemTags.HEAD_ARMOR_ENCHANTABLE),
                                                3, 1,
                                                Enchantment.constantCost(15),
                                                Enchantment.constantCost(45),
                                                4, EquipmentSlotGroup.HEAD))
                                .build(McIds.id(CLOUDSIGHT)));

                // Jumpstart is the rarest at weight 2 and the dearest to combine at anvil cost 6;
                // perLevel(0.06) adds 0.06 jump strength per level, so level III adds 0.18, on top
                // of the horizontal boost applied in EnchantingEffects.onJump.
                context.register(JUMPSTART, Enchantment.enchantment(
                                        Enchantment.definition(items.getOrThrow(JUMPSTART_ENCHANTABLE),
                                                2, 3,
                                                Enchantment.dynamicCost(12, 12),
                                                Enchantment.dynamicCost(42, 12),
                                                6, EquipmentSlotGroup.FEET))
                                .withEffect(EnchantmentEffectComponents.ATTRIBUTES,
                                        new EnchantmentAttributeEffect(Upfall.id("enchantment.jumpstart"),
                                                Attributes.JUMP_STRENGTH, LevelBasedValue.perLevel(0.06F),
                                                AttributeModifier.Operation.ADD_VALUE))
                                .build(McIds.id(JUMPSTART)));
            }

            @Override
            public void addProviders(DataGenContext ctx) {
                // Listing all four in these vanilla tags makes them show up in enchanting tables,
                // villager trades and random loot, and marks them as non-treasure.
                ctx.tags(Registries.ENCHANTMENT, "Upfall Enchantment Tags", tags -> {
                    for (TagKey<Enchantment> tag : List.of(EnchantmentTags.IN_ENCHANTING_TABLE,
                            EnchantmentTags.NON_TREASURE, EnchantmentTags.TRADEABLE,
                            EnchantmentTags.ON_RANDOM_LOOT)) {
                        tags.tag(tag).add(SKYWALKER, UPLIFTED, CLOUDSIGHT, JUMPSTART);
                    }
                });
            }
        };
    }
}

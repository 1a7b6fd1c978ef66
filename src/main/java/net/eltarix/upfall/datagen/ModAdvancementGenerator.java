/*
 * Builds the advancement tree as data: generate creates each advancement with Advancement.Builder,
 * saves it through the given consumer and hands the returned holder on as the parent of the next
 * one, so the tree's shape comes from the order of these calls. A root opens the tree, then a
 * chain through key, portal, entry and updraft follows, and it branches into exploration,
 * enchanting and two armor lines. The helpers simple, biome and fullSet share one display pattern
 * (toast shown, chat announced, not hidden) and one id scheme, "upfall/<name>". title and
 * description turn the same name into translation keys. Biomes, structures, enchantments and items
 * are resolved through lookups on the registry provider.
 */
package net.eltarix.upfall.datagen;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.advancement.PortalLitTrigger;
import net.eltarix.upfall.content.enchanting.EnchantingModule;
import net.eltarix.upfall.content.grotto.GrottoBlocks;
import net.eltarix.upfall.content.grotto.GrottoStructures;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModEffects;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.ChangeDimensionTrigger;
import net.minecraft.advancements.criterion.DataComponentMatchers;
import net.minecraft.advancements.criterion.EffectsChangedTrigger;
import net.minecraft.advancements.criterion.EnchantedItemTrigger;
import net.minecraft.advancements.criterion.EnchantmentPredicate;
import net.minecraft.advancements.criterion.EnterBlockTrigger;
import net.minecraft.advancements.criterion.EntityEquipmentPredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.advancements.criterion.ItemPredicate;
import net.minecraft.advancements.criterion.LocationPredicate;
import net.minecraft.advancements.criterion.MinMaxBounds;
import net.minecraft.advancements.criterion.MobEffectsPredicate;
import net.minecraft.advancements.criterion.PlayerTrigger;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.predicates.DataComponentPredicates;
import net.minecraft.core.component.predicates.EnchantmentsPredicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Generates the UPFALL advancement tree.
 */
public class ModAdvancementGenerator implements AdvancementSubProvider {

    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver) {
        // Fetched once and reused for both biome advancements; getOrThrow on it throws if a biome
        // key is missing from the registry.
        HolderLookup.RegistryLookup<Biome> biomes = registries.lookupOrThrow(Registries.BIOME);

        // The root passes a background texture and three false flags: no toast, no chat
        // announcement and not hidden. With Strategy.OR, holding either item unlocks it; the
        // default would require both criteria. Every other advancement descends from this holder.
        AdvancementHolder root = Advancement.Builder.advancement()
                .display(ModBlocks.SKYGRASS_BLOCK.get(), title("root"), description("root"), rootBackground(),
                        AdvancementType.TASK, false, false, false)
                .addCriterion("has_halo_frame", InventoryChangeTrigger.TriggerInstance.hasItems(ModBlocks.HALO_FRAME.get()))
                .addCriterion("has_skyward_key", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.SKYWARD_KEY.get()))
                .requirements(AdvancementRequirements.Strategy.OR)
                .save(saver, Upfall.id("upfall/root").toString());

        // Its criterion is the same as one of the root's two criteria, so picking up the key
        // unlocks the root and this node together.
        AdvancementHolder key = simple(saver, root, "skyward_key", ModItems.SKYWARD_KEY.get(),
                AdvancementType.TASK, "has_key",
                InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.SKYWARD_KEY.get()));

        // Uses the GOAL frame, and its criterion comes from the mod's own portal trigger. The
        // background stays null because only the root draws a tab background.
        AdvancementHolder portal = Advancement.Builder.advancement()
                .parent(key)
                .display(ModBlocks.HALO_FRAME.get(), title("light_portal"), description("light_portal"),
                        null, AdvancementType.GOAL, true, true, false)
                .addCriterion("lit", PortalLitTrigger.Instance.lit())
                .save(saver, Upfall.id("upfall/light_portal").toString());

        // Fires on arriving in the mod's dimension. Its holder is the parent of the updraft,
        // exploration, grotto, enchanting and nimbusite branches.
        AdvancementHolder enter = Advancement.Builder.advancement()
                .parent(portal)
                .display(ModBlocks.DENSE_CLOUD.get(), title("enter"), description("enter"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("entered", ChangeDimensionTrigger.TriggerInstance.changedDimensionTo(ModDimensions.UPFALL))
                .save(saver, Upfall.id("upfall/enter").toString());

        // The criterion watches the mist block the player enters, while the icon shows the vent
        // block.
        AdvancementHolder updraft = Advancement.Builder.advancement()
                .parent(enter)
                .display(ModBlocks.UPDRAFT_VENT.get(), title("updraft"), description("updraft"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("updraft", EnterBlockTrigger.TriggerInstance.entersBlock(ModBlocks.UPDRAFT_MIST.get()))
                .save(saver, Upfall.id("upfall/updraft").toString());

        // This is a leaf, so the returned holder is discarded.
        simple(saver, updraft, "updraft_compass", ModItems.UPDRAFT_COMPASS.get(),
                AdvancementType.TASK, "has_compass",
                InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.UPDRAFT_COMPASS.get()));

        // Exploration
        AdvancementHolder roots = biome(saver, enter, "hanging_roots",
                ModBlocks.GILDROOT.sapling().get(), biomes.getOrThrow(ModBiomes.HANGING_ROOTS));
        // Child of the hanging roots biome node. It unlocks when the player's effects change and
        // include the weightless effect, with no amplifier or duration bounds.
        Advancement.Builder.advancement()
                .parent(roots)
                .display(ModItems.GILDFRUIT.get(), title("weightless"), description("weightless"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("weightless", EffectsChangedTrigger.TriggerInstance.hasEffects(
                        MobEffectsPredicate.Builder.effects().and(ModEffects.WEIGHTLESS)))
                .save(saver, Upfall.id("upfall/weightless").toString());

        // A location check that passes while the player stands inside the crystal grotto
        // structure. The structure lookup is done inline because only this node needs it.
        Advancement.Builder.advancement()
                .parent(enter)
                .display(GrottoBlocks.AZURE.cluster().get(), title("crystal_grotto"), description("crystal_grotto"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("visited", PlayerTrigger.TriggerInstance.located(
                        LocationPredicate.Builder.inStructure(registries.lookupOrThrow(Registries.STRUCTURE)
                                .getOrThrow(GrottoStructures.CRYSTAL_GROTTO))))
                .save(saver, Upfall.id("upfall/crystal_grotto").toString());

        HolderLookup.RegistryLookup<Enchantment> enchantments = registries.lookupOrThrow(Registries.ENCHANTMENT);
        // A one-element list whose predicate holds a set of four enchantments with level bounds
        // ANY, so an item carrying any one of them at any level should match.
        List<EnchantmentPredicate> sky = List.of(new EnchantmentPredicate(HolderSet.direct(
                enchantments.getOrThrow(EnchantingModule.SKYWALKER),
                enchantments.getOrThrow(EnchantingModule.UPLIFTED),
                enchantments.getOrThrow(EnchantingModule.CLOUDSIGHT),
                enchantments.getOrThrow(EnchantingModule.JUMPSTART)), MinMaxBounds.Ints.ANY));
        // The two criteria differ only in the component checked: ENCHANTMENTS for a tool or armor
        // piece, STORED_ENCHANTMENTS for a book enchanted at the table. OR lets either one unlock
        // the node.
        Advancement.Builder.advancement()
                .parent(enter)
                .display(Items.ENCHANTED_BOOK, title("sky_enchantment"), description("sky_enchantment"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("enchanted_item", enchanted(withEnchantments(ItemPredicate.Builder.item(), sky, false)))
                .addCriterion("enchanted_book", enchanted(withEnchantments(ItemPredicate.Builder.item(), sky, true)))
                .requirements(AdvancementRequirements.Strategy.OR)
                .save(saver, Upfall.id("upfall/sky_enchantment").toString());

        // Nimbusite line
        AdvancementHolder nimbusite = simple(saver, enter, "mine_nimbusite", ModItems.RAW_NIMBUSITE.get(),
                AdvancementType.TASK, "has_raw_nimbusite",
                InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.RAW_NIMBUSITE.get()));
        // Chains below the raw nimbusite node, which makes the template the parent of both the
        // armor goal and the whole levitite line.
        AdvancementHolder template = simple(saver, nimbusite, "nimbusite_template",
                ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(), AdvancementType.TASK, "has_template",
                InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get()));
        // The slot items go in head, chest, legs, feet order. The chestplate doubles as the icon.
        fullSet(registries, saver, template, "nimbusite_armor", ModItems.NIMBUSITE_CHESTPLATE.get(), AdvancementType.GOAL,
                ModItems.NIMBUSITE_HELMET.get(), ModItems.NIMBUSITE_CHESTPLATE.get(),
                ModItems.NIMBUSITE_LEGGINGS.get(), ModItems.NIMBUSITE_BOOTS.get());

        // Levitite line
        AdvancementHolder gilded = biome(saver, template, "gilded_ridge",
                ModBlocks.GILDED_DUSKSLATE.get(), biomes.getOrThrow(ModBiomes.GILDED_RIDGE));
        // Hangs under the gilded ridge node, which itself hangs under the nimbusite template, so
        // levitite comes after the nimbusite line rather than straight after entry.
        AdvancementHolder levitite = simple(saver, gilded, "mine_levitite", ModItems.LEVITITE_SHARD.get(),
                AdvancementType.TASK, "has_shard",
                InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.LEVITITE_SHARD.get()));
        // Marked GOAL, one step above the TASK nimbusite template.
        AdvancementHolder levititeTemplate = simple(saver, levitite, "levitite_template",
                ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(), AdvancementType.GOAL, "has_template",
                InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get()));
        // The CHALLENGE frame sets the last armor set apart from the GOAL nimbusite set.
        fullSet(registries, saver, levititeTemplate, "levitite_armor", ModItems.LEVITITE_CHESTPLATE.get(), AdvancementType.CHALLENGE,
                ModItems.LEVITITE_HELMET.get(), ModItems.LEVITITE_CHESTPLATE.get(),
                ModItems.LEVITITE_LEGGINGS.get(), ModItems.LEVITITE_BOOTS.get());
    }

    /**
     * Texture id for the root's tab background; no other advancement passes one.
     */
    private static Identifier rootBackground() {
        return Upfall.id("block/pearlstone");
    }

    /**
     * Builds an item predicate that matches exactly this item, resolved through the item registry
     * lookup.
     */
    private static ItemPredicate.Builder itemOf(HolderLookup.Provider registries, Item item) {
        return ItemPredicate.Builder.item().of(registries.lookupOrThrow(Registries.ITEM), item);
    }

    /**
     * Mutates and returns the builder it is given. The partial match checks only the chosen
     * enchantment component and ignores any other components on the item.
     */
    private static ItemPredicate.Builder withEnchantments(ItemPredicate.Builder item,
            List<EnchantmentPredicate> enchantments, boolean stored) {
        DataComponentMatchers.Builder components = DataComponentMatchers.Builder.components();
        if (stored) {
            components.partial(DataComponentPredicates.STORED_ENCHANTMENTS,
                    EnchantmentsPredicate.storedEnchantments(enchantments));
        } else {
            components.partial(DataComponentPredicates.ENCHANTMENTS,
                    EnchantmentsPredicate.enchantments(enchantments));
        }
        return item.withComponents(components.build());
    }

    /**
     * An empty player predicate and ANY level bounds mean only the item predicate limits which
     * enchanting events count.
     */
    private static Criterion<EnchantedItemTrigger.TriggerInstance> enchanted(ItemPredicate.Builder item) {
        return CriteriaTriggers.ENCHANTED_ITEM.createCriterion(new EnchantedItemTrigger.TriggerInstance(
                Optional.empty(), Optional.of(item.build()), MinMaxBounds.Ints.ANY));
    }

    /**
     * For example, "root" becomes "advancements.upfall.root.title".
     */
    private static Component title(String name) {
        return Component.translatable("advancements.upfall." + name + ".title");
    }

    /**
     * Same scheme as title, with a ".description" suffix, so one name gives both keys.
     */
    private static Component description(String name) {
        return Component.translatable("advancements.upfall." + name + ".description");
    }

    /**
     * Single-criterion advancement whose id, title and description all derive from name. The
     * criterion key is passed separately because it is stored under that label.
     */
    private static AdvancementHolder simple(Consumer<AdvancementHolder> saver, AdvancementHolder parent, String name,
            ItemLike icon, AdvancementType type, String criterion, Criterion<?> trigger) {
        return Advancement.Builder.advancement()
                .parent(parent)
                .display(icon, title(name), description(name), null, type, true, true, false)
                .addCriterion(criterion, trigger)
                .save(saver, Upfall.id("upfall/" + name).toString());
    }

    /**
     * The criterion is always labeled "in_biome" and passes while the player's location lies in
     * the given biome.
     */
    private static AdvancementHolder biome(Consumer<AdvancementHolder> saver, AdvancementHolder parent, String name,
            ItemLike icon, Holder<Biome> biome) {
        return Advancement.Builder.advancement()
                .parent(parent)
                .display(icon, title(name), description(name), null, AdvancementType.TASK, true, true, false)
                .addCriterion("in_biome", PlayerTrigger.TriggerInstance.located(LocationPredicate.Builder.inBiome(biome)))
                .save(saver, Upfall.id("upfall/" + name).toString());
    }

    /**
     * All four slot checks sit in one entity predicate, so the location criterion passes only
     * while every piece is worn at the same time.
     */
    private static AdvancementHolder fullSet(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver,
            AdvancementHolder parent, String name, ItemLike icon, AdvancementType type,
            Item head, Item chest, Item legs, Item feet) {
        EntityPredicate.Builder wearer = EntityPredicate.Builder.entity()
                .equipment(EntityEquipmentPredicate.Builder.equipment()
                        .head(itemOf(registries, head))
                        .chest(itemOf(registries, chest))
                        .legs(itemOf(registries, legs))
                        .feet(itemOf(registries, feet)));
        return Advancement.Builder.advancement()
                .parent(parent)
                .display(icon, title(name), description(name), null, type, true, true, false)
                .addCriterion("full_set", PlayerTrigger.TriggerInstance.located(wearer))
                .save(saver, Upfall.id("upfall/" + name).toString());
    }
}

// Plain stand-in for the host's net.minecraft.data.loot.BlockLootSubProvider.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.advancements.criterion.DataComponentMatchers;
import net.minecraft.advancements.criterion.EnchantmentPredicate;
import net.minecraft.advancements.criterion.ItemPredicate;
import net.minecraft.advancements.criterion.MinMaxBounds;
import net.minecraft.advancements.criterion.StatePropertiesPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.predicates.DataComponentPredicates;
import net.minecraft.core.component.predicates.EnchantmentsPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.ApplyExplosionDecay;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/** Block loot tables, one per block, at "<ns>:blocks/<block>". */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    protected final HolderLookup.Provider registries;
    private final Map<Block, LootTable.Builder> map = new LinkedHashMap<>();

    /**
     * Takes no set of enabled features, unlike the game's constructor, so no block is ever left
     * out for a disabled feature.
     */
    protected BlockLootSubProvider(Set<Item> explosionResistant, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.registries = registries;
    }

    protected abstract void generate();

    /** The blocks whose tables this provider must make; by default the ones it added. */
    protected Iterable<Block> getKnownBlocks() {
        // By default this names only blocks that were added, so the missing-table check in
        // generate never fires unless a subclass overrides this; the game's default is every
        // registered block.
        return map.keySet();
    }

    public static ResourceKey<LootTable> lootTableKey(Block block) {
        // Built from the block's registry id with a blocks/ prefix, where the game asks the block
        // for its own loot table key, which a block may change or lack.
        return ResourceKey.create(Registries.LOOT_TABLE, DataPaths.prefixed(BuiltInRegistries.BLOCK.getKey(block), "blocks/"));
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        map.clear();
        generate();
        // Each known block is sent with no feature check, no skipping of blocks that have no loot
        // table, and no error for tables added to blocks not listed, all of which the game's
        // version does.
        for (Block block : getKnownBlocks()) {
            LootTable.Builder table = map.get(block);
            if (table == null) {
                throw new IllegalStateException("Missing loottable '" + lootTableKey(block).identifier() + "'");
            }
            output.accept(lootTableKey(block), table);
        }
    }

    public void add(Block block, LootTable.Builder table) {
        map.put(block, table);
    }

    public void add(Block block, Function<Block, LootTable.Builder> factory) {
        add(block, factory.apply(block));
    }

    public void dropSelf(Block block) {
        dropOther(block, block);
    }

    public void dropOther(Block block, ItemLike drop) {
        add(block, createSingleItemTable(drop));
    }

    /** One of the item, if the block survives the explosion that broke it. */
    public LootTable.Builder createSingleItemTable(ItemLike item) {
        // The survives-explosion condition is added even for items in the explosion-resistant set;
        // the game routes this through applyExplosionCondition, which leaves it off for them.
        return LootTable.lootTable().withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(item))
                .when(ExplosionCondition.survivesExplosion()));
    }

    protected static final float[] NORMAL_LEAVES_SAPLING_CHANCES = {0.05F, 0.0625F, 0.083333336F, 0.1F};
    private static final float[] NORMAL_LEAVES_STICK_CHANCES = {0.02F, 0.022222223F, 0.025F, 0.033333335F, 0.1F};

    /** The tool carries Silk Touch. */
    protected LootItemCondition.Builder hasSilkTouch() {
        HolderLookup.RegistryLookup<Enchantment> enchantments = registries.lookupOrThrow(Registries.ENCHANTMENT);
        return MatchTool.toolMatches(ItemPredicate.Builder.item().withComponents(DataComponentMatchers.Builder.components()
                .partial(DataComponentPredicates.ENCHANTMENTS, EnchantmentsPredicate.enchantments(List.of(new EnchantmentPredicate(
                        HolderSet.direct(enchantments.getOrThrow(Enchantments.SILK_TOUCH)), MinMaxBounds.Ints.atLeast(1)))))
                .build()));
    }

    protected LootItemCondition.Builder doesNotHaveSilkTouch() {
        return hasSilkTouch().invert();
    }

    /** The tool is shears. */
    protected LootItemCondition.Builder hasShears() {
        return MatchTool.toolMatches(ItemPredicate.Builder.item().of(registries.lookupOrThrow(Registries.ITEM), Items.SHEARS));
    }

    protected LootItemCondition.Builder hasShearsOrSilkTouch() {
        return hasShears().or(hasSilkTouch());
    }

    protected LootItemCondition.Builder doesNotHaveShearsOrSilkTouch() {
        return hasShearsOrSilkTouch().invert();
    }

    /** The entry's stacks shrink with the explosion that broke the block (unless the item resists explosions). */
    protected LootPoolSingletonContainer.Builder<?> applyExplosionDecay(ItemLike item, LootPoolSingletonContainer.Builder<?> builder) {
        return explosionResistant.contains(item.asItem()) ? builder : builder.apply(ApplyExplosionDecay.explosionDecay());
    }

    /** The entry drops only if the block survives the explosion that broke it (unless the item resists explosions). */
    protected LootPoolSingletonContainer.Builder<?> applyExplosionCondition(ItemLike item, LootPoolSingletonContainer.Builder<?> builder) {
        return explosionResistant.contains(item.asItem()) ? builder : builder.when(ExplosionCondition.survivesExplosion());
    }

    protected LootPool.Builder applyExplosionCondition(ItemLike item, LootPool.Builder builder) {
        return explosionResistant.contains(item.asItem()) ? builder : builder.when(ExplosionCondition.survivesExplosion());
    }

    /** The block itself when the condition holds, else the alternative. */
    protected static LootTable.Builder createSelfDropDispatchTable(Block block, LootItemCondition.Builder condition,
                                                                   LootPoolEntryContainer.Builder<?> alternative) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(block).when(condition).otherwise(alternative)));
    }

    protected LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> alternative) {
        return createSelfDropDispatchTable(block, hasSilkTouch(), alternative);
    }

    protected LootTable.Builder createShearsDispatchTable(Block block, LootPoolEntryContainer.Builder<?> alternative) {
        return createSelfDropDispatchTable(block, hasShears(), alternative);
    }

    protected LootTable.Builder createSilkTouchOrShearsDispatchTable(Block block, LootPoolEntryContainer.Builder<?> alternative) {
        return createSelfDropDispatchTable(block, hasShearsOrSilkTouch(), alternative);
    }

    protected LootTable.Builder createSingleItemTableWithSilkTouch(Block block, ItemLike item) {
        return createSilkTouchDispatchTable(block, applyExplosionCondition(block, LootItem.lootTableItem(item)));
    }

    /** The block with Silk Touch; else the item, raised by Fortune and shrunk by the explosion. */
    protected LootTable.Builder createOreDrop(Block block, Item item) {
        HolderLookup.RegistryLookup<Enchantment> enchantments = registries.lookupOrThrow(Registries.ENCHANTMENT);
        return createSilkTouchDispatchTable(block, applyExplosionDecay(block, LootItem.lootTableItem(item)
                .apply(ApplyBonusCount.addOreBonusCount(enchantments.getOrThrow(Enchantments.FORTUNE)))));
    }

    /** One slab, two from a double slab. */
    protected LootTable.Builder createSlabItemTable(Block block) {
        LootItemCondition.Builder isDouble = LootItemBlockStatePropertyCondition.hasBlockStateProperties(block)
                .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(SlabBlock.TYPE, SlabType.DOUBLE));
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(applyExplosionDecay(block, LootItem.lootTableItem(block)
                        .apply(SetItemCountFunction.setCount(ConstantValue.exactly(2.0F)))).when(isDouble)
                        .otherwise(applyExplosionDecay(block, LootItem.lootTableItem(block)))));
    }

    /** The block only when its property has the value (e.g. the lower half of a door). */
    protected <T extends Comparable<T>> LootTable.Builder createSinglePropConditionTable(Block block, Property<T> property, T value) {
        return LootTable.lootTable().withPool(applyExplosionCondition(block, LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(block).when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(block)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(property, value))))));
    }

    protected LootTable.Builder createDoorTable(Block door) {
        return createSinglePropConditionTable(door, DoorBlock.HALF, DoubleBlockHalf.LOWER);
    }

    /** The item only when broken with shears. */
    protected LootTable.Builder createShearsOnlyDrop(ItemLike item) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F)).when(hasShears())
                .add(LootItem.lootTableItem(item)));
    }

    /** Two of the item when a two-block plant is broken with shears. */
    protected LootTable.Builder createDoublePlantShearsDrop(Block sheared) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F)).when(hasShears())
                .add(LootItem.lootTableItem(sheared).apply(SetItemCountFunction.setCount(ConstantValue.exactly(2.0F)))));
    }

    /** The empty pot and the plant it holds. */
    protected LootTable.Builder createPotFlowerItemTable(ItemLike item) {
        return LootTable.lootTable()
                .withPool(applyExplosionCondition(Blocks.FLOWER_POT, LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                        .add(LootItem.lootTableItem(Blocks.FLOWER_POT))))
                .withPool(applyExplosionCondition(item, LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                        .add(LootItem.lootTableItem(item))));
    }

    protected void dropPottedContents(Block pot) {
        add(pot, block -> createPotFlowerItemTable(((FlowerPotBlock) block).getPotted()));
    }

    /**
     * The leaves with shears or Silk Touch; else a sapling by the chances (per Fortune level) and
     * now and then one or two sticks.
     */
    protected LootTable.Builder createLeavesDrops(Block leaves, Block sapling, float... chances) {
        HolderLookup.RegistryLookup<Enchantment> enchantments = registries.lookupOrThrow(Registries.ENCHANTMENT);
        return createSilkTouchOrShearsDispatchTable(leaves, applyExplosionCondition(leaves, LootItem.lootTableItem(sapling))
                        .when(BonusLevelTableCondition.bonusLevelFlatChance(enchantments.getOrThrow(Enchantments.FORTUNE), chances)))
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F)).when(doesNotHaveShearsOrSilkTouch())
                        .add(applyExplosionDecay(leaves, LootItem.lootTableItem(Items.STICK)
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 2.0F))))
                                .when(BonusLevelTableCondition.bonusLevelFlatChance(enchantments.getOrThrow(Enchantments.FORTUNE),
                                        NORMAL_LEAVES_STICK_CHANCES))));
    }

    public static LootTable.Builder noDrop() {
        return LootTable.lootTable();
    }
}

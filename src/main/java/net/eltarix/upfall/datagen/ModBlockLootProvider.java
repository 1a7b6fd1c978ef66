package net.eltarix.upfall.datagen;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Block loot tables: the core blocks of {@link ModBlocks}, then each module's
 * {@link DataContribution#blockLoot} hook. The helpers module data needs are public here.
 */
public class ModBlockLootProvider extends BlockLootSubProvider {

    /** Fortune chances for a gildfruit from gildroot leaves, as apples fall from oak leaves. */
    private static final float[] GILDFRUIT_CHANCES = {0.005F, 0.0055555557F, 0.00625F, 0.008333334F, 0.025F};

    /** Vine drops without shears or Silk Touch, per Fortune level, as for nether vines. */
    private static final float[] VINE_CHANCES = {0.33F, 0.55F, 0.77F, 1.0F};

    /** The blocks given a table so far in this run. */
    private final Set<Block> withTable = new HashSet<>();

    public ModBlockLootProvider(HolderLookup.Provider registries) {
        // The empty set names no explosion-resistant items, so the explosion helpers apply to
        // every table built here.
        super(Set.of(), registries);
    }

    /** Every block of the mod that has a loot table (blocks made with noLootTable have none). */
    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Only this mod's namespace is kept, and blocks made with noLootTable are dropped. The
        // base class fails the run if a block listed here ends with no table.
        return BuiltInRegistries.BLOCK.stream()
                .filter(block -> Upfall.MODID.equals(BuiltInRegistries.BLOCK.getKey(block).getNamespace()))
                .filter(block -> block.getLootTable().isPresent())
                .toList();
    }

    @Override
    public void add(Block block, LootTable.Builder table) {
        // Each block is recorded before its table is stored, so the fallback loop in generate
        // knows which blocks still need one. Every table has to pass through this add.
        withTable.add(block);
        super.add(block, table);
    }

    @Override
    protected void generate() {
        // The set is cleared so each run starts from nothing. Otherwise blocks given tables only
        // in an earlier run would miss the fallback.
        withTable.clear();
        // The explicit tables and module hooks come before the fallback loop, so the fallback
        // never overrides a chosen table.
        stone();
        soilAndCloud();
        for (ModBlocks.WoodSet set : List.of(ModBlocks.SKYREACH, ModBlocks.GILDROOT, ModBlocks.IRONBARK)) {
            wood(set);
        }
        plants();
        ores();

        dropSelf(ModBlocks.HALO_FRAME.get());
        dropSelf(ModBlocks.SKY_CACHE.get());
        // MIST, UPDRAFT_MIST, UPFALL_CASCADE and HALO_PORTAL have no loot table (noLootTable), and
        // GILDED_DUSKSLATE and MISTGLOW_CRYSTAL get theirs from the grotto data.

        UpfallModules.forEachData(data -> data.blockLoot(this));

        // Every other block of the mod drops itself; one without an item drops nothing.
        for (Block block : getKnownBlocks()) {
            if (!withTable.contains(block)) {
                // asItem giving Items.AIR means the block has no item. noDrop still gives it a
                // table, as the base class requires.
                add(block, block.asItem() == Items.AIR ? noDrop() : createSingleItemTable(block));
            }
        }
    }

    private void stone() {
        // Like vanilla stone: the plain stones drop their cobbled form unless mined with Silk Touch.
        add(ModBlocks.PEARLSTONE.get(),
                createSingleItemTableWithSilkTouch(ModBlocks.PEARLSTONE.get(), ModBlocks.COBBLED_PEARLSTONE.get()));
        add(ModBlocks.DUSKSLATE.get(),
                createSingleItemTableWithSilkTouch(ModBlocks.DUSKSLATE.get(), ModBlocks.COBBLED_DUSKSLATE.get()));
        for (Block block : List.of(ModBlocks.COBBLED_PEARLSTONE.get(), ModBlocks.POLISHED_PEARLSTONE.get(),
                ModBlocks.PEARLSTONE_BRICKS.get(), ModBlocks.CRACKED_PEARLSTONE_BRICKS.get(),
                ModBlocks.CHISELED_PEARLSTONE_BRICKS.get(), ModBlocks.MOSSY_PEARLSTONE_BRICKS.get(),
                ModBlocks.COBBLED_DUSKSLATE.get(), ModBlocks.POLISHED_DUSKSLATE.get(), ModBlocks.DUSKSLATE_BRICKS.get())) {
            dropSelf(block);
        }
        for (ModBlocks.StoneVariants variants : List.of(ModBlocks.PEARLSTONE_VARIANTS,
                ModBlocks.COBBLED_PEARLSTONE_VARIANTS, ModBlocks.POLISHED_PEARLSTONE_VARIANTS,
                ModBlocks.PEARLSTONE_BRICK_VARIANTS, ModBlocks.MOSSY_PEARLSTONE_BRICK_VARIANTS,
                ModBlocks.DUSKSLATE_VARIANTS, ModBlocks.COBBLED_DUSKSLATE_VARIANTS,
                ModBlocks.POLISHED_DUSKSLATE_VARIANTS, ModBlocks.DUSKSLATE_BRICK_VARIANTS)) {
            dropSelf(variants.stairs().get());
            // The slab table drops two when the slab is a double slab.
            add(variants.slab().get(), createSlabItemTable(variants.slab().get()));
            dropSelf(variants.wall().get());
        }
    }

    private void soilAndCloud() {
        dropSelf(ModBlocks.SKYSOIL.get());
        // Skygrass drops skysoil without Silk Touch, as grass drops dirt.
        add(ModBlocks.SKYGRASS_BLOCK.get(),
                createSingleItemTableWithSilkTouch(ModBlocks.SKYGRASS_BLOCK.get(), ModBlocks.SKYSOIL.get()));
        dropSelf(ModBlocks.DENSE_CLOUD.get());
        dropSelf(ModBlocks.UPDRAFT_VENT.get());
    }

    private void wood(ModBlocks.WoodSet set) {
        for (Block block : List.of(set.log().get(), set.wood().get(), set.strippedLog().get(),
                set.strippedWood().get(), set.planks().get(), set.stairs().get(), set.fence().get(),
                set.fenceGate().get(), set.trapdoor().get(), set.button().get(), set.pressurePlate().get(),
                set.sapling().get())) {
            dropSelf(block);
        }
        add(set.slab().get(), createSlabItemTable(set.slab().get()));
        // Only the lower half drops the door, so a door never drops twice.
        add(set.door().get(), createDoorTable(set.door().get()));
        // Shears or Silk Touch keep the leaves. Otherwise they drop a sapling by
        // NORMAL_LEAVES_SAPLING_CHANCES, plus sticks.
        LootTable.Builder leaves = createLeavesDrops(set.leaves().get(), set.sapling().get(), NORMAL_LEAVES_SAPLING_CHANCES);
        // The set is compared by identity, so only the GILDROOT set gets the gildfruit pool. The
        // chance runs from 0.5% without Fortune to 2.5% at Fortune IV and above.
        if (set == ModBlocks.GILDROOT) {
            // Gildroot leaves now and then drop a gildfruit, as oak leaves drop apples.
            leaves.withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F)).when(doesNotHaveShearsOrSilkTouch())
                    .add(applyExplosionCondition(set.leaves().get(), LootItem.lootTableItem(ModItems.GILDFRUIT.get()))
                            .when(BonusLevelTableCondition.bonusLevelFlatChance(fortuneEnchantment(), GILDFRUIT_CHANCES))));
        }
        add(set.leaves().get(), leaves);
    }

    private void plants() {
        dropSelf(ModBlocks.DUSKBLOOM.get());
        // The fern and the tuft drop only to shears, like vanilla short grass and ferns.
        add(ModBlocks.CLOUD_FERN.get(), shearsOnlyDrop(ModBlocks.CLOUD_FERN.get()));
        add(ModBlocks.GILDED_TUFT.get(), shearsOnlyDrop(ModBlocks.GILDED_TUFT.get()));
        // Both the tip and the body give the tip's item: always with shears or Silk Touch, else by
        // chance, raised by Fortune.
        for (Block vine : List.of(ModBlocks.GLOWVINE.get(), ModBlocks.GLOWVINE_PLANT.get())) {
            // The chance is 33% without Fortune, 55% at I, 77% at II, and 100% at III and above,
            // since higher levels use the last entry.
            add(vine, createSilkTouchOrShearsDispatchTable(vine, LootItem.lootTableItem(ModBlocks.GLOWVINE.get())
                    .when(BonusLevelTableCondition.bonusLevelFlatChance(fortuneEnchantment(), VINE_CHANCES))));
        }
        // Each pot drops the flower pot and the plant in it.
        for (Block pot : List.of(ModBlocks.POTTED_DUSKBLOOM.get(), ModBlocks.POTTED_CLOUD_FERN.get(),
                ModBlocks.POTTED_SKYREACH_SAPLING.get(), ModBlocks.POTTED_IRONBARK_SAPLING.get())) {
            pottedContents(pot);
        }
    }

    private void ores() {
        // Nimbusite ores give raw nimbusite (more with Fortune); Silk Touch keeps the ore.
        add(ModBlocks.NIMBUSITE_ORE.get(), createOreDrop(ModBlocks.NIMBUSITE_ORE.get(), ModItems.RAW_NIMBUSITE.get()));
        add(ModBlocks.DUSKSLATE_NIMBUSITE_ORE.get(),
                createOreDrop(ModBlocks.DUSKSLATE_NIMBUSITE_ORE.get(), ModItems.RAW_NIMBUSITE.get()));
        // Levitite ore drops itself and is smelted into a shard, as ancient debris is.
        dropSelf(ModBlocks.LEVITITE_ORE.get());
        dropSelf(ModBlocks.RAW_NIMBUSITE_BLOCK.get());
        dropSelf(ModBlocks.NIMBUSITE_BLOCK.get());
        dropSelf(ModBlocks.LEVITITE_BLOCK.get());
    }

    // -- helpers for module data ------------------------------------------------------------

    /** The registries this provider was made with. */
    public HolderLookup.Provider registries() {
        // These are the registries passed to the constructor.
        return registries;
    }

    /** The Fortune enchantment, for bonus counts and chances. */
    public Holder<Enchantment> fortuneEnchantment() {
        // The lookup runs on every call and throws if Fortune is missing from the registries,
        // which fails the data run.
        return registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE);
    }

    @Override
    public LootItemCondition.Builder hasSilkTouch() {
        // It is re-declared public so module data can call it. The behaviour is the parent's.
        return super.hasSilkTouch();
    }

    /** The entry's stacks shrink with the explosion that broke the block. */
    public LootPoolSingletonContainer.Builder<?> explosionDecay(ItemLike item, LootPoolSingletonContainer.Builder<?> builder) {
        // The entry's stack size shrinks with the explosion that broke the block.
        return applyExplosionDecay(item, builder);
    }

    @Override
    public LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> alternative) {
        return super.createSilkTouchDispatchTable(block, alternative);
    }

    @Override
    public LootTable.Builder createSingleItemTableWithSilkTouch(Block block, ItemLike item) {
        return super.createSingleItemTableWithSilkTouch(block, item);
    }

    @Override
    public LootTable.Builder createSlabItemTable(Block block) {
        return super.createSlabItemTable(block);
    }

    /** The item only when broken with shears. */
    public LootTable.Builder shearsOnlyDrop(ItemLike item) {
        return createShearsOnlyDrop(item);
    }

    /** Two of the item when a two-block plant is broken with shears. */
    public LootTable.Builder doublePlantShearsDrop(Block sheared) {
        return createDoublePlantShearsDrop(sheared);
    }

    /** The table of a potted plant: the pot and the plant. */
    public void pottedContents(Block pot) {
        dropPottedContents(pot);
    }
}

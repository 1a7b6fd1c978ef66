/*
 * Declares the mod's quantum-themed blocks, their block items and their block-entity types as
 * deferred holders in three registers under the "upfall" namespace. Most blocks go through the
 * block helper, which registers the block, registers a simple block item for it and passes that
 * item to ModCreativeTabs.add with the given tabs. VEIL_GAS and VAULT_CORE are registered straight
 * through McRegistration.block, so they get no item. Shared properties come from small factory
 * methods (vault, vaultGlass, pedestal, floorDeco) that each start a new builder, so callers can
 * chain extra settings onto them. Each block-entity type reads its block only inside a supplier.
 */
package net.eltarix.upfall.content.quantum;

import java.util.function.Function;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.quantum.cluster.FlickerShardClusterBlock;
import net.eltarix.upfall.content.quantum.cluster.FlickerShardClusterBlockEntity;
import net.eltarix.upfall.content.quantum.deco.FloorDecorationBlock;
import net.eltarix.upfall.content.quantum.gas.VeilGasBlock;
import net.eltarix.upfall.content.quantum.pedestal.PedestalBlock;
import net.eltarix.upfall.content.quantum.pedestal.PedestalBlockEntity;
import net.eltarix.upfall.content.quantum.pedestal.QuantumPedestalBlock;
import net.eltarix.upfall.content.quantum.pedestal.QuantumPedestalBlockEntity;
import net.eltarix.upfall.content.quantum.vault.CrumblingFloorBlock;
import net.eltarix.upfall.content.quantum.vault.FrostGlassBlock;
import net.eltarix.upfall.content.quantum.vault.ShiftingChestBlock;
import net.eltarix.upfall.content.quantum.vault.ShiftingChestBlockEntity;
import net.eltarix.upfall.content.quantum.vault.VaultCoreBlock;
import net.eltarix.upfall.content.quantum.vault.VaultCoreBlockEntity;
import net.eltarix.upfall.content.quantum.vault.VaultLampBlock;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Regisztrált blokkok, blokk-tárgyak és blokk-entitás típusok.
 */
public final class QuantumBlocks {

    private QuantumBlocks() {}

    /**
     * Static fields initialise top to bottom, so the three registers must stay above every holder.
     * Both block() and the register calls read BLOCKS, BLOCK_ITEMS and BLOCK_ENTITIES while the
     * class initialises, and moving these fields lower would leave them null at that point.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("upfall");
    /**
     * Holds only the simple block items created by block(). Blocks registered directly through
     * McRegistration.block, such as VEIL_GAS and VAULT_CORE, have no entry here.
     */
    public static final DeferredRegister.Items BLOCK_ITEMS =
            DeferredRegister.createItems("upfall");
    /**
     * Holds the four block-entity types declared below, and each of them is bound to exactly one
     * block.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(net.minecraft.core.registries.Registries.BLOCK_ENTITY_TYPE,
                    "upfall");

    /**
     * Registered without block(), so it has no item and sits in no creative tab. A destroy time of
     * -1 makes it unbreakable by hand, and its blast resistance is 0. It has no collision, can be
     * replaced by placement, never allows mob spawns, never suffocates, never blocks view and
     * never conducts redstone, and pistons destroy it.
     */
    public static final DeferredBlock<VeilGasBlock> VEIL_GAS = McRegistration.block(BLOCKS, "veil_gas",
            VeilGasBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .replaceable().noCollision().noLootTable().noOcclusion()
                    .strength(-1.0F, 0.0F)
                    .isValidSpawn((s, l, p, e) -> Blocks.never(s, l, p, e))
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p) -> false)
                    .isRedstoneConductor((s, l, p) -> false)
                    .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY)
                    .sound(net.minecraft.world.level.block.SoundType.WOOL));

    // ── Terepi lore-díszletek ───────────────────────────────────────────
    public static final DeferredBlock<FloorDecorationBlock> ABANDONED_PICKAXE = block(
            "abandoned_pickaxe",
            FloorDecorationBlock::new, floorDeco(SoundType.METAL), UpfallTab.BUILDING);
    /**
     * Like the pickaxe above, it uses floorDeco(), so it has no collision and breaks instantly.
     * The three props differ only in their sound.
     */
    public static final DeferredBlock<FloorDecorationBlock> CRACKED_VEIL_MASK = block(
            "cracked_veil_mask",
            FloorDecorationBlock::new, floorDeco(SoundType.METAL), UpfallTab.BUILDING);
    public static final DeferredBlock<FloorDecorationBlock> SCATTERED_BONES = block(
            "scattered_bones",
            FloorDecorationBlock::new, floorDeco(SoundType.BONE_BLOCK), UpfallTab.BUILDING);
    /**
     * A plain vanilla LanternBlock under its own id. forceSolidOn makes its state count as solid
     * even though it does not occlude, and its item is added to both the functional and the
     * building tab.
     */
    public static final DeferredBlock<LanternBlock> SPENT_LANTERN = block("spent_lantern",
            LanternBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .forceSolidOn().strength(3.5F).sound(SoundType.LANTERN)
                    .noOcclusion().pushReaction(PushReaction.DESTROY),
            UpfallTab.FUNCTIONAL, UpfallTab.BUILDING);

    // ── Flicker shard fürt ──────────────────────────────────────────────
    public static final DeferredBlock<FlickerShardClusterBlock> FLICKER_SHARD_CLUSTER =
            block("flicker_shard_cluster",
                    FlickerShardClusterBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_LIGHT_BLUE)
                            .forceSolidOn().noOcclusion()
                            .sound(SoundType.AMETHYST_CLUSTER)
                            .strength(1.5F)
                            .lightLevel(s -> 6)
                            .pushReaction(PushReaction.DESTROY),
                    UpfallTab.NATURE);
    /**
     * The block is fetched with get() inside the supplier rather than at class load, because
     * FLICKER_SHARD_CLUSTER holds no block until the block registry has been filled. The supplier
     * runs only when this block-entity type is registered.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FlickerShardClusterBlockEntity>>
            FLICKER_SHARD_CLUSTER_ENTITY = BLOCK_ENTITIES.register("flicker_shard_cluster",
                    () -> McRegistration.blockEntityType(FlickerShardClusterBlockEntity::new,
                            FLICKER_SHARD_CLUSTER.get()));

    // ── Vault falazat ───────────────────────────────────────────────────
    public static final DeferredBlock<Block> VAULT_BRICKS = block("vault_bricks", Block::new,
            vault(MapColor.COLOR_PURPLE), UpfallTab.BUILDING);
    /**
     * Uses the same vault() properties as VAULT_BRICKS: unbreakable, no drops, no mob spawns, and
     * PushReaction.BLOCK stops pistons from moving it.
     */
    public static final DeferredBlock<Block> VAULT_TILES = block("vault_tiles", Block::new,
            vault(MapColor.COLOR_PURPLE), UpfallTab.BUILDING);
    /**
     * A vanilla TransparentBlock built with vaultGlass(), so it keeps the vault's unbreakability
     * and adds see-through, non-suffocating behaviour.
     */
    public static final DeferredBlock<TransparentBlock> VAULT_GLASS = block("vault_glass",
            TransparentBlock::new, vaultGlass(), UpfallTab.BUILDING);
    /**
     * Shares vaultGlass() with VAULT_GLASS, so any difference in behaviour comes from
     * FrostGlassBlock itself.
     */
    public static final DeferredBlock<FrostGlassBlock> FROST_GLASS = block("frost_glass",
            FrostGlassBlock::new, vaultGlass(), UpfallTab.BUILDING);
    // Égő állapotban 15-ös fényt ad, egyébként semmit.
    public static final DeferredBlock<VaultLampBlock> VAULT_LAMP = block("vault_lamp",
            VaultLampBlock::new,
            vault(MapColor.COLOR_PURPLE)
                    .lightLevel(s -> s.getValue(VaultLampBlock.LIT) ? 15 : 0)
                    .sound(SoundType.GLASS),
            UpfallTab.FUNCTIONAL, UpfallTab.BUILDING);

    // Összeomlott állapotban nem takar és nem fojt.
    public static final DeferredBlock<CrumblingFloorBlock> CRUMBLING_FLOOR = block(
            "crumbling_floor", CrumblingFloorBlock::new,
            vault(MapColor.COLOR_PURPLE).noOcclusion()
                    .isViewBlocking((s, l, p) -> !s.getValue(CrumblingFloorBlock.CRUMBLED))
                    .isSuffocating((s, l, p) -> !s.getValue(CrumblingFloorBlock.CRUMBLED)),
            UpfallTab.FUNCTIONAL);

    // ── Vault kincstár ──────────────────────────────────────────────────
    public static final DeferredBlock<ShiftingChestBlock> SHIFTING_CHEST = block(
            "shifting_chest", ShiftingChestBlock::new,
            vault(MapColor.COLOR_PURPLE).sound(SoundType.NETHERITE_BLOCK).noOcclusion(),
            UpfallTab.FUNCTIONAL);
    /**
     * Registered through McRegistration.block instead of block(), so the vault core gets no block
     * item and no creative-tab entry. Its properties are plain vault() with no additions.
     */
    public static final DeferredBlock<VaultCoreBlock> VAULT_CORE = McRegistration.block(BLOCKS,
            "vault_core", VaultCoreBlock::new, vault(MapColor.COLOR_PURPLE));
    /**
     * Bound only to SHIFTING_CHEST, and its block is read lazily inside the supplier, as with the
     * other types.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShiftingChestBlockEntity>>
            SHIFTING_CHEST_ENTITY = BLOCK_ENTITIES.register("shifting_chest",
                    () -> McRegistration.blockEntityType(ShiftingChestBlockEntity::new,
                            SHIFTING_CHEST.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VaultCoreBlockEntity>>
            VAULT_CORE_ENTITY = BLOCK_ENTITIES.register("vault_core",
                    () -> McRegistration.blockEntityType(VaultCoreBlockEntity::new, VAULT_CORE.get()));

    // ── Pedestal-ok ─────────────────────────────────────────────────────
    private static BlockBehaviour.Properties pedestal() {
        // Returns a new builder on every call, so the colour and light overrides on
        // QUANTUM_PEDESTAL do not carry over into PEDESTAL. It sets destroy time 2.0 and blast
        // resistance 6.0, and the block drops only when mined with the correct tool.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.QUARTZ)
                .strength(2.0F, 6.0F)
                .requiresCorrectToolForDrops()
                .sound(SoundType.CALCITE)
                .noOcclusion();
    }

    public static final DeferredBlock<PedestalBlock> PEDESTAL = block("pedestal", PedestalBlock::new,
            pedestal(), UpfallTab.FUNCTIONAL);

    /**
     * Starts from the same base as PEDESTAL, is recoloured purple and gives a constant light level
     * of 5 whatever its state.
     */
    public static final DeferredBlock<QuantumPedestalBlock> QUANTUM_PEDESTAL = block("quantum_pedestal",
            QuantumPedestalBlock::new,
            pedestal().mapColor(MapColor.COLOR_PURPLE).lightLevel(s -> 5), UpfallTab.FUNCTIONAL);

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PedestalBlockEntity>>
            PEDESTAL_ENTITY = BLOCK_ENTITIES.register("pedestal",
                    () -> McRegistration.blockEntityType(PedestalBlockEntity::new, PEDESTAL.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<QuantumPedestalBlockEntity>>
            QUANTUM_PEDESTAL_ENTITY = BLOCK_ENTITIES.register("quantum_pedestal",
                    () -> McRegistration.blockEntityType(QuantumPedestalBlockEntity::new, QUANTUM_PEDESTAL.get()));

    // A Block és BlockItem együtt regisztrálódik, a megadott creative-tabokra.
    static <B extends Block> DeferredBlock<B> block(String name,
                                                    java.util.function.Function<BlockBehaviour.Properties, ? extends B> factory,
                                                    BlockBehaviour.Properties props,
                                                    UpfallTab... tabs) {
        // The factory receives props and builds the block once the register fires. The returned
        // DeferredBlock is also the handle that the item registration needs.
        DeferredBlock<B> block = McRegistration.block(BLOCKS, name, factory, props);
        // registerSimpleBlockItem gives the item the same name as the block, so a duplicate name
        // would clash in both the block and the item registers.
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(block), tabs);
        return block;
    }

    private static BlockBehaviour.Properties vault(MapColor color) {
        // Destroy time -1 makes every vault block unbreakable in survival. There is no loot table,
        // mobs can never spawn on these blocks, and PushReaction.BLOCK stops pistons from moving
        // them. Each call starts a new builder, so VAULT_LAMP, CRUMBLING_FLOOR and SHIFTING_CHEST
        // can chain extra settings without affecting the other vault blocks.
        return BlockBehaviour.Properties.of()
                .mapColor(color)
                .strength(-1.0F, 3_600_000.0F)   // bedrockhoz hasonló keménység
                .noLootTable().isValidSpawn((s, l, p, e) -> Blocks.never(s, l, p, e))
                .sound(SoundType.DEEPSLATE_BRICKS)
                .pushReaction(PushReaction.BLOCK);
    }

    private static BlockBehaviour.Properties vaultGlass() {
        // Starts from vault() with MapColor.NONE, so the glass stays unbreakable and drops
        // nothing. It then lets light and sight through, never suffocates and never conducts
        // redstone, and its sound changes from deepslate bricks to glass.
        return vault(MapColor.NONE).noOcclusion()
                .sound(SoundType.GLASS)
                .isRedstoneConductor((s, l, p) -> false)
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((s, l, p) -> false);
    }

    /** Talaj-díszletek: ütközés nélküli, azonnal törhető, dugattyúra széteső blokkok. */
    private static BlockBehaviour.Properties floorDeco(SoundType sound) {
        // All three floor props use MapColor.METAL, whatever sound they are given.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .noCollision().noOcclusion().instabreak()
                .sound(sound)
                .pushReaction(PushReaction.DESTROY);
    }
}

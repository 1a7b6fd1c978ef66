/*
 * Registers the grotto's blocks and items into two deferred registers and gives every block a
 * matching block item placed in creative tabs. The registers fill while the class's static fields
 * initialise, top to bottom, so the helpers at the end are called from the field initialisers
 * above them. Plain items go through item(), single blocks through block(), and crystals() builds
 * a five-block family from one name and colour by calling block() once and cluster() four times,
 * returning the holders as a CrystalSet.
 */
package net.eltarix.upfall.content.grotto;

import java.util.List;
import java.util.function.Function;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.grotto.block.LumenSproutsBlock;
import net.eltarix.upfall.content.grotto.block.PrismPoolBlock;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block and item registrations for the luminous grotto, each with its
 * creative-tab membership declared alongside.
 */
public final class GrottoBlocks {

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private GrottoBlocks() {}

    /**
     * Both registers use the "upfall" namespace and must stay above every field that calls item()
     * or block(): static initialisers run in declaration order, and a register declared lower
     * would still be null there, throwing a NullPointerException.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("upfall");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("upfall");

    // ---------------------------------------------------------------- Items

    public static final DeferredItem<Item> MISTGLOW_DUST = item("mistglow_dust");

    /**
     * item() both registers the plain item and files it under the ITEMS tab.
     */
    public static final DeferredItem<Item> LUMEN_SHARD = item("lumen_shard");

    // ------------------------------------------------------------------ Surfaces

    public static final DeferredBlock<Block> LUMEN_ROCK = block("lumen_rock", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLUE).instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops().strength(3.0f, 6.0f).sound(SoundType.DEEPSLATE),
            UpfallTab.NATURE, UpfallTab.BUILDING);

    /**
     * The two-argument strength sets hardness 1.8 and blast resistance 4.0 separately.
     */
    public static final DeferredBlock<Block> MOONSHELL = block("moonshell", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops().strength(1.8f, 4.0f).sound(SoundType.CALCITE),
            UpfallTab.NATURE);

    /**
     * A single strength value sets hardness and blast resistance both to 1.5; the light level is 6
     * in every block state.
     */
    public static final DeferredBlock<Block> LUMEN_DRUSE = block("lumen_druse", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).instrument(NoteBlockInstrument.CHIME)
                    .requiresCorrectToolForDrops().strength(1.5f).sound(SoundType.AMETHYST).lightLevel(state -> 6),
            UpfallTab.NATURE);

    /**
     * Without requiresCorrectToolForDrops, moss drops when broken by hand or by any tool.
     */
    public static final DeferredBlock<Block> LUMEN_MOSS = block("lumen_moss", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_CYAN)
                    .strength(0.2f).sound(SoundType.MOSS).lightLevel(state -> 3),
            UpfallTab.NATURE);

    /**
     * The XZ offset jitters each sprout horizontally by position; replaceable lets other
     * placements overwrite it, and DESTROY breaks it instead of letting a piston push it.
     */
    public static final DeferredBlock<LumenSproutsBlock> LUMEN_SPROUTS = block("lumen_sprouts", LumenSproutsBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).noCollision().instabreak()
                    .sound(SoundType.SPORE_BLOSSOM).offsetType(BlockBehaviour.OffsetType.XZ).lightLevel(state -> 7)
                    .pushReaction(PushReaction.DESTROY).replaceable(),
            UpfallTab.NATURE);

    // ------------------------------------------------------------- Prism pool

    /** See {@link PrismPoolBlock}. */
    public static final DeferredBlock<PrismPoolBlock> PRISM_POOL = block("prism_pool", PrismPoolBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(0.5f).sound(SoundType.GLASS).noOcclusion().lightLevel(state -> 9)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .isSuffocating((state, level, pos) -> false),
            UpfallTab.NATURE);

    // ----------------------------------------------------------------- Crystals

    /**
     * One crystal family: a full block plus its cluster and the large, medium
     * and small buds.
     */
    public record CrystalSet(
            String name,
            DeferredBlock<Block> block,
            DeferredBlock<AmethystClusterBlock> cluster,
            DeferredBlock<AmethystClusterBlock> large,
            DeferredBlock<AmethystClusterBlock> medium,
            DeferredBlock<AmethystClusterBlock> small) {

        /** The cluster stages, smallest first. */
        public List<DeferredBlock<AmethystClusterBlock>> clusters() {
            // A new immutable list on each call, ordered by growth: index 0 is the small bud and
            // index 3 is the full cluster.
            return List.of(this.small, this.medium, this.large, this.cluster);
        }
    }

    /**
     * Each call registers five blocks with their items, e.g. azure_crystal_block, azure_cluster,
     * large_azure_bud, medium_azure_bud and small_azure_bud.
     */
    public static final CrystalSet AZURE = crystals("azure", MapColor.COLOR_LIGHT_BLUE);
    public static final CrystalSet ROSE = crystals("rose", MapColor.COLOR_PINK);
    public static final CrystalSet VERDANT = crystals("verdant", MapColor.COLOR_LIGHT_GREEN);
    /**
     * Must follow the three sets it lists; placed above them, List.of would get null fields and
     * throw.
     */
    public static final List<CrystalSet> CRYSTALS = List.of(AZURE, ROSE, VERDANT);

    // ---------------------------------------------------------------- Lanterns

    public static final DeferredBlock<LanternBlock> MISTGLOW_LANTERN = block("mistglow_lantern", LanternBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).forceSolidOn()
                    .requiresCorrectToolForDrops().strength(3.5f).sound(SoundType.LANTERN).lightLevel(state -> 15)
                    .noOcclusion().pushReaction(PushReaction.DESTROY),
            UpfallTab.FUNCTIONAL, UpfallTab.BUILDING);

    // ------------------------------------------------------------- Registration

    private static DeferredItem<Item> item(String name) {
        // Registers a plain Item under the given name.
        var item = ITEMS.registerSimpleItem(name);
        // The field keeps whatever holder the tab helper returns.
        return ModCreativeTabs.add(item, UpfallTab.ITEMS);
    }

    /**
     * The generic block type lets callers keep the concrete class, e.g.
     * DeferredBlock<LumenSproutsBlock>, and the tabs varargs accepts one or more tabs per block.
     */
    private static <B extends Block> DeferredBlock<B> block(
            String name, Function<BlockBehaviour.Properties, ? extends B> factory,
            BlockBehaviour.Properties properties, UpfallTab... tabs) {
        DeferredBlock<B> block = McRegistration.block(BLOCKS, name, factory, properties);
        // Each block gets a block item under the same name; the helper's return value is not used
        // here.
        ModCreativeTabs.add(ITEMS.registerSimpleBlockItem(block), tabs);
        return block;
    }

    /** Registers a crystal block and its cluster stages under a shared name. */
    private static CrystalSet crystals(String name, MapColor color) {
        // The full crystal block glows at 10 and appears in both the NATURE and BUILDING tabs.
        var block = block(name + "_crystal_block", Block::new, BlockBehaviour.Properties.of().mapColor(color)
                .instrument(NoteBlockInstrument.CHIME).requiresCorrectToolForDrops()
                .strength(1.5f).sound(SoundType.AMETHYST).lightLevel(state -> 10),
                UpfallTab.NATURE, UpfallTab.BUILDING);
        // Stages shrink and dim together: cluster height 7, offset 3, light 11; large 5, 3, 9;
        // medium 4, 3, 7; small 3, 4, 5.
        return new CrystalSet(name, block,
                cluster(name + "_cluster", color, 7, 3, 11, SoundType.AMETHYST_CLUSTER),
                cluster("large_" + name + "_bud", color, 5, 3, 9, SoundType.LARGE_AMETHYST_BUD),
                cluster("medium_" + name + "_bud", color, 4, 3, 7, SoundType.MEDIUM_AMETHYST_BUD),
                cluster("small_" + name + "_bud", color, 3, 4, 5, SoundType.SMALL_AMETHYST_BUD));
    }

    /** Registers one cluster stage that glows with the given light level. */
    private static DeferredBlock<AmethystClusterBlock> cluster(
            String name, MapColor color, float height, float offset, int light, SoundType sound) {
        // For example, offset 3 gives width 10 and offset 4 gives width 8; this width goes to the
        // constructor beside the height.
        float width = 16.0f - 2.0f * offset; // offset is taken from each side of the block
        return block(name, properties -> new AmethystClusterBlock(height, width, properties),
                BlockBehaviour.Properties.of().mapColor(color).forceSolidOn()
                        .noOcclusion().sound(sound).strength(1.5f).lightLevel(state -> light)
                        .pushReaction(PushReaction.DESTROY),
                UpfallTab.NATURE);
    }
}

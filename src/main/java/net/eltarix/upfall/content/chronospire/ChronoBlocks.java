/*
 * Declares every Chronospire block into BLOCKS and, through the block helper, gives most of them a
 * matching block item in ITEMS filed under the given creative tabs. Properties start from one of
 * two baselines, stone (breakable, drops with the right tool) or warded (unbreakable, no drops, no
 * spawns, immovable), and are then tuned per block, mostly with light levels computed from
 * block-state properties. The plumbing blocks call McRegistration.block directly, so they get
 * neither an item nor a tab.
 */
package net.eltarix.upfall.content.chronospire;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.chronospire.block.ChronoCurrentBlock;
import net.eltarix.upfall.content.chronospire.block.ChronoGnomonBlock;
import net.eltarix.upfall.content.chronospire.block.ChronoSealBlock;
import net.eltarix.upfall.content.chronospire.block.ChronoglyphBlock;
import net.eltarix.upfall.content.chronospire.block.GlyphPedestalBlock;
import net.eltarix.upfall.content.chronospire.block.HourDialBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseLanternBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseStoneBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseWheelBlock;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All Chronospire blocks, their block items, and their creative-tab placement. Block entities
 * are registered by {@link ChronoRegistries}.
 */
@SuppressWarnings("unused")
public final class ChronoBlocks {

	/**
	 * Never instantiated; the class only carries static registrations.
	 */
	private ChronoBlocks() {
	}

	/**
	 * Must stay declared above every block field: static fields initialize in source order, and
	 * the block helper reads BLOCKS and ITEMS, so moving these below would hand it null.
	 */
	public static final DeferredRegister.Blocks BLOCKS =
			DeferredRegister.createBlocks("upfall");
	/**
	 * Receives only the simple block items the block helper creates; the hourglass item lives in
	 * ChronoRegistries.ITEMS instead.
	 */
	public static final DeferredRegister.Items ITEMS =
			DeferredRegister.createItems("upfall");

	//== Chronostone palette ====================================================================

	public static final DeferredBlock<Block> CHRONOSTONE = block("chronostone", Block::new,
			stone(MapColor.COLOR_PURPLE, SoundType.DEEPSLATE), UpfallTab.BUILDING);

	/**
	 * Same stone baseline as plain chronostone; only the sound differs.
	 */
	public static final DeferredBlock<Block> CHRONOSTONE_BRICKS = block("chronostone_bricks", Block::new,
			stone(MapColor.COLOR_PURPLE, SoundType.DEEPSLATE_BRICKS), UpfallTab.BUILDING);

	/**
	 * Built from exactly the same properties as the bricks, so the two differ only by registry
	 * name.
	 */
	public static final DeferredBlock<Block> CHISELED_CHRONOSTONE = block("chiseled_chronostone", Block::new,
			stone(MapColor.COLOR_PURPLE, SoundType.DEEPSLATE_BRICKS), UpfallTab.BUILDING);

	/**
	 * Stays breakable like the rest of the stone palette but glows at a fixed level 2 whatever its
	 * state.
	 */
	public static final DeferredBlock<Block> GILDED_CHRONOSTONE = block("gilded_chronostone", Block::new,
			stone(MapColor.GOLD, SoundType.DEEPSLATE_BRICKS)
					.lightLevel(s -> 2),
			UpfallTab.BUILDING);

	/**
	 * Looks like palette stone but uses the warded baseline, so it cannot be mined or moved by
	 * pistons and drops nothing; fixed light 3.
	 */
	public static final DeferredBlock<Block> WARDED_CHRONOSTONE = block("warded_chronostone", Block::new,
			warded(MapColor.COLOR_PURPLE, SoundType.DEEPSLATE_BRICKS)
					.lightLevel(s -> 3),
			UpfallTab.BUILDING);

	/**
	 * noOcclusion stops it hiding neighbouring faces, and the three false predicates keep players
	 * from suffocating inside it, let it not block vision and stop it carrying redstone power;
	 * warded keeps it unbreakable.
	 */
	public static final DeferredBlock<TransparentBlock> CHRONOGLASS = block("chronoglass", TransparentBlock::new,
			warded(MapColor.COLOR_LIGHT_BLUE, SoundType.GLASS)
					.noOcclusion()
					.isRedstoneConductor((s, l, p) -> false)
					.isSuffocating((s, l, p) -> false)
					.isViewBlocking((s, l, p) -> false),
			UpfallTab.BUILDING);

	//== Phase Stone ============================================================================

	/** Light level follows the stone's current mode. */
	public static final DeferredBlock<PhaseStoneBlock> PHASE_STONE = block("phase_stone", PhaseStoneBlock::new,
			warded(MapColor.COLOR_LIGHT_BLUE, SoundType.AMETHYST)
					.noOcclusion()
					.isSuffocating((s, l, p) -> false)
					.isViewBlocking((s, l, p) -> false)
					.isRedstoneConductor((s, l, p) -> false)
					.lightLevel(s -> switch (s.getValue(PhaseStoneBlock.MODE)) {
						// The switch expression has no default, so it must list every MODE value;
						// adding a mode without a case here stops compiling. SOLID gives 10,
						// FADING 7, GHOST 2.
						case SOLID -> 10;
						case FADING -> 7;
						case GHOST -> 2;
					}),
			UpfallTab.FUNCTIONAL);

	/**
	 * Unlike its neighbours it uses plain properties: breakable at 1.5 hardness and resistance, no
	 * tool requirement, a constant light of 15, and its item shows in two tabs.
	 */
	public static final DeferredBlock<PhaseLanternBlock> PHASE_LANTERN = block("phase_lantern", PhaseLanternBlock::new,
			BlockBehaviour.Properties.of()
					.mapColor(MapColor.QUARTZ)
					.strength(1.5F)
					.sound(SoundType.AMETHYST)
					.lightLevel(s -> 15),
			UpfallTab.FUNCTIONAL, UpfallTab.BUILDING);

	//== Chronoglyphs ===========================================================================

	public static final DeferredBlock<HourDialBlock> HOUR_DIAL = block("hour_dial", HourDialBlock::new,
			stone(MapColor.COLOR_PURPLE, SoundType.DEEPSLATE_BRICKS)
					.strength(2.0F, 6.0F)
					.lightLevel(s -> 6),
			UpfallTab.FUNCTIONAL);

	/**
	 * The level comes from the LIGHT property's own lightLevel method, so the mapping from state
	 * to brightness is defined there rather than in this file.
	 */
	public static final DeferredBlock<ChronoglyphBlock> CHRONOGLYPH = block("chronoglyph", ChronoglyphBlock::new,
			warded(MapColor.COLOR_PURPLE, SoundType.AMETHYST)
					.lightLevel(s -> s.getValue(ChronoglyphBlock.LIGHT).lightLevel()),
			UpfallTab.FUNCTIONAL);

	/** Glows brighter once solved. */
	public static final DeferredBlock<GlyphPedestalBlock> GLYPH_PEDESTAL = block("glyph_pedestal", GlyphPedestalBlock::new,
			warded(MapColor.COLOR_PURPLE, SoundType.DEEPSLATE_BRICKS)
					.lightLevel(s -> s.getValue(GlyphPedestalBlock.MODE)
							== GlyphPedestalBlock.Mode.SOLVED ? 12 : 5),
			UpfallTab.FUNCTIONAL);

	/**
	 * Fixed light 6 regardless of state, unlike the solved-state glow of the pedestal and gnomon.
	 */
	public static final DeferredBlock<PhaseWheelBlock> PHASE_WHEEL = block("phase_wheel", PhaseWheelBlock::new,
			warded(MapColor.COLOR_PURPLE, SoundType.DEEPSLATE_BRICKS)
					.lightLevel(s -> 6),
			UpfallTab.FUNCTIONAL);

	/** Glows brighter once solved. */
	public static final DeferredBlock<ChronoGnomonBlock> CHRONO_GNOMON = block("chrono_gnomon", ChronoGnomonBlock::new,
			warded(MapColor.GOLD, SoundType.AMETHYST)
					.lightLevel(s -> s.getValue(ChronoGnomonBlock.SOLVED) ? 15 : 10),
			UpfallTab.FUNCTIONAL);

	/** Dark while open, lit while closed. */
	public static final DeferredBlock<ChronoSealBlock> CHRONO_SEAL = block("chrono_seal", ChronoSealBlock::new,
			warded(MapColor.COLOR_LIGHT_BLUE, SoundType.AMETHYST)
					.noOcclusion()
					.isSuffocating((s, l, p) -> false)
					.isViewBlocking((s, l, p) -> false)
					.isRedstoneConductor((s, l, p) -> false)
					.lightLevel(s -> s.getValue(ChronoSealBlock.OPEN) ? 0 : 6),
			UpfallTab.FUNCTIONAL);

	//== Internal plumbing ======================================================================
	// Never given a BlockItem, never in a tab.

	public static final DeferredBlock<ChronoCurrentBlock> CHRONO_CURRENT = McRegistration.block(BLOCKS,
			"chrono_current", ChronoCurrentBlock::new, BlockBehaviour.Properties.of()
					.noCollision()
					.noOcclusion()
					.noLootTable()
					.replaceable()
					.strength(-1.0F, 0.0F)
					.isValidSpawn(Blocks::never)
					.isSuffocating((s, l, p) -> false)
					.isViewBlocking((s, l, p) -> false)
					.pushReaction(PushReaction.DESTROY));

	/**
	 * Shares warded's strength of -1 with 3,600,000 resistance but sets neither the spawn rule nor
	 * the push reaction, so those keep the Properties defaults; like chrono_current it gets no
	 * item.
	 */
	public static final DeferredBlock<Block> DRIFT_PLATE = McRegistration.block(BLOCKS,
			"drift_plate", Block::new, BlockBehaviour.Properties.of()
					.noLootTable()
					.noOcclusion()
					.strength(-1.0F, 3_600_000.0F));

	//== Helpers ================================================================================

	/** Registers the block, plus a simple block item placed in the given creative tabs. */
	private static <B extends Block> DeferredBlock<B> block(String name,
			java.util.function.Function<BlockBehaviour.Properties, ? extends B> ctor,
			BlockBehaviour.Properties props, UpfallTab... tabs) {
		// Registers into BLOCKS under the given name; the returned handle only resolves once that
		// register has fired.
		DeferredBlock<B> block = McRegistration.block(BLOCKS, name, ctor, props);
		// registerSimpleBlockItem names the item after the block; that one item handle is then
		// placed in every tab passed in.
		ModCreativeTabs.add(ITEMS.registerSimpleBlockItem(block), tabs);
		return block;
	}

	/** Vanilla stone-weight baseline. */
	private static BlockBehaviour.Properties stone(MapColor map, SoundType sound) {
		// Hardness 3 and resistance 9 hold unless a caller chains another strength call, which
		// replaces them, as the hour dial does with 2 and 6. Each call builds a fresh Properties,
		// so one block's tweaks never reach another.
		return BlockBehaviour.Properties.of()
				.mapColor(map)
				.instrument(NoteBlockInstrument.BASEDRUM)
				.requiresCorrectToolForDrops()
				.strength(3.0F, 9.0F)
				.sound(sound);
	}

	/** Ward member: vanilla's indestructible peak (-1 / 3,600,000), no drops, no mob spawns,
	 *  and pistons cannot move it. */
	private static BlockBehaviour.Properties warded(MapColor map, SoundType sound) {
		// Strength -1 makes it unbreakable, and PushReaction.BLOCK makes a piston refuse to move
		// it rather than break it. A fresh Properties per call keeps the light settings chained by
		// callers per block.
		return BlockBehaviour.Properties.of()
				.mapColor(map)
				.strength(-1.0F, 3_600_000.0F)
				.noLootTable()
				.isValidSpawn(Blocks::never)
				.pushReaction(PushReaction.BLOCK)
				.sound(sound);
	}
}

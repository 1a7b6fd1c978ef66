/*
 * Declares the reliquary's blocks in one deferred register and items for some of them in a second.
 * A shared stone() recipe gives the pale stone, the carved stone and the lattice beam the same
 * hardness, sound and tool requirement. The socket and seal start from that recipe but override it
 * to be unbreakable. The fold lattice is built separately. All three of those glow, drop nothing
 * and cannot be moved by pistons. The static block at the end gives only the three building blocks
 * items and creative-tab entries.
 */
package net.eltarix.upfall.content.reliquary;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.reliquary.block.FoldLatticeBlock;
import net.eltarix.upfall.content.reliquary.block.FoldSealBlock;
import net.eltarix.upfall.content.reliquary.block.FoldSocketBlock;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Tilted Reliquary's blocks: a pale quartz-coloured stone, its carved
 * variant, the lattice beams, plus the three unbreakable core machinery blocks.
 */
public final class ReliquaryBlocks {

  private ReliquaryBlocks() {}

  /**
   * Both registers are declared before any block field because static fields initialise in textual
   * order; placed below, they would still be null when the registration calls run.
   */
  public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("upfall");
  public static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("upfall");

  /**
   * Builds a new Properties object on each call, so the socket and seal can chain strength and
   * light overrides onto theirs without changing the plain stone blocks.
   */
  private static BlockBehaviour.Properties stone() {
    return BlockBehaviour.Properties.of()
        .mapColor(MapColor.QUARTZ)
        .instrument(NoteBlockInstrument.BASEDRUM)
        .requiresCorrectToolForDrops()
        .strength(1.8F, 6.0F)
        .sound(SoundType.CALCITE);
  }

  public static final DeferredBlock<Block> LATTICE_STONE =
      McRegistration.simpleBlock(BLOCKS, "lattice_stone", stone());

  public static final DeferredBlock<Block> CARVED_LATTICE_STONE =
      McRegistration.simpleBlock(BLOCKS, "carved_lattice_stone", stone());

  public static final DeferredBlock<RotatedPillarBlock> LATTICE_BEAM =
      McRegistration.block(BLOCKS, "lattice_beam", RotatedPillarBlock::new, stone());

  /**
   * A destroy time of -1 makes the socket unbreakable, and the huge resistance ignores explosions.
   * Light follows the FILLED state: 10 once filled, 3 while empty. It keeps the tool requirement
   * from stone().
   */
  public static final DeferredBlock<FoldSocketBlock> FOLD_SOCKET = McRegistration.block(BLOCKS, "fold_socket",
      FoldSocketBlock::new,
      stone().strength(-1.0F, 3600000.0F).noLootTable().pushReaction(PushReaction.BLOCK)
          .lightLevel(state -> state.getValue(FoldSocketBlock.FILLED) ? 10 : 3));

  public static final DeferredBlock<FoldSealBlock> FOLD_SEAL = McRegistration.block(BLOCKS, "fold_seal",
      FoldSealBlock::new,
      stone().strength(-1.0F, 3600000.0F).noLootTable().pushReaction(PushReaction.BLOCK).lightLevel(state -> 6));

  /**
   * Built from scratch rather than from stone(), so it needs no correct tool and breaks at
   * strength 1.0, though it still drops nothing.
   */
  public static final DeferredBlock<FoldLatticeBlock> FOLD_LATTICE = McRegistration.block(BLOCKS, "fold_lattice",
      FoldLatticeBlock::new,
      BlockBehaviour.Properties.of()
          .mapColor(MapColor.COLOR_CYAN)
          .strength(1.0F, 6.0F)
          .sound(SoundType.AMETHYST)
          .noLootTable()
          .pushReaction(PushReaction.BLOCK)
          .lightLevel(state -> 5));

  static {
    // Only these three blocks get items here; each registerSimpleBlockItem result is handed
    // straight to the building tab.
    ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(LATTICE_STONE), UpfallTab.BUILDING);
    ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(CARVED_LATTICE_STONE), UpfallTab.BUILDING);
    ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(LATTICE_BEAM), UpfallTab.BUILDING);
  }
}

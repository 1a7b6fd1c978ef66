/*
 * Declares the machine blocks and, for each, a plain block item that goes into the functional
 * creative tab. All blocks share one base property set, and pipes tweak it. Registration is
 * deferred through two registers that hold blocks and items. all() lists every block declared
 * here.
 */
package net.eltarix.upfall.content.machines;

import java.util.List;
import java.util.function.Function;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.machines.block.GearliftBlock;
import net.eltarix.upfall.content.machines.block.HasteningGearBlock;
import net.eltarix.upfall.content.machines.block.PneumaticPipeBlock;
import net.eltarix.upfall.content.machines.block.PneumaticPipeEntranceBlock;
import net.eltarix.upfall.content.machines.block.PneumaticPipeExitBlock;
import net.eltarix.upfall.content.machines.block.RewinderBlock;
import net.eltarix.upfall.content.machines.block.VoidTetherBlock;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MachinesBlocks {
    private MachinesBlocks() {}

    /**
     * Static fields initialize in source order, so these registers must stay above the block
     * fields that use them.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("upfall");
    public static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("upfall");

    /**
     * Only the plain pipe drops occlusion; the entrance and exit keep the default.
     */
    public static final DeferredBlock<PneumaticPipeBlock> PNEUMATIC_PIPE =
            block("pneumatic_pipe", PneumaticPipeBlock::new, pipe().noOcclusion());
    public static final DeferredBlock<PneumaticPipeEntranceBlock> PNEUMATIC_PIPE_ENTRANCE =
            block("pneumatic_pipe_entrance", PneumaticPipeEntranceBlock::new, pipe());
    public static final DeferredBlock<PneumaticPipeExitBlock> PNEUMATIC_PIPE_EXIT =
            block("pneumatic_pipe_exit", PneumaticPipeExitBlock::new, pipe());

    public static final DeferredBlock<VoidTetherBlock> VOID_TETHER =
            block("void_tether", VoidTetherBlock::new, machine());
    public static final DeferredBlock<RewinderBlock> REWINDER =
            block("rewinder", RewinderBlock::new, machine());
    public static final DeferredBlock<HasteningGearBlock> HASTENING_GEAR =
            block("hastening_gear", HasteningGearBlock::new, machine());
    public static final DeferredBlock<GearliftBlock> GEARLIFT =
            block("gearlift", GearliftBlock::new, machine());

    /**
     * Returns the same seven holders declared above, in declaration order.
     */
    public static List<DeferredBlock<? extends Block>> all() {
        return List.of(PNEUMATIC_PIPE, PNEUMATIC_PIPE_ENTRANCE, PNEUMATIC_PIPE_EXIT, VOID_TETHER,
                REWINDER, HASTENING_GEAR, GEARLIFT);
    }

    /**
     * Starts from the machine settings and lowers hardness to 2.0, keeping resistance 6.0. Players
     * neither suffocate in a pipe nor have their view blocked by one.
     */
    private static BlockBehaviour.Properties pipe() {
        return machine().strength(2.0F, 6.0F)
                .isSuffocating((state, level, pos) -> false)
                .isViewBlocking((state, level, pos) -> false);
    }

    /**
     * Copper sound, orange map color and iron xylophone note; drops need the correct tool.
     */
    private static BlockBehaviour.Properties machine() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.TERRACOTTA_ORANGE)
                .instrument(NoteBlockInstrument.IRON_XYLOPHONE)
                .requiresCorrectToolForDrops()
                .strength(3.0F, 6.0F)
                .sound(SoundType.COPPER);
    }

    /**
     * Registers the block and its matching item in one call, and files the item in the functional
     * tab.
     */
    private static <B extends Block> DeferredBlock<B> block(String name,
            Function<BlockBehaviour.Properties, ? extends B> factory,
            BlockBehaviour.Properties props) {
        DeferredBlock<B> block = McRegistration.block(BLOCKS, name, factory, props);
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(block), UpfallTab.FUNCTIONAL);
        return block;
    }
}

/*
 * Places a plain furnace and loads one Cobbled Rustslate with one coal, then ticks the server.
 * After 199 ticks the result slot must still be empty, and on the 200th tick it must hold
 * Rustslate. This pins the recipe's cooking time at exactly 200 ticks.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/** A furnace smelts by the server's smelting recipe, in the recipe's cooking time. */
class FurnaceTest {

    @Test
    void cobbledRustslateSmeltsBackToRustslateIn200Ticks() throws Exception {
        Launcher.start(false, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        BlockPos pos = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(pos, Blocks.FURNACE.defaultBlockState());
        // Placing the furnace block created its block entity, which the cast here reaches.
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level.getBlockEntity(pos);
        furnace.setItem(AbstractFurnaceBlockEntity.SLOT_INPUT, new ItemStack(RustworksBlocks.COBBLED_RUSTSLATE.get()));
        furnace.setItem(AbstractFurnaceBlockEntity.SLOT_FUEL, new ItemStack(Items.COAL));

        // Splitting the ticks 199 and 1 catches a result that arrives too early as well as too
        // late.
        for (int i = 0; i < 199; i++) server.tickServer(() -> true);
        assertTrue(furnace.getItem(AbstractFurnaceBlockEntity.SLOT_RESULT).isEmpty(), "still cooking");
        server.tickServer(() -> true);
        assertTrue(furnace.getItem(AbstractFurnaceBlockEntity.SLOT_RESULT).is(RustworksBlocks.RUSTSLATE.get().asItem()));
    }
}

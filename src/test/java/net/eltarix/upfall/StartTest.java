/*
 * Starts the mod and checks three things: its deferred registers fill, its setup work adds the
 * potted duskbloom to the flower pot, and payload registration includes the double jump payload.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.network.DoubleJumpPayload;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.junit.jupiter.api.Test;

/** The mod starts on the host: its registers fill, its setup work runs and its payloads register. */
class StartTest {

    @Test
    void startRegistersContentRunsSetupAndRegistersPayloads() throws Exception {
        // Reading the block before start throws IllegalStateException, which shows that only start
        // fills the register.
        assertThrows(IllegalStateException.class, ModBlocks.DUSKBLOOM::get);
        Launcher.Started started = Launcher.start(false, null, false, false);

        assertEquals(ModBlocks.DUSKBLOOM.get(), BuiltInRegistries.BLOCK.getValue(Upfall.id("duskbloom")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(Upfall.id("duskbloom")));
        FlowerPotBlock pot = (FlowerPotBlock) Blocks.FLOWER_POT;
        // The flower pot's map of full pots, looked up by the duskbloom's id, must yield the
        // potted duskbloom block.
        assertEquals(ModBlocks.POTTED_DUSKBLOOM.get(), pot.getFullPotsView().get(ModBlocks.DUSKBLOOM.getId()).get());
        // started.event returns the payload registration event fired during start, and its
        // registrations must include DoubleJumpPayload.TYPE.
        assertTrue(started.event(RegisterPayloadHandlersEvent.class).getRegistrations().stream()
                .anyMatch(r -> r.type().equals(DoubleJumpPayload.TYPE)));
    }
}

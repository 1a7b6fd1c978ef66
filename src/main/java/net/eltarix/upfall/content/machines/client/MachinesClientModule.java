/*
 * Wires up the client-only machine behaviour. The phase item model property is registered under
 * the mod's "phase" id on the mod event bus. The gearlift key poller is subscribed to NeoForge's
 * game event bus, so it runs every client tick.
 */
package net.eltarix.upfall.content.machines.client;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallClientModule;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public class MachinesClientModule implements UpfallClientModule {

    @Override
    public void register(IEventBus modEventBus) {
        modEventBus.addListener((RegisterRangeSelectItemModelPropertyEvent event) ->
                event.register(Upfall.id("phase"), PhaseProperty.MAP_CODEC));
        // Client tick events fire on the game bus, not on the mod bus passed in, so this listener
        // has to be added separately.
        NeoForge.EVENT_BUS.addListener(GearliftClientInput::onClientTick);
    }

    /** Range-select item model property for the phase watch; the value comes from {@link PhaseWatchProperty#value}. */
    private record PhaseProperty() implements RangeSelectItemModelProperty {
        /**
         * The record has no fields, so a unit codec that always yields this one instance is enough
         * to encode and decode it.
         */
        static final MapCodec<PhaseProperty> MAP_CODEC = MapCodec.unit(new PhaseProperty());

        @Override
        public float get(ItemStack stack, @Nullable ClientLevel level,
                         @Nullable ItemOwner itemOwner, int seed) {
            // Stack, owner and seed are ignored, so every watch shows the same level-wide value.
            return PhaseWatchProperty.value(level);
        }

        @Override
        public MapCodec<PhaseProperty> type() {
            return MAP_CODEC;
        }
    }
}

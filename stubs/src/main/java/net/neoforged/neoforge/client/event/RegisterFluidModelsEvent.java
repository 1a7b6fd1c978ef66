// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterFluidModelsEvent.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.core.Holder;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.Event;

public class RegisterFluidModelsEvent extends Event {
    private final Map<Holder<? extends Fluid>, FluidModel.Unbaked> models = new LinkedHashMap<>();

    @SafeVarargs
    public final void register(FluidModel.Unbaked model, Holder<? extends Fluid>... fluids) {
        for (Holder<? extends Fluid> fluid : fluids) models.put(fluid, model);
    }

    /** What was registered, in order. */
    public Map<Holder<? extends Fluid>, FluidModel.Unbaked> models() {
        return Collections.unmodifiableMap(models);
    }
}

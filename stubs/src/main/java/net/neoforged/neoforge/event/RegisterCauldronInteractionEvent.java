// Plain stand-in for the host's net.neoforged.neoforge.event.RegisterCauldronInteractionEvent.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCauldronInteractionEvent extends Event implements IModBusEvent {
    private final Map<Identifier, CauldronInteraction.Dispatcher> dispatchers;

    /** Dispatchers registered here land in the given map. */
    public RegisterCauldronInteractionEvent(Map<Identifier, CauldronInteraction.Dispatcher> dispatchers) {
        this.dispatchers = dispatchers;
    }

    public RegisterCauldronInteractionEvent() {
        this(new LinkedHashMap<>());
    }

    public void register(Identifier name, CauldronInteraction.Dispatcher dispatcher) {
        if (dispatchers.putIfAbsent(name, dispatcher) != null) {
            throw new IllegalStateException("Duplicate cauldron interaction dispatcher: " + name);
        }
    }

    public Map<Identifier, CauldronInteraction.Dispatcher> getDispatchers() {
        return dispatchers;
    }
}

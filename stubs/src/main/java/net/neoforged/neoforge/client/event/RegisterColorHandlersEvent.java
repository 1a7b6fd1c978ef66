// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterColorHandlersEvent.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;

/**
 * The host's event implements IModBusEvent; this stub does not.
 */
public abstract class RegisterColorHandlersEvent extends Event {
    /** The tint sources of each block's tinted faces, by tint index. */
    public static class BlockTintSources extends RegisterColorHandlersEvent {
        private final Map<Block, List<BlockTintSource>> sources = new LinkedHashMap<>();

        public void register(List<BlockTintSource> tintSources, Block... blocks) {
            for (Block block : blocks) sources.put(block, List.copyOf(tintSources));
        }

        /** What was registered, in order. */
        public Map<Block, List<BlockTintSource>> sources() {
            return Collections.unmodifiableMap(sources);
        }
    }
}

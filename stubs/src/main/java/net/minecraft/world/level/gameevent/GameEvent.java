// Plain stand-in for the host's net.minecraft.world.level.gameevent.GameEvent.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A game event (vibration source); plain: nothing listens. */
public record GameEvent(String name, int notificationRadius) {
    public static final Holder<GameEvent> BLOCK_CHANGE = Holder.direct(new GameEvent("block_change", 16));
    public static final Holder<GameEvent> BLOCK_PLACE = Holder.direct(new GameEvent("block_place", 16));
    public static final Holder<GameEvent> BLOCK_DESTROY = Holder.direct(new GameEvent("block_destroy", 16));

    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context of(Entity entity) { return new Context(entity, null); }

        public static Context of(BlockState state) { return new Context(null, state); }

        public static Context of(Entity entity, BlockState state) { return new Context(entity, state); }
    }
}

// Plain stand-in for the host's net.minecraft.world.phys.shapes.CollisionContext.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() { return EmptyContext.INSTANCE; }

    static CollisionContext of(Entity entity) { return new EmptyContext(entity); }

    default Entity getEntity() { return null; }

    record EmptyContext(Entity entity) implements CollisionContext {
        static final EmptyContext INSTANCE = new EmptyContext(null);

        @Override
        public Entity getEntity() { return entity; }
    }
}

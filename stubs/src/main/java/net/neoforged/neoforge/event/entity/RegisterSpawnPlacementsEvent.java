// Plain stand-in for the host's net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    /** One registration as handed in. */
    public record Entry(EntityType<?> type, SpawnPlacementType placementType, Heightmap.Types heightmap,
                        SpawnPlacements.SpawnPredicate<?> predicate, Operation operation) {
    }

    private final List<Entry> entries = new ArrayList<>();

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType,
                                            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        entries.add(new Entry(entityType, placementType, heightmap, predicate, operation));
        SpawnPlacements.register(entityType, predicate, operation);
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public enum Operation {
        OR, AND, REPLACE
    }
}

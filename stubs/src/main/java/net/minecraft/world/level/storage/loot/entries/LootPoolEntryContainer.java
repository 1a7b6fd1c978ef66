// Plain stand-in for the host's net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer.
package net.minecraft.world.level.storage.loot.entries;

public class LootPoolEntryContainer {
    public static class Builder<T> {
    }
}

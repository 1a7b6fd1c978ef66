// Plain stand-in for the host's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer.
package net.minecraft.world.level.storage.loot.entries;

public class LootPoolSingletonContainer {
    public static class Builder {
    }
}

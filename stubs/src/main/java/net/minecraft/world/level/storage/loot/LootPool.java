// Plain stand-in for the host's net.minecraft.world.level.storage.loot.LootPool.
package net.minecraft.world.level.storage.loot;

public class LootPool {
    public static class Builder {
    }
}

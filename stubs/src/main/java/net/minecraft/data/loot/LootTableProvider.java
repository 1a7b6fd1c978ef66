// Plain stand-in for the host's net.minecraft.data.loot.LootTableProvider.
package net.minecraft.data.loot;

public class LootTableProvider {
    public static class SubProviderEntry {
    }
}

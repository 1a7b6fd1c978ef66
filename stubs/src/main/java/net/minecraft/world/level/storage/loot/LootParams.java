// Plain stand-in for the host's net.minecraft.world.level.storage.loot.LootParams.
package net.minecraft.world.level.storage.loot;

public class LootParams {
    public static class Builder {
    }
}

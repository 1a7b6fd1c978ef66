// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction.
package net.minecraft.world.level.storage.loot.functions;

public class EnchantRandomlyFunction {
    public static class Builder {
    }
}

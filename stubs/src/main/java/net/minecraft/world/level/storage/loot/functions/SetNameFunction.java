// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.SetNameFunction.
package net.minecraft.world.level.storage.loot.functions;

public class SetNameFunction {
    public static class Target {
    }
}

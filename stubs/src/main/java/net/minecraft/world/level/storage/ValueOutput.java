// Plain stand-in for the host's net.minecraft.world.level.storage.ValueOutput.
package net.minecraft.world.level.storage;

public class ValueOutput {
    public static class ValueOutputList {
    }
}

// Plain stand-in for the host's net.minecraft.world.level.storage.ValueInput.
package net.minecraft.world.level.storage;

public class ValueInput {
}

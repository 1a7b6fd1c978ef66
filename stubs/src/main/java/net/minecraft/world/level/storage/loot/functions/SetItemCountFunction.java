// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.SetItemCountFunction.
package net.minecraft.world.level.storage.loot.functions;

public class SetItemCountFunction {
}

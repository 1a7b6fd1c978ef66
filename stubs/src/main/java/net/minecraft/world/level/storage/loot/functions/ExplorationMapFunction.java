// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.ExplorationMapFunction.
package net.minecraft.world.level.storage.loot.functions;

public class ExplorationMapFunction {
}

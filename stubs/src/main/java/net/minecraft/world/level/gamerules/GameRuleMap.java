// Plain stand-in for the host's net.minecraft.world.level.gamerules.GameRuleMap.
package net.minecraft.world.level.gamerules;

public class GameRuleMap {
    public static class Builder {
    }
}

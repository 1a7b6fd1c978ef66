// Plain stand-in for the host's net.minecraft.gametest.framework.TestEnvironmentDefinition.
package net.minecraft.gametest.framework;

import net.minecraft.world.level.gamerules.GameRuleMap;

/** The world state a batch of tests runs in. */
public interface TestEnvironmentDefinition<SavedDataType> {
    /** Game rules set for the batch. */
    record SetGameRules(GameRuleMap gameRulesMap) implements TestEnvironmentDefinition<GameRuleMap> {
    }
}

// Plain stand-in for the host's net.neoforged.neoforge.common.conditions.ModLoadedCondition.
package net.neoforged.neoforge.common.conditions;

public class ModLoadedCondition {
}

// Plain stand-in for the host's net.neoforged.neoforge.common.ItemAbility.
package net.neoforged.neoforge.common;

/** Something a tool can do to a block, such as an axe stripping a log. */
public record ItemAbility(String name) {
}

// Plain stand-in for the host's net.minecraft.gametest.framework.TestData.
package net.minecraft.gametest.framework;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;

/** How a test is run: its environment, structure template, tick limits and attempts. */
public record TestData<EnvironmentType>(EnvironmentType environment, Identifier structure, int maxTicks,
                                        int setupTicks, boolean required, Rotation rotation, boolean manualOnly,
                                        int maxAttempts, int requiredSuccesses, boolean skyAccess, int padding) {
}

// Plain stand-in for the host's net.neoforged.neoforge.common.world.NeoForgeEnvironmentAttributes.
package net.neoforged.neoforge.common.world;

import net.minecraft.resources.Identifier;
import net.minecraft.world.attribute.EnvironmentAttribute;

public final class NeoForgeEnvironmentAttributes {
    private NeoForgeEnvironmentAttributes() {}

    public static final EnvironmentAttribute<Identifier> CUSTOM_SKYBOX = new EnvironmentAttribute<>("neoforge:visual/custom_skybox", null);
    public static final EnvironmentAttribute<Identifier> CUSTOM_CLOUDS = new EnvironmentAttribute<>("neoforge:visual/custom_clouds", null);
}

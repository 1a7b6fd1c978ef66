// Plain stand-in for the host's net.neoforged.neoforge.client.CustomCloudsRenderer.
package net.neoforged.neoforge.client;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4fc;

public interface CustomCloudsRenderer {
    /** Returns true when the vanilla clouds should not be drawn. */
    boolean renderClouds(LevelRenderState levelRenderState, Vec3 camPos, CloudStatus cloudStatus, int cloudColor,
                         float cloudHeight, int cloudRange, Matrix4fc modelViewMatrix);
}

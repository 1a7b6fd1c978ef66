// Plain stand-in for the host's com.mojang.blaze3d.pipeline.RenderPipeline.
package com.mojang.blaze3d.pipeline;

/** A named way of drawing (shaders and state); nothing is drawn. */
public record RenderPipeline(String name) {
}

// Plain stand-in for the host's net.minecraft.client.renderer.SubmitNodeCollector.
package net.minecraft.client.renderer;

public class SubmitNodeCollector {
}

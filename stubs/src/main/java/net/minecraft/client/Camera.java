// Plain stand-in for the host's net.minecraft.client.Camera.
package net.minecraft.client;

public class Camera {
}

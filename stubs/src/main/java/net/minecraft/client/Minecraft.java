// Plain stand-in for the host's net.minecraft.client.Minecraft.
package net.minecraft.client;

public class Minecraft {
}
